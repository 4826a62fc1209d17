/*
 * Holds one meeting's money totals within a cycle as a plain record that Gson maps to and from
 * JSON by field. It uses the @SerializedName key where one is given and the field name otherwise.
 * Every accessor only reads or writes its own field, with no checks or derived values, so calls
 * can come in any order. Amounts are Money references, counts and ids are longs, and fund states
 * are booleans. A key missing from the JSON leaves its field at the Java default: null, 0 or
 * false.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class MeetingSummary extends DataObject {

    /**
     * The meeting and cycle ids link this summary to its records; in JSON they appear as
     * "meetingid" and "cycleid", and both read as 0 when absent.
     */
    @SerializedName("meetingid")
    private long meetingId;

    @SerializedName("cycleid")
    private long cycleId;

    private long date;

    /**
     * The JSON key is "saving_contribution", although the field and its accessors say loan fund
     * contribution. Data must arrive under the savings key to fill this field.
     */
    @SerializedName("saving_contribution")
    private Money loanFundContribution;

    @SerializedName("loan_repayments")
    private Money loanRepayments;

    @SerializedName("socialfund_contribution")
    private Money socialFundContribution;

    @SerializedName("otherfund_contribution")
    private Money otherFundContribution;

    @SerializedName("fines_fees_income")
    private Money finesFeesIncome;

    @SerializedName("bankamount_withdrawn")
    private Money bankAmountWithdrawn;

    /**
     * The loan count is a long kept apart from amountLoansIssued. Nothing here keeps the two
     * consistent: a count of 0 with a nonzero amount is stored as given.
     */
    @SerializedName("nr_loans_issued")
    private long nrLoansIssued;

    @SerializedName("amount_loans_issued")
    private Money amountLoansIssued;

    @SerializedName("savings_withdrawn")
    private Money savingsWithdrawn;

    @SerializedName("socialfund_payout")
    private Money socialFundPayout;

    @SerializedName("otherfund_payout")
    private Money otherFundPayout;

    @SerializedName("expenses_paid")
    private Money expensesPaid;

    @SerializedName("otherincome_received")
    private Money otherIncomeReceived;

    @SerializedName("cash_balance")
    private Money cashBalance;

    @SerializedName("amount_to_bank")
    private Money amountToBank;

    /**
     * The JSON key "carry_forward_amount" differs from the field name, so renaming the field
     * leaves the JSON format unchanged.
     */
    @SerializedName("carry_forward_amount")
    private Money cashCarryForward;

    @SerializedName("loanfund_banked")
    private Money loanFundBanked;

    @SerializedName("socialfund_banked")
    private Money socialFundBanked;

    @SerializedName("otherfund_banked")
    private Money otherFundBanked;

    /**
     * Each closed flag is false when its key is missing. A summary read from JSON without these
     * keys therefore reports no fund as closed.
     */
    @SerializedName("loan_fund_closed")
    private boolean loanFundClosed;

    @SerializedName("social_fund_closed")
    private boolean socialFundClosed;

    @SerializedName("other_fund_closed")
    private boolean otherFundClosed;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Money getters such as this one return the stored reference itself. The result is null if the
     * field was never set or its key was absent, so callers must handle null before doing
     * arithmetic.
     */
    public Money getLoanRepayments() {
        return loanRepayments;
    }

    public void setLoanRepayments(Money loanRepayments) {
        // The setter keeps the caller's Money reference as is. Any later change the caller makes
        // through that reference is seen here too.
        this.loanRepayments = loanRepayments;
    }

    public Money getLoanFundContribution() {
        return loanFundContribution;
    }

    public void setLoanFundContribution(Money loanFundContribution) {
        this.loanFundContribution = loanFundContribution;
    }

    public Money getSocialFundContribution() {
        return socialFundContribution;
    }

    public void setSocialFundContribution(Money socialFundContribution) {
        this.socialFundContribution = socialFundContribution;
    }

    public Money getOtherFundContribution() {
        return otherFundContribution;
    }

    public void setOtherFundContribution(Money otherFundContribution) {
        this.otherFundContribution = otherFundContribution;
    }

    public Money getFinesFeesIncome() {
        return finesFeesIncome;
    }

    public void setFinesFeesIncome(Money finesFeesIncome) {
        this.finesFeesIncome = finesFeesIncome;
    }

    public Money getBankAmountWithdrawn() {
        return bankAmountWithdrawn;
    }

    public void setBankAmountWithdrawn(Money bankAmountWithdrawn) {
        this.bankAmountWithdrawn = bankAmountWithdrawn;
    }

    public long getNrLoansIssued() {
        return nrLoansIssued;
    }

    /**
     * The count is accepted without a range check; negative values are stored unchanged.
     */
    public void setNrLoansIssued(long nrLoansIssued) {
        this.nrLoansIssued = nrLoansIssued;
    }

    public Money getAmountLoansIssued() {
        return amountLoansIssued;
    }

    public void setAmountLoansIssued(Money amountLoansIssued) {
        this.amountLoansIssued = amountLoansIssued;
    }

    public Money getSavingsWithdrawn() {
        return savingsWithdrawn;
    }

    public void setSavingsWithdrawn(Money savingsWithdrawn) {
        this.savingsWithdrawn = savingsWithdrawn;
    }

    public Money getSocialFundPayout() {
        return socialFundPayout;
    }

    public void setSocialFundPayout(Money socialFundPayout) {
        this.socialFundPayout = socialFundPayout;
    }

    public Money getOtherFundPayout() {
        return otherFundPayout;
    }

    public void setOtherFundPayout(Money otherFundPayout) {
        this.otherFundPayout = otherFundPayout;
    }

    public Money getExpensesPaid() {
        return expensesPaid;
    }

    public void setExpensesPaid(Money expensesPaid) {
        this.expensesPaid = expensesPaid;
    }

    public Money getOtherIncomeReceived() {
        return otherIncomeReceived;
    }

    public void setOtherIncomeReceived(Money otherIncomeReceived) {
        this.otherIncomeReceived = otherIncomeReceived;
    }

    public Money getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(Money cashBalance) {
        this.cashBalance = cashBalance;
    }

    public Money getAmountToBank() {
        return amountToBank;
    }

    public void setAmountToBank(Money amountToBank) {
        this.amountToBank = amountToBank;
    }

    public Money getCashCarryForward() {
        return cashCarryForward;
    }

    public void setCashCarryForward(Money cashCarryForward) {
        this.cashCarryForward = cashCarryForward;
    }

    public Money getLoanFundBanked() {
        return loanFundBanked;
    }

    /**
     * The method name uses a lowercase "f" (setLoanfundBanked), unlike getLoanFundBanked. Callers
     * must use this exact spelling; it writes loanFundBanked.
     */
    public void setLoanfundBanked(Money loanfundBanked) {
        this.loanFundBanked = loanfundBanked;
    }

    public Money getSocialFundBanked() {
        return socialFundBanked;
    }

    /**
     * Spelled setSocialfundBanked and writes socialFundBanked, which getSocialFundBanked reads.
     */
    public void setSocialfundBanked(Money socialfundBanked) {
        this.socialFundBanked = socialfundBanked;
    }

    public Money getOtherFundBanked() {
        return otherFundBanked;
    }

    /**
     * Spelled setOtherfundBanked and writes otherFundBanked, which getOtherFundBanked reads.
     */
    public void setOtherfundBanked(Money otherfundBanked) {
        this.otherFundBanked = otherfundBanked;
    }

    public boolean isLoanFundClosed() {
        return loanFundClosed;
    }

    public void setLoanFundClosed(boolean loanFundClosed) {
        this.loanFundClosed = loanFundClosed;
    }

    public boolean isSocialFundClosed() {
        return socialFundClosed;
    }

    public void setSocialFundClosed(boolean socialFundClosed) {
        this.socialFundClosed = socialFundClosed;
    }

    public boolean isOtherFundClosed() {
        return otherFundClosed;
    }

    public void setOtherFundClosed(boolean otherFundClosed) {
        this.otherFundClosed = otherFundClosed;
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
     * @param meetingId The meeting id
     */
    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }
}
