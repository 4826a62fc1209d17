/*
 * Fixed set of two named result codes, whose ordinals follow declaration order.
 */
package com.bradeto.erecording.enums;

public enum ResultCode {

    REGISTRATION_MODE,
    BACKUP_CHECK_REQUIRED;

}
