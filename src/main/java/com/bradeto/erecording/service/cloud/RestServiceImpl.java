/*
 * Implements RestService on a Spring RestTemplate with Gson conversion. A base URL, given directly
 * or read from the sync_path preference, is expanded by configureURLs into one endpoint URL per
 * operation. Each public method then posts or gets against one of these URLs and maps the reply
 * body to ResponseModel or ResponseList. The endpoint fields are rebuilt whenever setServiceUrl
 * changes the base, while one RestTemplate and its converters serve every call.
 */
package com.bradeto.erecording.service.cloud;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.gson.GsonCreator;
import com.bradeto.erecording.utilities.ErecordingPreference;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestServiceImpl implements RestService {
    private RestTemplate restTemplate = null;
    private String baseUrl;

    private String registrationUrl;
    private String uploadUrl;
    private String deleteUrl;
    private String verificationUrl;
    private String verificationByPhoneNumber;
    private String recoverGroupUrl;
    private String recoverGroupVerificationUrl;

    /**
     * The connect timeout comes from the rest_template_timeout integer resource, which Spring's
     * request factory reads as milliseconds. The Gson converter is appended after the template's
     * own default converters and uses the cloud Gson settings from GsonCreator.
     */
    public RestServiceImpl(String serviceUrl) {
        baseUrl = serviceUrl;
        configureURLs();

        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setConnectTimeout(ErApplication.getInstance().getResources().getInteger(R.integer.rest_template_timeout));
        restTemplate = new RestTemplate(requestFactory);
        Gson gson = new GsonCreator().getDefaultCloudGson();
        GsonHttpMessageConverter converter = new GsonHttpMessageConverter();
        converter.setGson(gson);
        restTemplate.getMessageConverters().add(converter);
    }

    /**
     * Reads the base URL stored under the sync_path key and passes it to the String constructor.
     */
    public RestServiceImpl(Context context) {
        this(ErecordingPreference.getUrl("sync_path", context));
    }

    @Override
    public String getUpLoadUrl() {
        return uploadUrl;
    }

    @Override
    public String getRegistrationUrl() {
        return registrationUrl;
    }

    @Override
    public String getVerificationUrl() {
        return verificationUrl;
    }

    @Override
    public ResponseModel wipeGroup(UUID groupId, String pinHash) throws Exception {
        WipeGroup request = new WipeGroup(groupId, pinHash);
        return restTemplate.postForObject(deleteUrl, request, ResponseModel.class);
    }

    /**
     * postObject and postList send the same POST and both expect a ResponseModel; postArray
     * differs only in expecting a ResponseList.
     */
    @Override
    public ResponseModel postObject(String url, Object request) throws Exception {
        return restTemplate.postForObject(url, request, ResponseModel.class);
    }

    @Override
    public ResponseList postArray(String url, Object request) throws Exception {
        return restTemplate.postForObject(url, request, ResponseList.class);
    }

    @Override
    public ResponseModel postList(String url, Object request) throws Exception {
        return restTemplate.postForObject(url, request, ResponseModel.class);
    }

    /**
     * Placeholders in braces within url are filled from vars by matching names.
     */
    @Override
    public ResponseModel getObject(String url, Map<String, ?> vars) throws Exception {
        return restTemplate.getForObject(url, ResponseModel.class, vars);
    }

    /**
     * Sends a GET with no body and a text/plain content type, filling {phone_number} with the
     * phone number. A StringHttpMessageConverter is added to the shared template only if none is
     * present, so repeated calls do not pile up duplicates.
     */
    @Override
    public ResponseModel verifyPhoneNumber(String phoneNumber) throws Exception {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setContentType(MediaType.TEXT_PLAIN);
        HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
        boolean hasStringConverter = false;
        for (Object existing : restTemplate.getMessageConverters()) {
            if (existing instanceof StringHttpMessageConverter) {
                hasStringConverter = true;
            }
        }
        if (!hasStringConverter) {
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        }
        ResponseEntity<ResponseModel> response = restTemplate.exchange(verificationByPhoneNumber, HttpMethod.GET, requestEntity, ResponseModel.class, phoneNumber);
        return response.getBody();
    }

    /**
     * The map keys pin and phone must match the {pin} and {phone} placeholders in the
     * recovery-check URL.
     */
    @Override
    public ResponseModel verifyRecoverGroup(String hashedPin, String phoneNumber) {
        Map<String, String> parms = new HashMap<>();
        parms.put("pin", hashedPin);
        parms.put("phone", phoneNumber);
        return restTemplate.getForObject(recoverGroupVerificationUrl, ResponseModel.class, parms);
    }

    /**
     * A null groupId throws on toString before any request is made.
     */
    @Override
    public ResponseModel recoverGroup(UUID groupId, String table) {
        Map<String, String> params = new HashMap<>();
        params.put("table", table);
        params.put("groupId", groupId.toString());
        return restTemplate.getForObject(recoverGroupUrl, ResponseModel.class, params);
    }

    /**
     * Only the endpoint fields change; the template, timeout and converters stay as built.
     */
    @Override
    public void setServiceUrl(String url) {
        baseUrl = url;
        configureURLs();
    }

    /**
     * Each endpoint is the base plus a fixed suffix with no separator added, so the base must end
     * with a slash: for a base of x/ the upload URL becomes x/backup/synch.
     */
    private void configureURLs() {
        uploadUrl = baseUrl + "backup/synch";
        recoverGroupUrl = baseUrl + "backup/recovery?id={groupId}&table={table}";
        recoverGroupVerificationUrl = baseUrl + "backup/recoverycheck?phone={phone}&pin={pin}";
        registrationUrl = baseUrl + "group/registration/";
        verificationUrl = baseUrl + "group/verification?id={groupId}";
        deleteUrl = baseUrl + "delete_group.php";
        verificationByPhoneNumber = baseUrl + "group/verificationByPhoneNumber?id={phone_number}";
    }

    @Override
    public Map<String, String> createSendObject(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }


    /**
     * Body posted by wipeGroup; the SerializedName annotations give its fields the JSON keys
     * group_id and pin_hashed when Gson serialises it.
     */
    public class WipeGroup {
        @SerializedName("group_id")
        private UUID groupId;

        @SerializedName("pin_hashed")
        private String pinHashed;

        public WipeGroup(UUID groupId, String pinHashed) {
            this.groupId = groupId;
            this.pinHashed = pinHashed;
        }

        public UUID getGroupId() {
            return groupId;
        }

        public void setGroupId(UUID groupId) {
            this.groupId = groupId;
        }

        public String getPinHashed() {
            return pinHashed;
        }

        public void setPinHashed(String pinHashed) {
            this.pinHashed = pinHashed;
        }
    }
}
