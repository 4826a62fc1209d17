/*
 * Records one meeting: its date, number and open flag, plus its own id and a cycle id that Gson
 * writes as "meetingid" and "cycleid".
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

public class Meeting extends DataObject {
    private long meetingDate;
    /**
     * isOpen returns false on a new instance until setOpen(true) runs.
     */
    private boolean open;
    /**
     * Stored apart from meetingId. Nothing here ties the meeting number to the id.
     */
    private long meetingNumber;
    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("cycleid")
    private long cycleId;

    public long getMeetingDate() {
        return meetingDate;
    }
    public void setMeetingDate(long meetingDate) {
        this.meetingDate = meetingDate;
    }
    public boolean isOpen() {
        return open;
    }
    public void setOpen(boolean open) {
        this.open = open;
    }
    public long getMeetingId() {
        return meetingId;
    }
    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }
    public long getCycleId() {
        return cycleId;
    }
    public void setCycleId(long cycleId) {
        this.cycleId = cycleId;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(long meetingNumber) {
        this.meetingNumber = meetingNumber;
    }
}
