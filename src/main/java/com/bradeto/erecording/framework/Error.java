/*
 * Holds one shared, initially empty array of error message strings.
 */
package com.bradeto.erecording.framework;

public class Error {

    public static String[] errorMessages = new String[]{};

}
