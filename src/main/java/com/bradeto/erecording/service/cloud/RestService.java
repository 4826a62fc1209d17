/*
 * Contract for the HTTP calls the cloud layer makes: posting objects and lists, fetching by
 * templated URL, verifying, recovering and wiping groups, and reading the configured endpoint
 * URLs.
 */
package com.bradeto.erecording.service.cloud;

import java.util.Map;
import java.util.UUID;

public interface RestService {
    ResponseModel wipeGroup(UUID groupId, String pinHash) throws Exception;
    ResponseModel postObject(String url, Object request) throws Exception;
    ResponseList postArray(String url, Object request) throws  Exception;
    ResponseModel postList(String url, Object request) throws Exception;
    ResponseModel getObject(String url, Map<String, ?> vars) throws Exception;
    ResponseModel verifyPhoneNumber(String phoneNumber) throws Exception;
    ResponseModel verifyRecoverGroup(String hashedPin, String phoneNumber);
    Map<String, String> createSendObject(String key, String value);
    ResponseModel recoverGroup(UUID groupId, String table);
    String getUpLoadUrl();
    /**
     * In RestServiceImpl this rebuilds every derived endpoint URL from the new base.
     */
    void setServiceUrl(String url);
    String getRegistrationUrl();
    String getVerificationUrl();
}
