/*
 * Holds the loan settings for one cycle: an interest rate, a maximum loan index and how many times
 * it may be edited, and flags for rollovers, top-ups and how interest is applied. Every field
 * carries a SerializedName, so its JSON key is the snake_case name in the annotation; for example,
 * maxLoanIndex is read and written as "max_loan". The class only stores values. Combinations such
 * as interestOnTopupAmountOnly together with interestOnTotalLoanAmount are not checked here.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

public class LoanRules extends DataObject {

    /**
     * A float, so a fractional rate keeps only float precision. Nothing here says whether it is a
     * percentage or a fraction.
     */
    @SerializedName("interest_rate")
    private float interestRate;

    @SerializedName("max_loan")
    private int maxLoanIndex;

    @SerializedName("allow_rollover")
    private boolean allowRollover;

    /**
     * A plain int that is not checked against allowRollover, so it stays stored even when
     * rollovers are off.
     */
    @SerializedName("max_rollover_allowed")
    private int maxRolloverAllowed;

    @SerializedName("interest_on_rollover_amnt")
    private boolean interestOnRolloverAmount;

    @SerializedName("fine_after_exceeded_rollovers")
    private boolean fineAfterExceededRollovers;

    @SerializedName("allow_loan_topup")
    private boolean allowLoanTopup;

    @SerializedName("interest_on_topup_amnt_only")
    private boolean interestOnTopupAmountOnly;

    @SerializedName("interest_on_total_loan_amnt")
    private boolean interestOnTotalLoanAmount;

    @SerializedName("interest_on_partial_shareout_calculations")
    private boolean interestOnPartialShareout;

    /**
     * Another int with no bounds. It is 0 on a new instance.
     */
    @SerializedName("max_loan_index_edit_count")
    private int maxLoanIndexEditCount;

    @SerializedName("cycleid")
    private long cycleId = 0;

    public LoanRules() {
    }

    public float getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(float interestRate) {
        this.interestRate = interestRate;
    }

    public int getMaxLoanIndex() {
        return maxLoanIndex;
    }

    public void setMaxLoanIndex(int maxLoanIndex) {
        this.maxLoanIndex = maxLoanIndex;
    }

    public boolean isAllowRollover() {
        return allowRollover;
    }

    public void setAllowRollover(boolean allowRollover) {
        this.allowRollover = allowRollover;
    }

    public int getMaxRolloverAllowed() {
        return maxRolloverAllowed;
    }

    public void setMaxRolloverAllowed(int maxRolloverAllowed) {
        this.maxRolloverAllowed = maxRolloverAllowed;
    }

    public boolean isInterestOnRolloverAmount() {
        return interestOnRolloverAmount;
    }

    public void setInterestOnRolloverAmount(boolean interestOnRolloverAmount) {
        this.interestOnRolloverAmount = interestOnRolloverAmount;
    }

    public boolean isFineAfterExceededRollovers() {
        return fineAfterExceededRollovers;
    }

    public void setFineAfterExceededRollovers(boolean fineAfterExceededRollovers) {
        this.fineAfterExceededRollovers = fineAfterExceededRollovers;
    }

    public boolean isAllowLoanTopup() {
        return allowLoanTopup;
    }

    public void setAllowLoanTopup(boolean allowLoanTopup) {
        this.allowLoanTopup = allowLoanTopup;
    }

    public boolean isInterestOnTopupAmountOnly() {
        return interestOnTopupAmountOnly;
    }

    public void setInterestOnTopupAmountOnly(boolean interestOnTopupAmountOnly) {
        this.interestOnTopupAmountOnly = interestOnTopupAmountOnly;
    }

    public boolean isInterestOnTotalLoanAmount() {
        return interestOnTotalLoanAmount;
    }

    public void setInterestOnTotalLoanAmount(boolean interestOnTotalLoanAmount) {
        this.interestOnTotalLoanAmount = interestOnTotalLoanAmount;
    }

    public boolean isInterestOnPartialShareout() {
        return interestOnPartialShareout;
    }

    public void setInterestOnPartialShareout(boolean interestOnPartialShareout) {
        this.interestOnPartialShareout = interestOnPartialShareout;
    }

    public int getMaxLoanIndexEditCount() {
        return maxLoanIndexEditCount;
    }

    public void setMaxLoanIndexEditCount(int maxLoanIndexEditCount) {
        this.maxLoanIndexEditCount = maxLoanIndexEditCount;
    }

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long cycleId) {
        this.cycleId = cycleId;
    }
}
