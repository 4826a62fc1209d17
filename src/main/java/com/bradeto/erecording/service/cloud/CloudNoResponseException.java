package com.bradeto.erecording.service.cloud;

/**
 * Exception indicating that the Cloud is not responding
 */
public class CloudNoResponseException extends Exception {

    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = -4524470696601303750L;

    public CloudNoResponseException() {
        // The message is fixed and no cause is attached.
        super("No response from Cloud");
    }

}
