/*
 * Holds one income entry: a date, description, amount and the id of a linked expense property. The
 * entry is tied to a cycle and a meeting, whose ids Gson writes as "cycleid" and "meetingid".
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class Income extends DataObject {

    private long date;
    private String description;
    /**
     * A long id that is 0 when unset. It has no SerializedName, so its JSON key stays
     * "expensePropertyId".
     */
    private long expensePropertyId;
    /**
     * Null until setAmount runs.
     */
    private Money amount;
    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    public Income() {}

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public long getExpensePropertyId() {
        return expensePropertyId;
    }

    public void setExpensePropertyId(long expensePropertyId) {
        this.expensePropertyId = expensePropertyId;
    }

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long cycleId) {
        this.cycleId = cycleId;
    }

    /**
     * @return the meetingId
     */
    public long getMeetingId() {
        return meetingId;
    }

    /**
     * @param meetingId the meetingId to set
     */
    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }
}
