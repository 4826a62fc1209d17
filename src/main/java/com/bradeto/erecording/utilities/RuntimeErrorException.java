/*
 * Unchecked exception carrying a message and an optional cause; FileUtils throws it when a
 * resource is missing or cannot be read.
 */
package com.bradeto.erecording.utilities;

public class RuntimeErrorException extends RuntimeException {

    public RuntimeErrorException(String message) {
        super(message);
    }

    public RuntimeErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
