package com.bradeto.erecording.model;

/**
 * Holds the two bookkeeping columns that every table has: timestamp and synced.
 */
public class ModelBase {

    private long timestamp;
    private boolean synced;

    public ModelBase() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean value) {
        this.synced = value;
    }
}
