package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

/**
 * Group-level share-out totals for a cycle. Most keys are the camelCase field names; only cycleid
 * and the two social fund keys are snake_case.
 */
public class ShareOut extends DataObject {

    @SerializedName("cycleid")
    private long cycleId;

    private long date;

    /**
     * A float, with about seven significant digits. For example, 0.1f is stored as 0.100000001.
     */
    private float shareOutFactor;

    /**
     * totalCash and totalExpectedCash are stored side by side. Nothing here computes or checks
     * their difference.
     */
    private Money totalCash;

    private Money totalExpectedCash;

    private Money totalLoanFund;

    private Money totalOtherFunds;

    private Money totalSocialFunds;

    private Money groupSavings;

    private Money groupShareOutAmount;

    /**
     * The same pairing applies to the bank: expected and actual are kept separately, with no check
     * between them.
     */
    private Money totalExpectedBank;

    private Money totalBank;

    /**
     * These two social fund keys are snake_case, unlike the other Money fields in this class.
     */
    @SerializedName("social_fund_carried_forward")
    private Money socialFundCarriedForward;

    @SerializedName("social_fund_to_shareout")
    private Money socialFundToShareOut;

    /**
     * Because the field is named isPaidOut, the default key is "isPaidOut". Renaming the field
     * changes the key even though setPaidOut() stays the same.
     */
    private boolean isPaidOut;

    /**
     * Only this flag separates a simulated share-out from a real one. It reads false when absent.
     */
    private boolean simulation;

    /**
     * Gets the date of the share out
     *
     * @return The date of the share out
     */
    public long getDate() {
        return date;
    }

    /**
     * Sets the date of the share out
     *
     * @param value The date of the share out
     */
    public void setDate(long value) {
        date = value;
    }

    /**
     * Gets the total expected cash
     *
     * @return The total expected cash
     */
    public Money getTotalExpectedCash() {
        return totalExpectedCash;
    }

    /**
     * Sets the total expected cash
     *
     * @param totalExpectedCash The total expected cash
     */
    public void setTotalExpectedCash(Money totalExpectedCash) {
        this.totalExpectedCash = totalExpectedCash;
    }

    /**
     * Gets the total cash
     *
     * @return The total cash
     */
    public Money getTotalCash() {
        return totalCash;
    }

    /**
     * Sets the total cash
     *
     * @param totalCash The total cash
     */
    public void setTotalCash(Money totalCash) {
        this.totalCash = totalCash;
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
     * Gets the total other funds
     *
     * @return The total other funds
     */
    public Money getTotalOtherFunds() {
        return totalOtherFunds;
    }

    /**
     * Sets the total other funds
     *
     * @param totalOtherFunds The total other funds
     */
    public void setTotalOtherFunds(Money totalOtherFunds) {
        this.totalOtherFunds = totalOtherFunds;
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
     * @param totalLoanFunds The total loan fund
     */
    public void setTotalLoanFund(Money totalLoanFunds) {
        this.totalLoanFund = totalLoanFunds;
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
     * Gets whether the share out is paid out
     *
     * @return True if the share out is paid out, otherwise false
     */
    public boolean isPaidOut() {
        return isPaidOut;
    }

    /**
     * Sets whether the share out is paid out
     *
     * @param isPaidOut True if the share out is paid out, otherwise false
     */
    public void setPaidOut(boolean isPaidOut) {
        this.isPaidOut = isPaidOut;
    }

    /**
     * Gets whether it is simulated
     *
     * @return True if it is simulated share out, otherwise false
     */
    public boolean isSimulation() {
        return simulation;
    }

    /**
     * Sets whether it is simulated
     *
     * @param simulation True if it is simulated share out, otherwise false
     */
    public void setSimulation(boolean simulation) {
        this.simulation = simulation;
    }

    /**
     * Gets the total expected bank
     *
     * @return The total expected bank
     */
    public Money getTotalExpectedBank() {
        return totalExpectedBank;
    }

    /**
     * Sets the total expected bank
     *
     * @param totalExpectedBank The total expected bank
     */
    public void setTotalExpectedBank(Money totalExpectedBank) {
        this.totalExpectedBank = totalExpectedBank;
    }

    /**
     * Gets the total bank
     *
     * @return The total bank
     */
    public Money getTotalBank() {
        return totalBank;
    }

    /**
     * Sets the total bank
     *
     * @param totalBank The total bank
     */
    public void setTotalBank(Money totalBank) {
        this.totalBank = totalBank;
    }

    /**
     * Gets the social fund carried forward
     *
     * @return The social fund carried forward
     */
    public Money getSocialFundCarriedForward() {
        return socialFundCarriedForward;
    }


    /**
     * Sets the social fund carried forward
     *
     * @param socialFundCarriedForward The social fund carried forward
     */
    public void setSocialFundCarriedForward(Money socialFundCarriedForward) {
        this.socialFundCarriedForward = socialFundCarriedForward;
    }

    /**
     * Gets the social fund to share out
     *
     * @return The social fund to share out
     */
    public Money getSocialFundToShareOut() {
        return socialFundToShareOut;
    }


    /**
     * Sets the social fund to share out
     *
     * @param value The social fund to share out
     */
    public void setSocialFundToShareOut(Money value) {
        this.socialFundToShareOut = value;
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
