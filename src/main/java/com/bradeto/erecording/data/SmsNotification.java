/*
 * Data-layer form of a queued SMS notification: a payload string and a type string, with getters
 * and setters, on top of DataObject.
 */
package com.bradeto.erecording.data;

public class SmsNotification extends DataObject {

    private String data;
    private String type;

    public SmsNotification() { }

    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
