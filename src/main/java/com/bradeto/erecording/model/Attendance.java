/*
 * Records one member's attendance at one meeting, keyed by meeting id, group UUID string, cycle
 * and member number. All state is set through setters.
 */
package com.bradeto.erecording.model;

public class Attendance extends ModelBase {
	
	private long id;
	private long meetingId;
	private String groupUUID;
	/**
	 * Read and written only through getCycleNumber and setCycleNumber, so the property name
	 * differs from the field name.
	 */
	private long cycleid;
	private long date;
	private String memberName;
	/**
	 * Stored as a raw int. No set of values or range is defined in this class.
	 */
	private int attendanceStatus;
	private long memberNumber;

	/**
	 * Stays 0 until set, because the class has no constructor that fills fields.
	 */
	public void setId(long value){
        id = value;
    }

    public long getId(){
        return id;
    }

	public String getGroupUUID() {
		return groupUUID;
	}

	public void setGroupUUID(String groupUUID) {
		this.groupUUID = groupUUID;
	}

	public long getCycleNumber() {
		return cycleid;
	}

	public void setCycleNumber(long cycleNumber) {
		this.cycleid = cycleNumber;
	}

	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public int getAttendanceStatus() {
		return attendanceStatus;
	}
	public void setAttendanceStatus(int attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}
	public long getMemberNumber() {
		return memberNumber;
	}
	public void setMemberNumber(long memberNumber) {
		this.memberNumber = memberNumber;
	}
	public long getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(long meetingId) {
		this.meetingId = meetingId;
	}

}
