/*
 * Enumerates registration outcomes: success, cloud failures, a local failure, or a duplicate phone
 * number or group name.
 */
package com.bradeto.erecording.service;

public enum RegistrationResult {

    SUCCESS,
    CLOUD_NO_RESPONSE,
    CLOUD_EXCEPTION,
    LOCAL_EXCEPTION,
    PHONENUMBER_IN_USE,
    GROUPNAME_IN_USE
}
