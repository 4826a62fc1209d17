/*
 * A single savings withdrawal by a member at a meeting in a cycle, holding the withdrawal date and
 * amount, with lowercase id keys and "amount_withdrawn" as the amount's JSON key.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class ContributionWithdrawal extends DataObject {

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("memberid")
    private long memberId;

    private String memberName;
    /**
     * No custom JSON name, so the key is "withdrawalDate"; it is 0 until set.
     */
    private long withdrawalDate;

    /**
     * Starts null until set, and is read from or written to JSON only under the "amount_withdrawn"
     * key.
     */
    @SerializedName("amount_withdrawn")
    private Money amountWithdrawn;

    public long getWithdrawalDate() {
        return withdrawalDate;
    }

    public void setWithdrawalDate(long value) {
        this.withdrawalDate = value;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String value) {
        this.memberName = value;
    }

    public Money getAmountWithdrawn() {
        return amountWithdrawn;
    }

    public void setAmountWithdrawn(Money value) {
        this.amountWithdrawn = value;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long value) {
        this.meetingId = value;
    }

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long value) {
        this.cycleId = value;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long value) {
        this.memberId = value;
    }
}
