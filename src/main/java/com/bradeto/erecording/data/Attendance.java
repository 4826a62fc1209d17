/*
 * Records one member's attendance at one meeting in a cycle, with the member's name, a date and an
 * int status. The ids use lowercase JSON keys, and memberName is written under "name".
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

public class Attendance extends DataObject {

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("memberid")
    private long memberId;

    /**
     * The JSON key is "name", not memberName, so a payload using the Java field name would leave
     * this field unset.
     */
    @SerializedName("name")
    private String memberName;

    private long date;
    /**
     * A plain int with no meanings defined here, written under its field name; it is 0 until set.
     */
    private int attendanceStatus;

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long value) {
        this.cycleId = value;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long value) {
        this.meetingId = value;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long value) {
        this.memberId = value;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String value) {
        this.memberName = value;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long value) {
        this.date = value;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int value) {
        this.attendanceStatus = value;
    }
}
