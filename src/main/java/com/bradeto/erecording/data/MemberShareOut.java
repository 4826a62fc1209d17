package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

/**
 * One member's share-out line, holding group totals beside the member's own amounts. Keys are the
 * field names except cycleid and memberid.
 */
public class MemberShareOut extends DataObject {

    @SerializedName("cycleid")
    private long cycleId;

    private long date;

    @SerializedName("memberid")
    private long memberId;

    /**
     * Money fields stay null when their key is missing, so callers reading totals must allow for
     * null.
     */
    private Money totalLoanFund;

    /**
     * The key is "shareOutFactor" with a capital O, unlike MemberExit's "shareoutFactor". As a
     * float it holds about seven significant digits.
     */
    private float shareOutFactor;

    private Money memberSavings;

    private Money totalSocialFunds;

    private Money groupSavings;

    private Money memberShareOutAmount;

    private Money memberSocialFund;

    private Money groupShareOutAmount;

    private String memberName;

    /**
     * Because the field itself is named isPaidOut, the default key is "isPaidOut", while the
     * accessors are isPaidOut() and setPaidOut(). Renaming the field changes the JSON key.
     */
    private boolean isPaidOut;

    /**
     * The key is the all-lower-case "futurepay". The value reads false when absent.
     */
    private boolean futurepay;

    /**
     * Simulated and real share-outs use this same type, and only this flag tells them apart.
     */
    private boolean simulation;

    /**
     * There is no annotation, so the key is "date".
     */
    public long getDate() {
        return date;
    }

    public void setDate(long value) {
        this.date = value;
    }

    /**
     * Gets the total loan fund
     *
     * @return The total loan fund
     */
    public Money getTotalLoanFund() {
        return totalLoanFund;
    }

    /**
     * Sets the total loan fund
     *
     * @param totalLoanFund The total loan fund
     */
    public void setTotalLoanFund(Money totalLoanFund) {
        this.totalLoanFund = totalLoanFund;
    }

    /**
     * Gets the member savings
     *
     * @return The member savings
     */
    public Money getMemberSavings() {
        return this.memberSavings;
    }

    /**
     * Sets the member savings
     *
     * @param memberSavings The member savings
     */
    public void setMemberSavings(Money memberSavings) {
        this.memberSavings = memberSavings;
    }

    /**
     * Gets the group savings
     *
     * @return The group savings
     */
    public Money getGroupSavings() {
        return groupSavings;
    }

    /**
     * Sets the group savings
     *
     * @param groupSavings The group savings
     */
    public void setGroupSavings(Money groupSavings) {
        this.groupSavings = groupSavings;
    }

    /**
     * Gets the share out factor
     *
     * @return The share out factor
     */
    public float getShareOutFactor() {
        return shareOutFactor;
    }

    /**
     * Sets the share out factor
     *
     * @param shareOutFactor The share out factor
     */
    public void setShareOutFactor(float shareOutFactor) {
        this.shareOutFactor = shareOutFactor;
    }

    /**
     * Gets the member share out amount
     *
     * @return The member share out amount
     */
    public Money getMemberShareOutAmount() {
        return memberShareOutAmount;
    }

    /**
     * Sets the member share out amount
     *
     * @param memberShareOutAmount The member share out amount
     */
    public void setMemberShareOutAmount(Money memberShareOutAmount) {
        this.memberShareOutAmount = memberShareOutAmount;
    }

    /**
     * Gets the group share out amount
     *
     * @return The group share out amount
     */
    public Money getGroupShareOutAmount() {
        return groupShareOutAmount;
    }

    /**
     * Sets the group share out amount
     *
     * @param groupShareOutAmount The group share out amount
     */
    public void setGroupShareOutAmount(Money groupShareOutAmount) {
        this.groupShareOutAmount = groupShareOutAmount;
    }

    /**
     * Gets the name of the member
     *
     * @return The name of the member
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * Sets the name of the member
     *
     * @param memberName The name of the member
     */
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * Gets whether the member is paid out
     *
     * @return True if the member is paid out, otherwise false
     */
    public boolean isPaidOut() {
        return isPaidOut;
    }

    /**
     * Sets whether the member is paid out
     *
     * @param isPaidOut True if the member is paid out, otherwise false
     */
    public void setPaidOut(boolean isPaidOut) {
        this.isPaidOut = isPaidOut;
    }

    /**
     * Gets whether the member can be shared out on future Shares out
     *
     * @return True if the member can be shared out on future Shares out, otherwise false
     */
    public boolean isFuturepay() {
        return futurepay;
    }

    /**
     * Sets whether the member can be shared out on future Shares out
     *
     * @param futurepay True if the member can be shared out on future Shares out, otherwise false
     */
    public void setFuturepay(boolean futurepay) {
        this.futurepay = futurepay;
    }

    /**
     * Gets whether it is a simulated Share out
     *
     * @return True if it is simulated Share out, otherwise false
     */
    public boolean isSimulation() {
        return simulation;
    }

    /**
     * Sets whether it is a simulated Share out
     *
     * @param simulation True if it is simulated Share out, otherwise false
     */
    public void setSimulation(boolean simulation) {
        this.simulation = simulation;
    }

    /**
     * Gets the member social fund
     *
     * @return The member social fund
     */
    public Money getMemberSocialFund() {
        return memberSocialFund;
    }

    /**
     * Sets the member social fund
     *
     * @param memberSocialFund The member social fund
     */
    public void setMemberSocialFund(Money memberSocialFund) {
        this.memberSocialFund = memberSocialFund;
    }

    /**
     * Gets the total social funds
     *
     * @return The total social funds
     */
    public Money getTotalSocialFunds() {
        return totalSocialFunds;
    }

    /**
     * Sets the total social funds
     *
     * @param totalSocialFunds The total social funds
     */
    public void setTotalSocialFunds(Money totalSocialFunds) {
        this.totalSocialFunds = totalSocialFunds;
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

    /**
     * Sets the member id
     *
     * @param memberId The member id
     */
    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * Gets the member id
     *
     * @return The member id
     */
    public long getMemberId() {
        return memberId;
    }
}
