package com.bradeto.erecording.model;

import java.util.UUID;

/**
 * One queued SMS notification; data holds the JSON of the message, type what kind it is.
 */
public class SmsNotification extends ModelBase {

    private long id;
    private UUID groupUUID;
    private String data;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public UUID getGroupUUID() {
        return groupUUID;
    }

    public void setGroupUUID(UUID value) {
        this.groupUUID = value;
    }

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
