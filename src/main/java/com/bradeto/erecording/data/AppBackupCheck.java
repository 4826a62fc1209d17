/*
 * Per-table backup progress record: for a cycle and backup number it holds a table name, counts of
 * new and synced records, and a sync time, each under a snake_case or lowercase JSON key set
 * through Gson's @SerializedName.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

/**
 * Also carries the id, synced, timestamp and groupid keys inherited from DataObject, so its JSON
 * has those four plus the six declared here.
 */
public class AppBackupCheck extends DataObject {

    @SerializedName("cycleid")
    private int cycleId;
    @SerializedName("backup_no")
    private int backupNo;
    @SerializedName("table_name")
    private String tableName;
    @SerializedName("new_records")
    private int newRecords;
    @SerializedName("synced_records")
    private int syncedRecords;
    @SerializedName("sync_time")
    private long syncTime;

    public int getCycleId() {
        return cycleId;
    }

    public void setCycleId(int value) {
        this.cycleId = value;
    }

    public int getBackupNo() {
        return backupNo;
    }

    public void setBackupNo(int value) {
        this.backupNo = value;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String value) {
        this.tableName = value;
    }

    public int getNewRecords() {
        return newRecords;
    }

    public void setNewRecords(int value) {
        this.newRecords = value;
    }

    public int getSyncedRecords() {
        return syncedRecords;
    }

    public void setSyncedRecords(int value) {
        this.syncedRecords = value;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long value) {
        this.syncTime = value;
    }
}
