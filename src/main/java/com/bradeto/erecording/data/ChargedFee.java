/*
 * A fee charged to a member at a meeting in a cycle, with a description, issue and payment dates,
 * and Money amount, paid and balance. Only the three ids have custom JSON names. Unlike
 * BankCashConfirmation, the Money fields here start null.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class ChargedFee extends DataObject {

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("memberid")
    private long memberId;

    private String memberName;
    private String description;
    /**
     * Both dates are 0 until set, so an unpaid fee can be told apart only if callers leave
     * paymentDate at 0.
     */
    private long paymentDate;
    private long issueDate;
    /**
     * Paid, balance and amount are set independently; this class computes none of them and does
     * not check that paid plus balance equals amount.
     */
    private Money paid;
    private Money balance;
    private Money amount;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String value) {
        this.memberName = value;
    }

    public String getDescription() { return description; }

    public void setDescription(String value) {
        this.description = value;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(long value) {
        this.paymentDate = value;
    }

    public long getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(long value) {
        this.issueDate = value;
    }

    public Money getPaid() {
        return paid;
    }

    public void setPaid(Money value) {
        this.paid = value;
    }

    public Money getBalance() {
        return balance;
    }

    public void setBalance(Money value) {
        this.balance = value;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money value) {
        this.amount = value;
    }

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
}
