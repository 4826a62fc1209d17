package com.bradeto.erecording.service.cloud;

/**
 * Exception thrown during upload of files to the Cloud.
 */
public class FileUploadException extends Exception {

    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = -1252569785409575702L;

}
