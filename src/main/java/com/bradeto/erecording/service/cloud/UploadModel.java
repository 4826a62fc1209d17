/*
 * Holds one table change to upload: its insert and update statements, table name and backup
 * number, plus a group id and phone number that only setters provide.
 */
package com.bradeto.erecording.service.cloud;

public class UploadModel {
    /**
     * The constructor sets neither groupUUID nor phoneNumber, so both stay null until their
     * setters run.
     */
    String groupUUID;
    String phoneNumber;
    String insertStmt;
    String updateStmt;
    String tableName;
    int backUpNo;

    /**
     * Takes the insert and update statements in that order, and getInsertStmt and getUpdateStmt
     * return them unchanged.
     */
    public UploadModel(String insert, String update, String tableName, int backUpNo){
        insertStmt = insert;
        updateStmt = update;
        this.tableName = tableName;
        this.backUpNo = backUpNo;
    }

    public String getInsertStmt() {
        return insertStmt;
    }

    public void setInsertStmt(String insertStmt) {
        this.insertStmt = insertStmt;
    }

    public String getUpdateStmt() {
        return updateStmt;
    }

    public void setUpdateStmt(String updateStmt) {
        this.updateStmt = updateStmt;
    }

    public String getGroupUUID() {
        return groupUUID;
    }

    public void setGroupUUID(String groupUUID) {
        this.groupUUID = groupUUID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getBackUpNo() {
        return backUpNo;
    }

    public void setBackUpNo(int backUpNo) {
        this.backUpNo = backUpNo;
    }
}
