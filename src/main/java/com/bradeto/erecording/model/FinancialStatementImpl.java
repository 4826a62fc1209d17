package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

/**
 * Base holder for statement totals. Every field starts as Money.create(), so getters return a
 * value before any setter runs. Setters keep the given reference without checks. Storing null
 * makes the matching getter return null. A null banked, withdrawn, cash in or cash out makes
 * getTotalBank or getTotalCash throw NullPointerException.
 */
public abstract class FinancialStatementImpl implements FinancialStatement {

	/**
	 * Fines paid by members.
	 */
	private Money totalFineIncomePaid = Money.create();

	/**
	 * Other income.
	 */
	private Money totalOtherIncome = Money.create();

	/**
	 * Total loan repayments. Principal and Interest.
	 */
	private Money totalLoanRepayments = Money.create();

	/**
	 * Total amount of savings submitted by members.
	 */
	private Money totalSavings = Money.create();

	/**
	 * Total amount of savings withdrawn by members at shareout.
	 */
	private Money totalSavingsWithdrawn = Money.create();

	/**
	 * Total amount of expenses
	 */
	private Money totalExpenses = Money.create();

	/**
	 * Total amount of shareout expenses
	 */
	private Money totalShareoutExpenses = Money.create();

	/**
	 * Total amount of loans issued by group to members.
	 */
	private Money issuedLoans = Money.create();
	
	/**
	 * Total amount of money from properties used for investment of the group and which were bought in the cycle.
	 */
	private Money totalPropertyBought = Money.create();
	
	/**
	 * Total amount of money from properties used for investment of the group and which were sold in the cycle.
	 */
	private Money totalPropertySold = Money.create();
	
	/**
	 * Total expenses used to pay-out profits and savings for exiting members in a cycle.
	 */
	private Money totalMemberExitProfitExpense = Money.create();
	
	/**
	 * Total cash given to group from social fund members.
	 */
	private Money socialFundsContribution = Money.create();
	
	/**
	 * Total cash paid out from social fund to members.
	 */
	private Money socialFundsPaidOut = Money.create();	

	/**
	 * Total amount of social fund paid back.
	 */
	private Money socialFundsPaidBack = Money.create();
	
	/**
	 * Total amount of social fund taken from the bank.
	 */
	private Money socialFundFromBank = Money.create();
	
	/**
	 * Total amount of social fund additions to bank account.
	 */
	private Money socialFundBanked = Money.create();

	/**
	 * Total cash given to group from other fund members.
	 */
	private Money otherFundsContribution = Money.create();
	
	/**
	 * Total cash paid out from other fund to members.
	 */
	private Money otherFundsPaidOut = Money.create();

	/**
	 * Total amount of other fund paid back.
	 */
	private Money otherFundsPaidBack = Money.create();
	
	/**
	 * Total amount of other fund taken from the bank.
	 */
	private Money otherFundFromBank = Money.create();
	
	/**
	 * Total amount of other fund additions to bank account.
	 */
	private Money otherFundBanked = Money.create();
	
	/**
	 * Total interest charged on all loans on group loan book.
	 */
	private Money totalInterestCharged = Money.create();
	
	/**
	 * Amount of money banked.
	 */
	private Money banked = Money.create();
	
	/**
	 * Amount of money withdrawn.
	 */
	private Money withdrawn = Money.create();

	/**
	 * Total loan fund withdrawn from bank.
	 */
	private Money loanFundFromBank = Money.create();
	
	/**
	 * Total loan fund additions to bank account.
	 */
	private Money loanFundBanked = Money.create();
	
	/**
	 * Total cash in.
	 */
	private Money totalCashIn = Money.create();
	
	/**
	 * Total cash out.
	 */
	private Money totalCashOut = Money.create();


	/**
	 * The total amount of loan fund money available at the start of the meeting.
	 */
	private Money loanFundAtStartOfMeeting = Money.create();
	
	/**
	 * The total amount of social fund money available at the start of the meeting.
	 */
	private Money socialFundAtStartOfMeeting = Money.create();
	
	/**
	 * The total amount of other fund money available at the start of the meeting.
	 */
	private Money otherFundAtStartOfMeeting = Money.create();

	public Money getTotalFineIncomePaid() {
		return this.totalFineIncomePaid;
	}

	/**
	 * Each setter stores the given Money as is, with no copy and no null or sign check.
	 */
	public void setLoanFundFromBank(Money value) {
		this.loanFundFromBank = value;
	}

	public Money getLoanFundFromBank() {
		return this.loanFundFromBank;
	}

	public void setSocialFundFromBank(Money value) {
		this.socialFundFromBank = value;
	}

	public Money getSocialFundFromBank() {
		return this.socialFundFromBank;
	}

	public void setOtherFundFromBank(Money value) {
		this.otherFundFromBank = value;
	}

	public Money getOtherFundFromBank() {
		return this.otherFundFromBank;
	}
	
	/**
	 *
	 * @return the totalOtherIncome
	 */
	public Money getTotalOtherIncome() {
		return this.totalOtherIncome;
	}

	/**
	 * @return the totalLoanRepayments
	 */
	public Money getTotalLoanRepayments() {
		return this.totalLoanRepayments;
	}
	
	/**
	 *
	 * @return the totalSavings
	 */
	public Money getTotalSavings() {
		return this.totalSavings;
	}

	/**
	 * @return the totalSavingsWithdrawn
	 */
	public Money getTotalSavingsWithdrawn() {
		return this.totalSavingsWithdrawn;
	}

	/**
	 * Total group cash used to pay expenses.
	 * @return the totalExpenses
	 */
	public Money getTotalExpenses() {
		return this.totalExpenses;
	}

	/**
	 * Total group cash paid out for shareout expenses.
	 * @return the totalShareoutExpenses
	 */
	public Money getTotalShareoutExpenses() {
		return this.totalShareoutExpenses;
	}

	public Money getIssuedLoans() {
		return this.issuedLoans;
	}

	/**
	 * @return the banked
	 */
	public Money getBanked() {
		return this.banked;
	}
	
	/**
	 * @return the withdrawn
	 */
	public Money getWithdrawn() {
		return this.withdrawn;
	}
	
	/**
	 * Absolute banked amount less the withdrawn amount.
	 * @return the total bank amount
	 */
	public Money getTotalBank() {
		// The sign of banked is dropped, but withdrawn is subtracted as stored. For example,
		// banked -500 and withdrawn 200 give 300; banked 500 and withdrawn -200 give 700.
		return this.banked.abs().substract(this.withdrawn);
	}
	
	public Money getTotalCashIn() {
		return this.totalCashIn;
	}
	
	public Money getTotalCashOut() {
		return this.totalCashOut;
	}
	
	public Money getTotalCash() {
		// Adds the two stored totals and applies no sign here, so any sign on cash out comes from
		// whoever set it. For example, cash in 800 and cash out -300 give 500, while cash out
		// stored as 300 gives 1100.
		return this.totalCashIn.add(this.totalCashOut);
	}
	
	/**
	 * Social and other funds each keep contribution, paid out, paid back, from-bank and banked
	 * totals as separate values; none is derived from the others here.
	 */
	public Money getSocialFundsContribution() {
		return this.socialFundsContribution;
	}
	
	public void setSocialFundsContribution(Money socialFundsContribution) {
		this.socialFundsContribution = socialFundsContribution;
	}

	public Money getOtherFundsContribution() {
		return this.otherFundsContribution;
	}

	public void setOtherFundsContribution(Money otherFundsContribution) {
		this.otherFundsContribution = otherFundsContribution;
	}

	public Money getSocialFundsPaidBack() {
		return this.socialFundsPaidBack;
	}

	public void setSocialFundsPaidBack(Money socialFundsPaidBack) {
		this.socialFundsPaidBack = socialFundsPaidBack;
	}

	/**
	 * Money available at the start of meeting.
     */
	final protected Money getBaseLoanFundAtStartOfMeeting() {
		return this.loanFundAtStartOfMeeting;
	}

	/**
	 * Money available at the start of meeting.
     */
	final protected void setBaseLoanFundAtStartOfMeeting(Money loanFundAtStartOfMeeting) {
		this.loanFundAtStartOfMeeting = loanFundAtStartOfMeeting;
	}
	
	/**
	 * Money available at the start of meeting.
     */
	final protected Money getBaseSocialFundAtStartOfMeeting() {
		return this.socialFundAtStartOfMeeting;
	}

	/**
	 * Money available at the start of meeting.
     */
	final protected void setBaseSocialFundAtStartOfMeeting(Money socialFundAtStartOfMeeting) {
		this.socialFundAtStartOfMeeting = socialFundAtStartOfMeeting;
	}
	
	/**
	 * Money available at the start of meeting.
     */
	final protected Money getBaseOtherFundAtStartOfMeeting() {
		return this.otherFundAtStartOfMeeting;
	}

	/**
	 * Money available at the start of meeting.
     */
	final protected void setBaseOtherFundAtStartOfMeeting(Money otherFundAtStartOfMeeting) {
		this.otherFundAtStartOfMeeting = otherFundAtStartOfMeeting;
	}

	/**
	 * The total amount of money paid out to members in form of benefits.
	 *
	 * @return The total amount of money paid out.
     */
	public Money getSocialFundsPaidOut() {
		return this.socialFundsPaidOut;
	}

	public void setSocialFundsPaidOut(Money paidOut) {
		this.socialFundsPaidOut = paidOut;
	}

	public void setTotalFineIncomePaid(Money value) {
		this.totalFineIncomePaid = value;
	}

	public void setTotalOtherIncome(Money value) {
		this.totalOtherIncome = value;
	}

	public void setTotalLoanRepayments(Money value) {
		this.totalLoanRepayments = value;
	}

	public void setTotalSavings(Money value) {
		this.totalSavings = value;
	}

	public void setTotalSavingsWithdrawn(Money value) {
		this.totalSavingsWithdrawn = value;
	}

	public void setTotalExpenses(Money value) {
		this.totalExpenses = value;
	}

	public void setTotalShareoutExpenses(Money value) {
		this.totalShareoutExpenses = value;
	}

	/**
	 * The amount of all loan issued.
	 * @param value
     */
	public void setIssuedLoans(Money value) {
		this.issuedLoans = value;
	}
	
	public Money getOtherFundsPaidOut() {
		return this.otherFundsPaidOut;
	}
	
	public void setOtherFundsPaidOut(Money otherFundsPaidOut) {
		this.otherFundsPaidOut = otherFundsPaidOut;
	}

	/**
	 * Only the magnitude reaches getTotalBank, so 500 and -500 give the same bank total.
	 */
	public void setBanked(Money value) {
		this.banked = value;
	}

	/**
	 * Subtracted as stored in getTotalBank, so a negative value raises the bank total.
	 */
	public void setWithdrawn(Money value) {
		this.withdrawn = value;
	}

	/**
	 * Interest charged from all loans.
	 * @return the totalInterestCharged
     */
	public Money getTotalInterestCharged() {
		return this.totalInterestCharged;
	}

	/**
	 * Interest charged from all loans.
	 * @param value
     */
	public void setTotalInterestCharged(Money value) {
		this.totalInterestCharged = value;
	}

	/**
	 * Feeds getTotalCash together with the cash out total.
	 */
	public void setTotalCashIn(Money value) {
		this.totalCashIn = value;
	}

	/**
	 * Added, not subtracted, in getTotalCash; its sign carries straight through to that sum.
	 */
	public void setTotalCashOut(Money value) {
		this.totalCashOut = value;
	}

	public Money getOtherFundsPaidBack() {
		return this.otherFundsPaidBack;
	}

	public void setOtherFundsPaidBack(Money otherFundsPaidBack) {
		this.otherFundsPaidBack = otherFundsPaidBack;
	}

	public Money getSocialFundBanked() {
		return this.socialFundBanked;
	}

	public void setSocialFundBanked(Money socialFundBanked) {
		this.socialFundBanked = socialFundBanked;
	}

	public Money getOtherFundBanked() {
		return this.otherFundBanked;
	}

	public void setOtherFundBanked(Money otherFundBanked) {
		this.otherFundBanked = otherFundBanked;
	}

	public Money getLoanFundBanked() {
		return this.loanFundBanked;
	}

	public void setLoanFundBanked(Money loanFundBanked) {
		this.loanFundBanked = loanFundBanked;
	}
	
	public Money getTotalPropertyBought() {
		return this.totalPropertyBought;
	}
	
	public void setTotalPropertyBought(Money totalPropertyBought) {
		this.totalPropertyBought = totalPropertyBought;
	}
	
	public Money getTotalPropertySold() {
		return this.totalPropertySold;
	}
	
	public void setTotalPropertySold(Money totalPropertySold) {
		this.totalPropertySold = totalPropertySold;
	}

	public Money getTotalMemberExitProfitExpense() {
		return this.totalMemberExitProfitExpense;
	}

	public void setTotalMemberExitProfitExpense(Money totalMemberExitProfitExpense) {
		this.totalMemberExitProfitExpense = totalMemberExitProfitExpense;
	}
}
