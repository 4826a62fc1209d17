/*
 * Plain field-backed implementation of LoanAdapterModel. Each setter stores the given value or
 * reference as is, with no validation, so Money objects are shared with the caller. The static
 * factory creates a partly filled model from loan payment values.
 */
package com.bradeto.erecording.activity.models;

import com.bradeto.erecording.math.Money;

public class LoanAdapterModelBase implements LoanAdapterModel {

	private Money loanedAmnt;
	private String memberName;
	private long memberNumber;
	private long loanNumber;
	private Money totalLoan;
	private long dueDate;
	private long paymentDate;
	private long issueDate;
	private long cycleNumber;
	private Money loanBalance;
	private boolean isLoanOverdueOnDate;
	private boolean isRolledOver;
	private long meetingID;
	private String groupUUID;
	private boolean loanRating;
	private Money totalInterestDue;
	/**
	 * Every getter returns whatever was last set, and Money and String fields stay null until a
	 * setter is called.
	 */
	public Money getLoanBalance() {
		return loanBalance;
	}

	public void setLoanBalance(Money lnBalance) {
		loanBalance = lnBalance;
	}

	public long getDueDate() {
		return dueDate;
	}

	public void setDueDate(long dDate) {
		dueDate = dDate;
	}

	public boolean isRolledOver() {
		return isRolledOver;
	}

	public void setRolledOver(boolean isRollOver) {
		isRolledOver = isRollOver;
	}

	public boolean isLoanRating() {
		return loanRating;
	}

	public void setLoanRating(boolean lnRating) {
		loanRating = lnRating;
	}

	public long getMeetingID() {
		return meetingID;
	}

	public void setMeetingID(long mID) {
		meetingID = mID;
	}

	public String getGroupUUID() {
		return groupUUID;
	}

	public void setGroupUUID(String groupUUID) {
		this.groupUUID = groupUUID;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(long cycNumber) {
		cycleNumber = cycNumber;
	}

	public long getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(long issDate) {
		issueDate = issDate;
	}

	public long getLoanNumber() {
		return loanNumber;
	}

	public void setLoanNumber(long value) {
		loanNumber = value;
	}

	public long getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(long value) {
		memberNumber = value;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String val) {
		memberName = val;
	}

	public Money getLoanedAmount() {
		return loanedAmnt;
	}

	public void setLoanedAmount(Money lnAmnt) {
		loanedAmnt = lnAmnt;
	}

	public Money getTotalLoan() {
		return totalLoan;
	}

	public void setTotalLoan(Money ttlLoan) {
		totalLoan = ttlLoan;
	}

	public Money getTotalInterestDue() {
		return totalInterestDue;
	}

	public void setTotalInterestDue(Money totalIntDue) {
		totalInterestDue = totalIntDue;
	}

	public long getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(long pymntDate) {
		paymentDate = pymntDate;
	}
	
	/**
	 * Sets only balance, due date, payment date, loaned amount and rating; every other property
	 * keeps its default of null, 0 or false, so callers must not expect member, loan number or
	 * total loan data from the result.
	 */
	public static LoanAdapterModel updateFromLoanPayment(Money loanBalance, long dueDate, 
			long paymentDate, Money loanAmount, boolean lnRating){
		LoanAdapterModel model = new LoanAdapterModelBase();
		model.setLoanBalance(loanBalance);
		model.setDueDate(dueDate);
		model.setPaymentDate(paymentDate);
		model.setLoanedAmount(loanAmount);
		model.setLoanRating(lnRating);
		return model;
		
	}
	

}
