package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

/**
 * Saving rules for one cycle, linked by the cycleid key.
 */
public class SavingRules extends DataObject {

    /**
     * The annotation matches the field name. Under Gson's default naming it changes nothing, but
     * it pins the key if a naming policy is ever set.
     */
    @SerializedName("sharevalue")
    private Money sharevalue;

    /**
     * The key is max_shares, though the field and accessors call it maxDeposit.
     */
    @SerializedName("max_shares")
    private Money maxDeposit;

    @SerializedName("min_saving")
    private Money minSavings;

    @SerializedName("social_fund_contri")
    private Money socialFundContribution;

    /**
     * The key starts with a capital O. Gson matches keys case-sensitively, so "other_fund_contri"
     * would not fill this field.
     */
    @SerializedName("Other_fund_contri")
    private Money otherFundContribution;

    /**
     * An int that reads 0 when the key is absent.
     */
    @SerializedName("min_saving_edit_count")
    private int minSavingEditCount;

    @SerializedName("cycleid")
    private long cycleId;

    /**
     * Gets the share value
     *
     * @return The share value
     */
    public Money getSharevalue() {
        return sharevalue;
    }

    /**
     * Sets the share value
     *
     * @param sharevalue The share value
     */
    public void setSharevalue(Money sharevalue) {
        this.sharevalue = sharevalue;
    }

    /**
     * Gets the maximum deposit
     *
     * @return The maximum deposit
     */
    public Money getMaxDeposit() {
        return maxDeposit;
    }

    /**
     * Sets the maximum deposit
     *
     * @param maxDeposit The maximum deposit
     */
    public void setMaxDeposit(Money maxDeposit) {
        this.maxDeposit = maxDeposit;
    }

    /**
     * Gets the minimum savings
     *
     * @return The minimum savings
     */
    public Money getMinSavings() {
        return minSavings;
    }

    /**
     * Sets the minimum savings
     *
     * @param minSavings The minimum savings
     */
    public void setMinSavings(Money minSavings) {
        this.minSavings = minSavings;
    }

    /**
     * Gets the social fund contribution
     *
     * @return The social fund contribution
     */
    public Money getSocialFundContribution() {
        return socialFundContribution;
    }

    /**
     * Sets the social fund contribution
     *
     * @param socialFundContribution The social fund contribution
     */
    public void setSocialFundContribution(Money socialFundContribution) {
        this.socialFundContribution = socialFundContribution;
    }

    /**
     * Gets the other fund contribution
     *
     * @return The other fund contribution
     */
    public Money getOtherFundContribution() {
        return otherFundContribution;
    }

    /**
     * Sets the other fund contribution
     *
     * @param otherFundContribution The other fund contribution
     */
    public void setOtherFundContribution(Money otherFundContribution) {
        this.otherFundContribution = otherFundContribution;
    }

    /**
     * Gets the minimum savings edit count
     *
     * @return The minimum savings edit count
     */
    public int getMinSavingEditCount() {
        return minSavingEditCount;
    }

    /**
     * Sets the minimum savings edit count
     *
     * @param minSavingEditCount The minimum savings edit count
     */
    public void setMinSavingEditCount(int minSavingEditCount) {
        this.minSavingEditCount = minSavingEditCount;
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
