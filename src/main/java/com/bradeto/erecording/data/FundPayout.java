/*
 * Describes one withdrawal from a fund: the beneficiary and member names, the amount and reason,
 * what has been paid and what is left, and whether it can be paid. It links to a member, meeting
 * and cycle by numeric ids. Gson writes fundType, meetingId, cycleId and memberId under the
 * lowercase keys in their annotations, and the other fields under their Java names. No setter
 * checks or derives a value, so nothing here recomputes balance from withdrawalAmount and paid.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundType;

public class FundPayout extends DataObject {

    /**
     * date and paymentDate are separate longs, and neither is filled in from the other.
     */
    private long date;
    private long paymentDate;
    /**
     * None of the Money fields has an initial value, so each getter returns null until its setter
     * runs.
     */
    private Money withdrawalAmount;
    private String withdrawalReason;
    private String beneficiaryName;
    private String memberName;
    private Money paid;
    private Money balance;
    /**
     * Defaults to false on a new instance.
     */
    private boolean payable;
    @SerializedName("fundtype")
    private FundType fundType;

    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("memberid")
    private long memberId;

    public FundPayout() {
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public Money getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(Money withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getWithdrawalReason() {
        return withdrawalReason;
    }

    public void setWithdrawalReason(String withdrawalReason) {
        this.withdrawalReason = withdrawalReason;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Money getPaid() {
        return paid;
    }

    public void setPaid(Money paid) {
        this.paid = paid;
    }

    public Money getBalance() {
        return balance;
    }

    public void setBalance(Money balance) {
        this.balance = balance;
    }

    public boolean isPayable() {
        return payable;
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    public FundType getFundType() {
        return fundType;
    }

    public void setFundType(FundType fundType) {
        this.fundType = fundType;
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

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }
}
