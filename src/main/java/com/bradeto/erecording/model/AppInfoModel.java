/*
 * Holds group-level app details as a plain bean: group UUID, cycle number, version string, phone
 * info, table count, backup number and an ExtraData object. It has no checks and no derived
 * values. Numbers default to 0 and references to null until set.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.data.ExtraData;

import java.util.UUID;

public class AppInfoModel extends ModelBase{
	
	/**
	 * Starts at 0 and is changed only through setId.
	 */
	private long id;
	private UUID groupId;
    private long cycleNumber;
    private String version;
    private String phoneInfo;
    private int noOfTables;
    private int backupNo;
	private ExtraData extraData;

    public long getId(){
        return id;
    }
    public void setId(long value){
        id = value;
    }

    public UUID getGroupId() {
        return groupId;
    }

    /**
     * Stores the given UUID reference as it is, null included.
     */
    public void setGroupId(UUID groupName) {
        this.groupId = groupName;
    }

    public long getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(long cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String softwareVersion) {
        this.version = softwareVersion;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    /**
     * Any int is accepted, with no range check.
     */
    public int getNoOfTables() {
        return noOfTables;
    }

    public void setNoOfTables(int noOfTables) {
        this.noOfTables = noOfTables;
    }

    /**
     * The backup number is stored as given and is never incremented here.
     */
    public int getBackupNo() {
        return backupNo;
    }

    public void setBackupNo(int backupNo) {
        this.backupNo = backupNo;
    }

	/**
	 * Returns null until setExtraData has been called.
	 */
	public ExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(ExtraData extraData) {
		this.extraData = extraData;
	}
}
