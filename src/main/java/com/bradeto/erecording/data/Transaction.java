package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.TransactionType;

/**
 * One recorded money movement, linked to a meeting and a cycle by the meetingid and cycleid keys.
 */
public class Transaction extends DataObject {

    private Money amount;

    private String description;

    /**
     * The key is transaction_type. Gson writes enums by constant name unless the constants carry
     * SerializedName, so renaming a TransactionType constant can stop stored JSON from reading
     * back.
     */
    @SerializedName("transaction_type")
    private TransactionType type;

    /**
     * The direction is carried by this flag, separately from amount. It reads false when absent.
     */
    private boolean debit;

    /**
     * The key is transaction_date, not the plain "date" used by the other classes.
     */
    @SerializedName("transaction_date")
    private long date;

    /**
     * There is no annotation, so the key is "relatedId". It reads 0 when absent.
     */
    private long relatedId;

    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("cycleid")
    private long cycleId;

    /**
     * Gets the Money amount of the transaction
     *
     * @return The Money amount
     */
    public Money getAmount() {
        return amount;
    }

    /**
     * Sets the Money amount of the transaction
     *
     * @param amount The Money amount
     */
    public void setAmount(Money amount) {
        this.amount = amount;
    }

    /**
     * Gets the description of the transaction
     *
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the transaction
     *
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the type of the transaction
     *
     * @return The transaction type
     */
    public TransactionType getType() {
        return type;
    }

    /**
     * Sets the type of the transaction
     *
     * @param type The transaction type
     */
    public void setType(TransactionType type) {
        this.type = type;
    }

    /**
     * Gets whether the amount is debited
     *
     * @return True if the amount is debited, otherwise false
     */
    public boolean isDebit() {
        return debit;
    }

    /**
     * Sets whether the amount is debited
     *
     * @param isDebited True if it is debited, otherwise false
     */
    public void setDebit(boolean isDebited) {
        this.debit = isDebited;
    }


    /**
     * Gets the date
     *
     * @return The date
     */
    public long getDate() {
        return date;
    }

    /**
     * Sets the date of the transaction
     *
     * @param date The date
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Gets the related id of the transaction
     *
     * @return The related id
     */
    public long getRelatedId() {
        return relatedId;
    }

    /**
     * Sets the related id of the transaction
     *
     * @param relatedId The related id
     */
    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    /**
     * Gets the meeting id
     *
     * @return The meeting id
     */
    public long getMeetingId() {
        return meetingId;
    }

    /**
     * Sets the meeting id
     *
     * @param meetingId The meeting id
     */
    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * Gets the cycle id
     *
     * @return The cycle id
     */
    public long getCycleId() {
        return cycleId;
    }

    /**
     * Sets the cycle id
     *
     * @param cycleId The cycle id
     */
    public void setCycleId(long cycleId) {
        this.cycleId = cycleId;
    }
}
