/*
 * Keeps the amounts a recorder entered and the amounts expected while confirming a group's bank
 * and cash position. It covers bank movements, confirmed cash, social, other and loan fund
 * balances, money taken from the bank, and per-fund banked figures with done flags. Instances come
 * either from the public no-arg constructor plus setters, or from createBankCashConfirmation. The
 * factory sets only a subset of fields and leaves the rest at their initialisers. Setters store
 * the given references directly.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

/**
 * Contains a record of what the recorder entered during confirming a groups cash and banked amounts
 */
public class BankCashConfirmation extends ModelBase
{
    private long id;
    /**
     * Every Money field is initialised with Money.create(), so an instance from the no-arg
     * constructor holds no null amounts until a setter or the factory passes null.
     */
    private Money prevBankBalance = Money.create();
    private Money amountBanked = Money.create();
    private Money amountWithdrawn = Money.create();
    private Money currentBankBalance = Money.create();
    private Money confirmedCashBalance = Money.create();
    private Money confirmedSocialFund = Money.create();
    private Money confirmedOtherFund = Money.create();
    private Money confirmedLoanFund = Money.create();
    private Money socialfunds = Money.create();
    private Money otherfunds = Money.create();
    private Money loanfunds = Money.create();
    private Money contributionFromBank = Money.create();
    private Money socialfundFromBank = Money.create();
    private Money otherfundFromBank = Money.create();
    private Money expectedBanked = Money.create();
    private Money expectedCashBF = Money.create();
    /**
     * The three per-fund banked amounts are not set by the factory; they change only through their
     * own setters.
     */
    private Money loanFundBanked= Money.create();
    private Money socialFundBanked= Money.create();
    private Money otherFundBanked= Money.create();
    /**
     * The three flags start false and change only through their setters; the factory never touches
     * them.
     */
    private boolean loanFundConfirmationDone = false;
    private boolean socialFundConfirmationDone = false;
    private boolean otherFundConfirmationDone = false;
    /**
     * These expected per-fund banked amounts also keep their Money.create() value unless set
     * explicitly.
     */
    private Money expectedLoanFundBanked= Money.create();
    private Money expectedSocialFundBanked= Money.create();
    private Money expectedOtherFundBanked= Money.create();
    /**
     * Date, meeting id and cycle number start at 0, and groupUUID starts null.
     */
    private long date;
    private long meetingId;
    private long cycleNumber;
    private String groupUUID;

    /**
     * Leaves every field at its initialiser. Callers fill it afterwards through setters.
     */
    public BankCashConfirmation()
    {

    }


    /**
     * Field initialisers run first, then the assignments below replace them with the arguments, so
     * a null argument leaves that field null. The per-fund banked amounts, the expected per-fund
     * banked amounts, the three flags and id are not assigned here and keep their initial values.
     */
    private BankCashConfirmation(Money expectedBanked, Money expectedCashBF, Money prevBankBalance, Money amountBanked,
    		Money amountWithdrawn, Money currentBankBalance, Money confirmedCashBalance, Money cashDifference, Money socialfunds, Money otherfunds, Money loanfunds, Money confirmedSocialFund,
    		Money confirmedOtherFund, Money confirmedLoanFund,  Money contributionFromBank, Money socialfundFromBank, Money otherfundFromBank, long date, long meetingId, long cycleNumber, String groupUUID)
    {
        this.expectedBanked = expectedBanked;
        this.expectedCashBF = expectedCashBF;
        this.prevBankBalance = prevBankBalance;
        this.amountBanked = amountBanked;
        this.amountWithdrawn = amountWithdrawn;
        this.currentBankBalance = currentBankBalance;
        this.confirmedCashBalance = confirmedCashBalance;
        this.socialfunds= socialfunds;
        this.otherfunds = otherfunds;
        this.date = date;
        this.meetingId = meetingId;
        this.cycleNumber = cycleNumber;
        this.groupUUID = groupUUID;
        this.loanfunds = loanfunds;
        this.confirmedSocialFund = confirmedSocialFund;
        this.confirmedOtherFund = confirmedOtherFund;
        this.confirmedLoanFund = confirmedLoanFund;
        this.contributionFromBank = contributionFromBank;
        this.socialfundFromBank = socialfundFromBank;
        this.otherfundFromBank = otherfundFromBank;
    }

    /**
     * This is the only outside route to the private constructor, and it passes every argument on
     * in the same order. Seventeen parameters share the Money type, so swapping two of them still
     * compiles; callers must match positions exactly. The id stays 0 afterwards.
     */
    public static BankCashConfirmation createBankCashConfirmation(Money expectedBanked, Money expectedCashBF, Money prevBankBalance, Money amountBanked,
    		Money amountWithdrawn, Money currentBankBalance, Money confirmedCashBalance, Money cashDifference, Money socialfunds, Money otherfunds, Money loanfunds, Money confirmedSocialFund,
    		Money confirmedOtherFund, Money confirmedLoanFund, Money contributionFromBank, Money socialfundFromBank, Money otherfundFromBank, long date, long meetingId, long cycleNumber, String groupUUID)
    {
        return new BankCashConfirmation(expectedBanked, expectedCashBF, prevBankBalance, amountBanked, amountWithdrawn, currentBankBalance,
                confirmedCashBalance, cashDifference, socialfunds, otherfunds, loanfunds, confirmedSocialFund, confirmedOtherFund, confirmedLoanFund, contributionFromBank, socialfundFromBank, otherfundFromBank, date, meetingId, cycleNumber, groupUUID);
    }

    /**
     * contributionFromBank, socialfundFromBank and otherfundFromBank are separate amounts from the
     * confirmed and banked figures for the same funds.
     */
    public void setContributionFromBank(Money value) {
    	contributionFromBank = value;
    }

    public Money getContributionFromBank() {
    	return contributionFromBank;
    }

    public void setSocialfundFromBank(Money value) {
    	socialfundFromBank = value;
    }

    public Money getSocialfundFromBank() {
    	return socialfundFromBank;
    }

    public void setOtherfundFromBank(Money value) {
    	otherfundFromBank = value;
    }

    public Money getOtherfundFromBank() {
    	return otherfundFromBank;
    }

    public void setConfirmedSocialFund(Money value){
    	confirmedSocialFund = value;
    }

    public Money getConfirmedSocialFund() {
    	return confirmedSocialFund;
    }

    public void setConfirmedOtherFund(Money value) {
    	confirmedOtherFund = value;
    }

    public Money getConfirmedOtherFund() {
    	return confirmedOtherFund;
    }

    public void setConfirmedLoanFund(Money value) {
    	confirmedLoanFund = value;
    }

    public Money getConfirmedLoanFund() {
    	return confirmedLoanFund;
    }

    /**
     * These accessors read and write the loanfunds field, which is distinct from
     * confirmedLoanFund, loanFundBanked and expectedLoanFundBanked.
     */
    public void setLoanFunds(Money value) {
    	loanfunds = value;
    }

    public Money getLoanFunds() {
    	return loanfunds;
    }

    public void setOtherFunds(Money value) {
    	otherfunds = value;
    }

    public Money getOtherFunds() {
    	return otherfunds;
    }

    public void setSocialFunds(Money value) {
    	socialfunds = value;
    }

    public Money getSocialFunds() {
    	return socialfunds;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public long getMeetingId() {
        return meetingId;
    }

    /**
     * The getter is named Prev and its setter setPreviousBankBalance; both use the prevBankBalance
     * field.
     */
    public Money getPrevBankBalance()
    {
        return prevBankBalance;
    }

    public void setPreviousBankBalance(Money amount)
    {
        this.prevBankBalance = amount;
    }

    public Money getAmountBanked()
    {
        return amountBanked;
    }

    public void setAmountBanked(Money amount)
    {
        amountBanked = amount;
    }


    public Money getConfirmedCashBalance()
    {
        return confirmedCashBalance;
    }

    public void setConfirmedCashBalance(Money amount)
    {
        this.confirmedCashBalance = amount;
    }

    public Money getExpectedCashBF()
    {
        return expectedCashBF;
    }

    public void setExpectedCashBF(Money amount)
    {
        this.expectedCashBF = amount;
    }

    public long getDate() 
    {
		return date;
	}

	public void setDate(long date) 
	{
		this.date = date;
	}
	
	public Money getExpectedBanked()
	{
		return expectedBanked;
	}
	
	public void setExpectedBanked(Money amount)
	{
		expectedBanked = amount;
	}

	/**
	 * getCurrentBalance and setCurrentBalance read and write the currentBankBalance field.
	 */
	public Money getCurrentBalance() 
	{
		return currentBankBalance;
	}

	public void setCurrentBalance(Money amount) 
	{
		this.currentBankBalance = amount;
	}

	public Money getAmountWithdrawn() 
	{
		return amountWithdrawn;
	}

	public void setAmountWithdrawn(Money amount) 
	{
		amountWithdrawn = amount;
	}

	public long getCycleNumber()
	{
		return cycleNumber;
	}
	
	public void setCycleNumber(long cycleNumber)
	{
		this.cycleNumber = cycleNumber;
	}
	
	/**
	 * The group id is kept in the groupUUID field as a String, not a UUID object.
	 */
	public String getGroupId() 
	{
		return groupUUID;
	}

	public void setGroupId(String groupId) 
	{
		this.groupUUID = groupId;
	}

	/**
	 * Neither constructor sets id, so it is 0 until setId is called.
	 */
	public long getId() 
	{
        return id;
    }
	
	public void setId(long value) 
	{
        id = value;
    }

	public Money getExpectedLoanFundBanked() {
		return expectedLoanFundBanked;
	}

	public void setExpectedLoanFundBanked(Money value) {
		expectedLoanFundBanked = value;
	}

	public Money getExpectedSocialFundBanked() {
		return expectedSocialFundBanked;
	}

	public void setExpectedSocialFundBanked(Money value) {
		expectedSocialFundBanked = value;
	}
	
	public Money getExpectedOtherFundBanked() {
		return expectedOtherFundBanked;
	}

	public void setExpectedOtherFundBanked(Money value) {
		expectedOtherFundBanked = value;
	}

	public Money getLoanFundBanked() {
		return loanFundBanked;
	}

	public void setLoanFundBanked(Money value) {
		loanFundBanked = value;
	}

	public Money getSocialFundBanked() {
		return socialFundBanked;
	}

	public void setSocialFundBanked(Money value) {
		socialFundBanked = value;
	}

	public Money getOtherFundBanked() {
		return otherFundBanked;
	}

	public void setOtherFundBanked(Money value) {
		otherFundBanked = value;
	}


	public boolean isLoanFundConfirmationDone() {
		return loanFundConfirmationDone;
	}

	public void setLoanFundConfirmationDone(boolean value) {
		loanFundConfirmationDone = value;
	}

	public boolean isSocialFundConfirmationDone() {
		return socialFundConfirmationDone;
	}

	public void setSocialFundConfirmationDone(boolean value) {
		socialFundConfirmationDone = value;
	}

	public boolean isOtherFundConfirmationDone() {
		return otherFundConfirmationDone;
	}

	public void setOtherFundConfirmationDone(boolean value) {
		otherFundConfirmationDone = value;
	}


}
