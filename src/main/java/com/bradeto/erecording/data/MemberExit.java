package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

/**
 * One member's exit, carrying both cycleid and meetingid keys. Fields without annotations use
 * their names as keys.
 */
public class MemberExit extends DataObject {

    @SerializedName("memberid")
    private long memberId;

    private long date;

    /**
     * These keys run the words together with no underscore ("membername", "exitreason"). That
     * differs from the snake_case keys in MeetingSummary.
     */
    @SerializedName("membername")
    private String memberName;

    @SerializedName("exitreason")
    private String exitReason;

    private Money contributions;

    /**
     * The key here is shareoutAmount with a lower-case o. MemberShareOut uses shareOutFactor with
     * a capital O, so the two classes do not share keys for similar values.
     */
    private Money shareoutAmount;

    /**
     * paid and sharedOut are independent flags, and nothing in this class keeps them consistent.
     * Both read false when absent.
     */
    private boolean paid;

    private boolean sharedOut;

    /**
     * A float keeps about seven significant digits. For example, 0.1f is stored as 0.100000001,
     * which shows when it is multiplied against Money amounts.
     */
    private float shareoutFactor;

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    /**
     * Gets the date of the exit
     *
     * @return The date of the exit
     */
    public long getDate() {
        return date;
    }

    /**
     * Sets the date of the exit
     *
     * @param value The date of the exit
     */
    public void setDate(long value) {
        date = value;
    }

    /**
     * Gets the name of the member who exited
     *
     * @return The name of the member who exited
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * Sets the name of the member who exited
     *
     * @param value The name of the member who exited
     */
    public void setMemberName(String value) {
        memberName = value;
    }

    /**
     * Gets the reason of the exit
     *
     * @return The reason of the exit
     */
    public String getExitReason() {
        return exitReason;
    }

    /**
     * Sets the reason of the exit
     *
     * @param exitReason The reason of the exit
     */
    public void setExitReason(String exitReason) {
        this.exitReason = exitReason;
    }

    /**
     * Gets the contributions of the member who exited
     *
     * @return The contributions of the member who exited
     */
    public Money getContributions() {
        return contributions;
    }

    /**
     * Sets the contributions of the member who exited
     *
     * @param contributions The contributions of the member who exited
     */
    public void setContributions(Money contributions) {
        this.contributions = contributions;
    }

    /**
     * Gets the amount of money that is shared out
     *
     * @return The amount of money that is shared out
     */
    public Money getShareoutAmount() {
        return shareoutAmount;
    }

    /**
     * Sets the amount of money that is shared out
     *
     * @param shareoutAmount The amount of money that is shared out
     */
    public void setShareoutAmount(Money shareoutAmount) {
        this.shareoutAmount = shareoutAmount;
    }

    /**
     * Gets whether the member is paid out
     *
     * @return True if the member is paid out, otherwise false
     */
    public boolean isPaid() {
        return paid;
    }

    /**
     * Sets whether the member is paid out
     *
     * @param paid True if the member is paid out, otherwise false
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Gets whether the member has shared out
     *
     * @return True if the member has shared out, otherwise false
     */
    public boolean isSharedOut() {
        return sharedOut;
    }

    /**
     * Sets whether the member has shared out
     *
     * @param sharedOut True if the member has shared out, otherwise false
     */
    public void setSharedOut(boolean sharedOut) {
        this.sharedOut = sharedOut;
    }

    /**
     * Gets the share out factor
     *
     * @return The share out factor
     */
    public float getShareoutFactor() {
        return shareoutFactor;
    }

    /**
     * Sets the share out factor
     *
     * @param shareoutFactor The share out factor
     */
    public void setShareoutFactor(float shareoutFactor) {
        this.shareoutFactor = shareoutFactor;
    }

    /**
     * Gets the member id
     *
     * @return The member id
     */
    public long getMemberId() {
        return memberId;
    }

    /**
     * Sets the member id
     *
     * @param value The member id
     */
    public void setMemberId(long value) {
        this.memberId = value;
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
     * @param value The cycle id
     */
    public void setCycleId(long value) {
        this.cycleId = value;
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
     * @param value The meeting id
     */
    public void setMeetingId(long value) {
        meetingId = value;
    }
}
