/*
 * Lists the member statuses and turns a status into its name string.
 */
package com.bradeto.erecording.model;

public enum MemberStatusEnum {

    ACTIVE, INACTIVE, SUSPENDED, EXITED, DELETED;

    /**
     * Compares the argument by identity with each constant. A null argument matches none, so the
     * result is an empty string.
     */
    public static String getValueString(MemberStatusEnum memberStatusEnum) {
        String v = "";
        for (MemberStatusEnum value : MemberStatusEnum.values()) {
            if (memberStatusEnum == value) {
                v = value.toString();
            }
        }
        return v;
    }
}
