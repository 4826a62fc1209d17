/*
 * Holds one expense entry: a date, description, amount, sold flag and an int kind, tied to a cycle
 * and a meeting by numeric ids. Gson writes the cycle and meeting ids under the JSON keys
 * "cycleid" and "meetingid", and the other fields under their Java names.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.IncomeExpenseType;

public class Expense extends DataObject {

    /**
     * Codes for expenseType. setExpenseType accepts any int, so a value other than 0, 1 or 2 is
     * stored as given.
     */
    public static final int TYPE_OTHER_EXPENSE = 0;
    public static final int TYPE_PROPERTY = 1;
    public static final int EXIT_MEMBER_EXPENSE = 2;

    private long date;
    private String description;
    private Money amount;
    private boolean sold;
    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    /**
     * A new instance starts as TYPE_OTHER_EXPENSE (0) until setExpenseType is called.
     */
    private int expenseType = TYPE_OTHER_EXPENSE;

    public Expense() {}

    public boolean isSold() {
        return sold;
    }

    public void setSold(boolean sold) {
        this.sold = sold;
    }

    public int getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(int expenseType) {
        this.expenseType = expenseType;
    }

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

    /**
     * Returns a fixed value that no field backs, so it is the same for every instance whatever
     * expenseType holds.
     */
    public IncomeExpenseType getType() {
        return IncomeExpenseType.expense;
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
