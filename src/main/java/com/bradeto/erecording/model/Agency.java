/*
 * Immutable pair of a name and a code; both are set once in the constructor and are only read
 * afterwards.
 */
package com.bradeto.erecording.model;

public class Agency {

    private final String name;
    private final String code;

    public Agency(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
