/*
 * Holds one meeting record as plain fields with getters and setters: id, date, open flag, meeting
 * and cycle numbers, group and a sync value. The group is kept as a java.util.UUID here, while the
 * loan models keep their group id as a String, so moving a value between them needs UUID.toString
 * or UUID.fromString.
 */
package com.bradeto.erecording.model;

import java.util.UUID;

public class Meeting extends ModelBase {

    private long id;
    /**
     * The date is stored as a long, as in the loan models, and no conversion happens in this
     * class.
     */
    private long meetingDate;
    private boolean open;
    private long meetingNumber;
    private long cycleNumber;
    private UUID groupUUID;
    private int sync;

    public long getId() {
        return this.id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public long getMeetingDate() {
        return this.meetingDate;
    }

    public void setMeetingDate(long value) {
        this.meetingDate = value;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setOpen(boolean value) {
        this.open = value;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(long value) {
        this.meetingNumber = value;
    }

    public long getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(long value) {
        this.cycleNumber = value;
    }

    public UUID getGroupUUID() {
        return groupUUID;
    }

    public void setGroupUUID(UUID value) {
        this.groupUUID = value;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
