/*
 * Records one loan payment. It links to a loan by loanNumber and to a member, meeting and cycle by
 * ids, and holds due and payment dates, amount paid, loan and interest balances, rollover details
 * and a numeric status. Gson writes rolledOver as "rollover", status as "loan_status" and the ids
 * as "memberid", "meetingid" and "cycleid", and the rest under their Java names. No method derives
 * one field from another, so loanBalance and interestBalance hold exactly what callers set.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class LoanPayment extends DataObject {

    private long dueDate;
    /**
     * None of the Money fields has an initialiser, so each getter returns null until its setter
     * runs.
     */
    private Money rolloverAmount;
    private Money loanBalance;
    @SerializedName("rollover")
    private boolean rolledOver;
    private int rolloverCount;
    private long paymentDate;
    private long loanNumber;
    private int paymentNo;
    private Money amountPaid;

    @SerializedName("loan_status")
    private int status;

    @SerializedName("memberid")
    private long memberId;

    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("cycleid")
    private long cycleId;

    private Money interestPaid;
    private Money interestBalance;

    public LoanPayment()
    {
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public Money getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(Money amountPaid) {
        this.amountPaid = amountPaid;
    }

    public Money getRolloverAmount() {
        return rolloverAmount;
    }

    public void setRolloverAmount(Money rolloverAmount) {
        this.rolloverAmount = rolloverAmount;
    }

    public Money getLoanBalance() {
        return loanBalance;
    }

    public void setLoanBalance(Money loanBalance) {
        this.loanBalance = loanBalance;
    }

    public boolean isRolledOver() {
        return rolledOver;
    }

    public void setRolledOver(boolean rolledOver) {
        this.rolledOver = rolledOver;
    }

    public int getRolloverCount() {
        return rolloverCount;
    }

    public void setRolloverCount(int rolloverCount) {
        this.rolloverCount = rolloverCount;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public long getLoanNumber() {
        return loanNumber;
    }

    public void setLoanNumber(long loanNumber) {
        this.loanNumber = loanNumber;
    }

    public int getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(int paymentNo) {
        this.paymentNo = paymentNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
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

    /**
     * @return the interestPaid
     */
    public Money getInterestPaid() {
        return interestPaid;
    }

    /**
     * @param interestPaid the interestPaid to set
     */
    public void setInterestPaid(Money interestPaid) {
        this.interestPaid = interestPaid;
    }

    /**
     * @return the interestBalance
     */
    public Money getInterestBalance() {
        return interestBalance;
    }

    /**
     * @param interestBalance the interestBalance to set
     */
    public void setInterestBalance(Money interestBalance) {
        this.interestBalance = interestBalance;
    }
}
