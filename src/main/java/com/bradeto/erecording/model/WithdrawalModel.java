/*
 * Describes one member's withdrawal at a meeting: group, cycle, member name and number, a long
 * date, the amount withdrawn and a deprecated balance. Its one static factory creates an instance
 * with the implicit no-argument constructor and fills every field through the setters. A model
 * made with new alone has numeric fields at 0 and Money and String fields null.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class WithdrawalModel extends ModelBase {

    private long id;
    private long meetingId;
    private String groupId;
    private long cycleNumber;
    private String memberName;
    private long memberNumber;
    /**
     * Still written by the factory on each call, even though its accessors are deprecated.
     */
    private Money balance;
    private long withdrawalDate;
    private Money amountWithdrawn;

    /**
     * The id parameter is an int and is widened to long by setId, so ids above Integer.MAX_VALUE
     * cannot be passed through here.
     */
    public static WithdrawalModel getNewWithdrawalModel(int id, long meetingId, String groupId,
                                                        long cycleNumber, String memberName, long memberNumber,
                                                        Money balance, long withdrawalDate, Money amountWithDrawn) {
        WithdrawalModel withdrawalModel = new WithdrawalModel();

        withdrawalModel.setId(id);
        withdrawalModel.setMeetingId(meetingId);
        withdrawalModel.setGroupId(groupId);
        withdrawalModel.setCycleNumber(cycleNumber);
        withdrawalModel.setMemberName(memberName);
        withdrawalModel.setMemberNumber(memberNumber);
        withdrawalModel.setBalance(balance);
        withdrawalModel.setWithdrawalDate(withdrawalDate);
        withdrawalModel.setAmountWithdrawn(amountWithDrawn);

        return withdrawalModel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(long cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public long getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(long memberNumber) {
        this.memberNumber = memberNumber;
    }

    /**
     * Final, so subclasses cannot override these deprecated accessors; both still read and write
     * the field as is.
     */
    @Deprecated
    public final Money getBalance() {
        return balance;
    }

    @Deprecated
    public final void setBalance(Money newValue) {
        this.balance = newValue;
    }

    public long getWithdrawalDate() {
        return withdrawalDate;
    }

    public void setWithdrawalDate(long withdrawalDate) {
        this.withdrawalDate = withdrawalDate;
    }

    /**
     * Holds the reference passed in; no check ties it to balance.
     */
    public Money getAmountWithdrawn() {
        return amountWithdrawn;
    }

    public void setAmountWithdrawn(Money amountWithdrawn) {
        this.amountWithdrawn = amountWithdrawn;
    }
}
