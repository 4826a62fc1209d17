/*
 * Generic result holder that pairs an error flag and a message with typed content of any kind.
 */
package com.bradeto.erecording.service.cloud;

public class Response<T> {

    /**
     * The sole constructor assigns all three fields, so these starting values are always replaced
     * when an instance is built.
     */
    private boolean error = true;
    private String message = "Invalid Response!";
    private T content;

    public Response(boolean error, String message, T content) {
        this.error = error;
        this.message = message;
        this.content = content;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
