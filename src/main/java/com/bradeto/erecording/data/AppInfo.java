/*
 * Holds app-level details sent with a backup: backup number, table count, phone info and version.
 * Only noOfTables has a custom JSON name; Gson writes the other three under their Java field
 * names.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gets the common id, sync and group fields from DataObject and implements the empty Data
 * interface.
 */
public class AppInfo extends DataObject implements Data {

    private int backupNo;
    @SerializedName("nooftables")
    private int noOfTables;
    private String phoneInfo;
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(String value) {
        this.phoneInfo = value;
    }

    public int getNoOfTables() {
        return noOfTables;
    }

    public void setNoOfTables(int value) {
        this.noOfTables = value;
    }

    public int getBackupNo() {
        return backupNo;
    }

    public void setBackupNo(int value) {
        this.backupNo = value;
    }
}
