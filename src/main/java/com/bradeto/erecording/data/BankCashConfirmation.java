/*
 * Records how cash and bank money were confirmed for a meeting in a cycle, across three funds,
 * loan, social and other: expected amounts, confirmed amounts, amounts banked, amounts taken from
 * the bank, and a done flag per fund. Every Money field starts from Money.create() rather than
 * null. Only some fields carry @SerializedName; Gson writes the rest under their Java field names,
 * so the JSON mixes snake_case and camelCase keys.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class BankCashConfirmation extends DataObject {

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("meetingid")
    private long meetingId;

    private long date;
    private Money expectedBanked = Money.create();

    @SerializedName("expected_cash_broughtforward")
    private Money expectedCashBroughtForward = Money.create();

    @SerializedName("confirmed_social_funds")
    private Money confirmedSocialFund = Money.create();

    @SerializedName("confirmed_other_funds")
    private Money confirmedOtherFund = Money.create();

    @SerializedName("confirmed_loan_funds")
    private Money confirmedLoanFund = Money.create();

    /**
     * Amounts coming from the bank are kept per fund, with contributions standing in for the loan
     * fund here; nothing in this class adds them up or compares them with the banked amounts.
     */
    @SerializedName("contribution_from_bank")
    private Money contributionFromBank = Money.create();

    @SerializedName("socialfund_from_bank")
    private Money socialFundFromBank = Money.create();

    @SerializedName("otherfund_from_bank")
    private Money otherFundFromBank = Money.create();

    /**
     * The banked amounts and the expected banked amounts further down are separate fields; nothing
     * here keeps them equal or checks one against the other.
     */
    private Money loanFundBanked = Money.create();
    private Money socialFundBanked = Money.create();
    private Money otherFundBanked = Money.create();
    /**
     * The three flags start false and are set on their own; nothing here links a flag to its
     * fund's amounts.
     */
    private boolean loanFundConfirmationDone = false;
    private boolean socialFundConfirmationDone = false;
    private boolean otherFundConfirmationDone = false;
    /**
     * Per-fund expected amounts are stored apart from the overall expectedBanked; this class does
     * not keep them summing to that total.
     */
    private Money expectedLoanFundBanked = Money.create();
    private Money expectedSocialFundBanked = Money.create();
    private Money expectedOtherFundBanked = Money.create();

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long value) {
        this.cycleId = value;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long value) {
        this.meetingId = value;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long value) {
        this.date = value;
    }

    public Money getExpectedBanked() {
        return expectedBanked;
    }

    /**
     * Setters store the passed object as it is, and a null replaces the Money.create() default, so
     * later readers would see null.
     */
    public void setExpectedBanked(Money value) {
        this.expectedBanked = value;
    }

    public Money getExpectedCashBroughtForward() {
        return expectedCashBroughtForward;
    }

    public void setExpectedCashBroughtForward(Money value) {
        this.expectedCashBroughtForward = value;
    }

    public Money getConfirmedSocialFund() {
        return confirmedSocialFund;
    }

    public void setConfirmedSocialFund(Money value) {
        this.confirmedSocialFund = value;
    }

    public Money getConfirmedOtherFund() {
        return confirmedOtherFund;
    }

    public void setConfirmedOtherFund(Money value) {
        this.confirmedOtherFund = value;
    }

    public Money getConfirmedLoanFund() {
        return confirmedLoanFund;
    }

    public void setConfirmedLoanFund(Money value) {
        this.confirmedLoanFund = value;
    }

    public Money getContributionFromBank() {
        return contributionFromBank;
    }

    public void setContributionFromBank(Money value) {
        this.contributionFromBank = value;
    }

    public Money getSocialFundFromBank() {
        return socialFundFromBank;
    }

    public void setSocialFundFromBank(Money value) {
        this.socialFundFromBank = value;
    }

    public Money getOtherFundFromBank() {
        return otherFundFromBank;
    }

    public void setOtherFundFromBank(Money value) {
        this.otherFundFromBank = value;
    }

    public Money getLoanFundBanked() {
        return loanFundBanked;
    }

    public void setLoanFundBanked(Money value) {
        this.loanFundBanked = value;
    }

    public Money getSocialFundBanked() {
        return socialFundBanked;
    }

    public void setSocialFundBanked(Money value) {
        this.socialFundBanked = value;
    }

    public Money getOtherFundBanked() {
        return otherFundBanked;
    }

    public void setOtherFundBanked(Money value) {
        this.otherFundBanked = value;
    }

    public boolean isLoanFundConfirmationDone() {
        return loanFundConfirmationDone;
    }

    public void setLoanFundConfirmationDone(boolean value) {
        this.loanFundConfirmationDone = value;
    }

    public boolean isSocialFundConfirmationDone() {
        return socialFundConfirmationDone;
    }

    public void setSocialFundConfirmationDone(boolean value) {
        this.socialFundConfirmationDone = value;
    }

    public boolean isOtherFundConfirmationDone() {
        return otherFundConfirmationDone;
    }

    public void setOtherFundConfirmationDone(boolean value) {
        this.otherFundConfirmationDone = value;
    }

    public Money getExpectedLoanFundBanked() {
        return expectedLoanFundBanked;
    }

    public void setExpectedLoanFundBanked(Money value) {
        this.expectedLoanFundBanked = value;
    }

    public Money getExpectedSocialFundBanked() {
        return expectedSocialFundBanked;
    }

    public void setExpectedSocialFundBanked(Money value) {
        this.expectedSocialFundBanked = value;
    }

    public Money getExpectedOtherFundBanked() {
        return expectedOtherFundBanked;
    }

    public void setExpectedOtherFundBanked(Money value) {
        this.expectedOtherFundBanked = value;
    }
}
