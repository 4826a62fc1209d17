/*
 * Immutable country record holding the country's name and its currency name and code. All three
 * are fixed by the constructor and exposed through getters only, with no setters or checks.
 */
package com.bradeto.erecording.model;

public class CountryInfo {

    private final String name;
    private final String currencyName;
    private final String currencyCode;

    public CountryInfo(String name, String currencyName, String currencyCode) {
        this.name = name;
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
    }

    public String getName() {
        return name;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
