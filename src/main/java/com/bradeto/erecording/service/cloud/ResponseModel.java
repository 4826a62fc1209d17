package com.bradeto.erecording.service.cloud;

/**
 * The reply of every REST call, read with the cloud Gson (keys error, message and results).
 */
public class ResponseModel {

    private boolean error;
    private String message;
    private String results;

    public ResponseModel() {
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getResults() {
        return results;
    }
}
