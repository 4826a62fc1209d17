/*
 * One member's contributions at one meeting in a cycle: savings shares bought and the savings
 * balance, social fund and other fund contributions with their balances, and savings withdrawn.
 * The ids use lowercase JSON keys; the other fields keep their Java names. All Money fields start
 * null and each is set on its own.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class Contribution extends DataObject {

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("memberid")
    private long memberId;

    private String memberName;
    /**
     * Date is 0 until set.
     */
    private long date;

    /**
     * This and the other Money fields stay null until a setter runs, so readers must handle null
     * amounts.
     */
    private Money savingsSharesPurchased;

    /**
     * Each balance is a stored value, not worked out from the contribution beside it; code that
     * changes a contribution must also set the matching balance.
     */
    private Money savingsBalance;
    private Money socialFundContribution;
    private Money socialFundBalance;
    private Money otherFundContribution;
    private Money otherFundBalance;
    /**
     * Withdrawn savings are stored apart from savingsBalance and are not subtracted from it here.
     */
    private Money savingsWithdrawn;

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long value) {
        this.cycleId = value;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long value) {
        this.date = value;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String value) {
        this.memberName = value;
    }

    public Money getSavingsSharesPurchased() {
        return savingsSharesPurchased;
    }

    public void setSavingsSharesPurchased(Money value) {
        this.savingsSharesPurchased = value;
    }

    public Money getSavingsBalance() {
        return savingsBalance;
    }

    public void setSavingsBalance(Money value) {
        this.savingsBalance = value;
    }

    public Money getSocialFundContribution() {
        return socialFundContribution;
    }

    public void setSocialFundContribution(Money value) {
        this.socialFundContribution = value;
    }

    public Money getSocialFundBalance() {
        return socialFundBalance;
    }

    public void setSocialFundBalance(Money value) {
        this.socialFundBalance = value;
    }

    public Money getOtherFundContribution() {
        return otherFundContribution;
    }

    public void setOtherFundContribution(Money value) {
        this.otherFundContribution = value;
    }

    public Money getOtherFundBalance() {
        return otherFundBalance;
    }

    public void setOtherFundBalance(Money value) {
        this.otherFundBalance = value;
    }

    public Money getSavingsWithdrawn() {
        return savingsWithdrawn;
    }

    public void setSavingsWithdrawn(Money value) {
        this.savingsWithdrawn = value;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long value) {
        this.memberId = value;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long value) {
        this.meetingId = value;
    }
}
