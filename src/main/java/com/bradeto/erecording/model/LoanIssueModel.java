/*
 * Holds one loan-issue record as plain fields with getters and setters, with further behaviour
 * coming only from ModelBase. The static factory builds a fresh instance and fills every field
 * through the setters, so a change to any setter also changes what the factory produces. The four
 * Money fields start as Money.create() values, but each setter replaces the reference outright, so
 * a null passed to the factory or to a setter is stored as null. The String and int constants sit
 * beside the fields for callers to use; nothing in this class reads them.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class LoanIssueModel extends ModelBase {
	
	public static final String CLOSED = "Closed";
	public static final String ROLL_OVER = "RollOver";
	public static final String LOAN_ISSUE = "LoanIssue";
	public static final String LOAN_TOPUP = "Topup";
	public static final String TOPPED_UP = "Topped Up";

	/**
	 * NEW_LOAN through TOP_UP_EDIT are the distinct values 1 to 4; PERIOD also equals 1, so it
	 * cannot be told apart from NEW_LOAN by value alone.
	 */
	public static final int NEW_LOAN = 1;
	public static final int NEW_LOAN_EDIT = 2;
	public static final int TOP_UP = 3;
	public static final int TOP_UP_EDIT = 4; 
	public static final int PERIOD = 1;
	
	private long id;
	private long cycleNumber;
	private long loanNumber;
	private long borrowerNumber;
	private long issueDate;
	private long paymentDate;
	private String borrowerName;
	private long meetingId;
	private int paymentPeriod;
	private int guarantor;
	private String info;
	/**
	 * Status here is a boolean, unlike the int status code kept by LoanPaymentModel.
	 */
	private boolean status;
	private String groupUUID;
	private Money loanedAmount = Money.create();
	private Money totalLoan = Money.create();
	private Money totalInterestDue = Money.create();
	private Money toppedUpLoanAmount = Money.create();


	/**
	 * Arguments map by position to setters, not by name: meeetingId goes to meetingId, groupId to
	 * groupUUID, borrower_number through setBorrowNumber, info through setDescription, repay_date
	 * to paymentDate and topupAmnt to toppedUpLoanAmount. Each of the 17 fields is assigned, id
	 * included.
	 */
	public static LoanIssueModel getNewLoanIssueModel(long id, long meeetingId, String groupId,
													  long cycleNumber, long issue_date, long loan_number,
													  long borrower_number, String borrower_name,
													  Money loaned_amnt, Money total_loan, int payment_period, 
													  Money total_interest_due, int guarantor, boolean status, String info,long repay_date, Money topupAmnt) {
		LoanIssueModel loanIssueModel = new LoanIssueModel();

		loanIssueModel.setId(id);
		loanIssueModel.setMeetingId(meeetingId);
		loanIssueModel.setGroupId(groupId);
		loanIssueModel.setCycleNumber(cycleNumber);
		loanIssueModel.setIssueDate(issue_date);
		loanIssueModel.setLoanNumber(loan_number);
		loanIssueModel.setBorrowNumber(borrower_number);
		loanIssueModel.setBorrowerName(borrower_name);
		loanIssueModel.setLoanAmount(loaned_amnt);
		loanIssueModel.setTotalLoan(total_loan);
		loanIssueModel.setPaymentPeriod(payment_period);
		loanIssueModel.setTotalInterest(total_interest_due);
		loanIssueModel.setGuarantorNumber(guarantor);
		loanIssueModel.setStatus(status);
		loanIssueModel.setDescription(info);
		loanIssueModel.setPaymentDate(repay_date);
		loanIssueModel.setTopUpLoanAmount(topupAmnt);
		
		return loanIssueModel;

	}

	public void setPaymentDate(long value) {
		this.paymentDate = value;
	}

	public long getPaymentDate() {
		return this.paymentDate;
	}

	public void setCycleNumber(long value) {
		this.cycleNumber = value;
	}

	public long getCycleNumber() {
		return this.cycleNumber;
	}

	/**
	 * The group identifier is kept as a String in groupUUID, with no parsing or format check here.
	 */
	public void setGroupId( String value) {
		this.groupUUID = value;
	}

	public String getGroupId() {
		return this.groupUUID;
	}

	public void setMeetingId(long value) {
		this.meetingId = value;
	}

	public long getMeetingId() {
		return this.meetingId;
	}
	
	public void setId(long value) {
		this.id = value;
	}

	public long getId() {
		return this.id;
	}

	public void setStatus(boolean value) {
		this.status = value;
	}

	public boolean getStatus() {
		return this.status;
	}

	public void setGuarantorNumber(int value) {
		this.guarantor = value;
	}

	public int getGuarantorNumber() {
		return this.guarantor;
	}

	public void setTotalInterest(Money value) {
		this.totalInterestDue = value;
	}

	public Money getTotalInterest() {
		return this.totalInterestDue;
	}

	public void setPaymentPeriod(int value) {
		this.paymentPeriod = value;
	}

	public int getPaymentPeriod() {
		return this.paymentPeriod;
	}

	public void setTotalLoan(Money value) {
		this.totalLoan = value;
	}
	public Money getTotalLoan() {
		return this.totalLoan;
	}

	/**
	 * The loan amount is stored in loanedAmount, apart from totalLoan; nothing in this class keeps
	 * the two consistent.
	 */
	public void setLoanAmount(Money value) {
		this.loanedAmount = value;
	}

	public Money getLoanAmount() {
		return this.loanedAmount;
	}

	public void setBorrowerName(String value) {
		this.borrowerName = value;
	}

	public String getBorrowerName() {
		return this.borrowerName;
	}

	/**
	 * setBorrowNumber and getBorrowNumber are the accessors for borrowerNumber.
	 */
	public void setBorrowNumber(long value) {
		this.borrowerNumber = value;
	}

	public long getBorrowNumber() {
		return this.borrowerNumber;
	}

	public void setLoanNumber(long value) {
		this.loanNumber = value;
	}

	public long getLoanNumber() {
		return this.loanNumber;
	}

	public void setIssueDate(long value) {
		this.issueDate = value;
	}

	public long getIssueDate() {
		return this.issueDate;
	}

	/**
	 * The description accessors read and write the info field.
	 */
	public String getDescription() {
		return this.info;
	}

	public void setDescription(String value) {
		this.info = value;
	}

	public Money getTopUpLoanAmount() {
		return this.toppedUpLoanAmount;
	}

	/**
	 * Replaces the Money.create() default; the factory always calls this, so a factory-built model
	 * holds whatever topupAmnt it was given.
	 */
	public void setTopUpLoanAmount(Money toppedUpAmount) {
		this.toppedUpLoanAmount = toppedUpAmount;
	}
}
