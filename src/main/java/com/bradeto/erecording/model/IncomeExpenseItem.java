/*
 * Abstract base holding the columns that income and expense rows share, on top of the timestamp
 * and synced fields from ModelBase. It has only getters and setters, with no validation.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

/**
 * Fields shared by Income and Expense.
 */
public abstract class IncomeExpenseItem extends ModelBase {

    private long id;
    /**
     * The group key is kept as a String here, while the model SmsNotification keeps its group as a
     * UUID.
     */
    private String groupID;
    /**
     * meetingId and cycleNumber place the item within a meeting and a cycle of the group.
     */
    private long meetingId;
    private long cycleNumber;
    private long date;
    private String description;
    /**
     * amount stays null until it is set; no default is given.
     */
    private Money amount;

    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String value) {
        this.groupID = value;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long value) {
        this.meetingId = value;
    }

    public long getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(long value) {
        this.cycleNumber = value;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long value) {
        this.date = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money value) {
        this.amount = value;
    }
}
