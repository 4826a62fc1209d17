package com.bradeto.erecording.service.cloud;

/**
 * Exception indicating an unknown error while communicating with the Cloud
 */
public class CloudUnknownException extends Exception {

    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 4328985240035855468L;

    public CloudUnknownException() {
        super("Unknown exception while communicating with the Cloud");
    }

}
