/*
 * Base for the data classes here, holding an id, a synced flag, a timestamp and a group UUID under
 * fixed JSON keys, so every subclass shown carries these four keys.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class DataObject {
    @SerializedName("id")
    private long id;

    /**
     * Starts false and is changed only through setSynced; nothing in this class sets it by itself.
     */
    @SerializedName("synced")
    private boolean synced;

    @SerializedName("timestamp")
    private long timestamp;

    /**
     * Null until set; Gson writes a UUID as its string form under "groupid".
     */
    @SerializedName("groupid")
    private UUID groupId;

    public long getId() {
        return this.id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setSynced(boolean value) {
        this.synced = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public UUID getGroupId() {
        return this.groupId;
    }

    public void setGroupId(UUID value) {
        this.groupId = value;
    }

}
