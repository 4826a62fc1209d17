package com.bradeto.erecording.service.cloud;

/**
 * Exception thrown during download of Cloud files.
 */
public class FileDownloadException extends Exception {

    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 3757751940841992283L;

}
