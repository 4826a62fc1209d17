/*
 * Carries one loan repayment record, extending LoanPayment with member, amount, balance, rollover,
 * rating and meeting fields. Instances come either from the no-argument constructor, which leaves
 * the defaults below, or from the full constructor, which the static factory calls after
 * reordering its arguments. Only two methods do more than get or set: the due and overdue checks,
 * which compare dueDate with a given date through DateWithoutTime. Neither constructor sets
 * interestPaid or interestBalance, so they keep their Money.create() defaults until their setters
 * are called.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.activity.loanpayment.LoanPayment;
import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.math.Money;

//Loan repayment model
public class LoanPaymentModel extends LoanPayment {

	
	/**
	 * Five distinct int codes, 1 to 5; status defaults to 0, which matches none of them.
	 */
	public static final int NORMAL = 1;
	public static final int OPTIONS = 2;
	public static final int FULL = 3;
	public static final int ROLLOVER = 4;
	public static final int CHARGE_FINE = 5;
	
	/**
	 * These defaults matter only on the no-argument constructor path; there dueDate, id, meetingID
	 * and cycleNumber fall to 0 and groupUUID to null.
	 */
	private long memberNumber = 0;
	private long dueDate;
	private Money loanAmount = Money.create();
	private Money amountPaid = Money.create();
	private Money rolloverAmount = Money.create();
	private Money loanBalance = Money.create();
	private int rolloverCount = 0;
	private boolean rolledOver;
	private long paymentDate = 0;
	private long id;
	private int status = 0;
	private long loanNumber = 0;
	private boolean loanRating;
	private long meetingID;
	private long cycleNumber;
	private String groupUUID;
	private Money interestPaid = Money.create();
	private Money interestBalance = Money.create();


    private int paymentNo;


	/**
	 * Factory and constructor take the same values in different orders: id moves from first to
	 * tenth place, and meetingID moves from last to just after paymentNo, ahead of groupUUID and
	 * cycleNumber. Changing either signature means checking this call, since many parameters share
	 * a type and a swap would still compile.
	 */
	public static LoanPaymentModel getNewLoanRepayment(long id, long memberNumber, Money loanAmount, long dueDate, Money amountPaid, Money rolloverAmount,
                                                       Money loanBalance, boolean rolledOver, int rolloverCount, boolean loanRating, long paymentDate, int status,
													   long loannumber, int paymentNo, String groupUUID, long cycleNumber, long meetingID){
		return new LoanPaymentModel(memberNumber, loanAmount, dueDate, amountPaid, rolloverAmount, loanBalance,
                                    rolledOver, rolloverCount, loanRating, id, paymentDate, status, loannumber, paymentNo, meetingID, groupUUID, cycleNumber);

	}
	
	
	
	public LoanPaymentModel(){
		
	}
	
	/**
	 * The loanCall parameter is what lands in loanBalance; the factory passes its loanBalance
	 * argument here.
	 */
	public LoanPaymentModel(long memberNumber, Money loanAmount, long dueDate, Money amountPaid, Money rolloverAmount, Money loanCall,
	boolean rolledOver, int rolloverCount, boolean loanRating, long id, long paymentDate, int status, long loannumber, int paymentNo, long meetingID, String groupUUID, long cycleNumber){
		
		this.memberNumber = memberNumber;
		this.loanAmount = loanAmount;
		this.dueDate = dueDate;
		this.amountPaid = amountPaid;
		this.rolloverAmount = rolloverAmount;
		this.loanBalance = loanCall;
		this.rolledOver = rolledOver;
		this.rolloverCount = rolloverCount;
		this.loanRating = loanRating;
		this.id = id;
		this.paymentDate = paymentDate;
		this.status = status;
		this.loanNumber = loannumber;
		this.paymentNo = paymentNo;
		this.meetingID = meetingID;
		this.groupUUID = groupUUID;
		this.cycleNumber = cycleNumber;
			
	}


    /**
     * Getter and setter casing differ: getMeetingId pairs with setMeetingID, and getGroupId with
     * setGroupID.
     */
    public long getMeetingId() {
        return meetingID;
    }

    public void setMeetingID(long meetingID) {
        this.meetingID = meetingID;
    }

    public String getGroupId() {
        return groupUUID;
    }

    public void setGroupID(String groupUUID) {
        this.groupUUID = groupUUID;
    }

    public long getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(long cycleNumber) {
        this.cycleNumber = cycleNumber;
    }
	
	public long getMemberNumber() {
		return memberNumber;
	}
	
	public void setMemberNumber(long memberNumber) {
		this.memberNumber = memberNumber;
	}
	
	public Money getLoanAmount() {
		return loanAmount;
	}
	
	public void setLoanAmount(Money loanAmount) {
		this.loanAmount = loanAmount;
	}
	

	public Money getAmountPaid() {
		return amountPaid;
	}
	
	public void setAmountPaid(Money amountPaid) {
		this.amountPaid = amountPaid;
	}
	
	public Money getRolloverAmount() {
		return rolloverAmount;
	}
	
	/**
	 * Despite the parameter name interestDeposit, this sets rolloverAmount.
	 */
	public void setRolloverAmount(Money interestDeposit) {
		this.rolloverAmount = interestDeposit;
	}
	
	public Money getLoanBalance() {
		return loanBalance;
	}
	
	public void setLoanBalance(Money loanBalance) {
		this.loanBalance = loanBalance;
	}
	
	public boolean isRolledOver() {
		return rolledOver;
	}
	
	public void setRolledOver(boolean rolledOver) {
		this.rolledOver = rolledOver;
	}
	
	public int getRolloverCount() {
		return rolloverCount;
	}
	
	public void setRolloverCount(int rolloverCount) {
		this.rolloverCount = rolloverCount;
	}
	
	public boolean getLoanRating() {
		return loanRating;
	}
	
	public void setLoanRating(boolean loanRating) {
		this.loanRating = loanRating;
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getPaymentDate() {
		return paymentDate;
	}
	
	public void setPaymentDate(long paymentDate) {
		this.paymentDate = paymentDate;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getLoanNumber() {
		return loanNumber;
	}
	public void setLoanNumber(long loannumber) {
		this.loanNumber = loannumber;
	}

	public int getPaymentNo() {
		return paymentNo;
	}

	public void setPaymentNo(int paymentNo) {
		this.paymentNo = paymentNo;
	}

	public long getDueDate() {
		return dueDate;
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
	}

	/**
	 * The interest fields are set only through these setters, since neither constructor nor the
	 * factory assigns them.
	 */
	public Money getInterestPaid() {
		return interestPaid;
	}
	public void setInterestPaid(Money ip){
		this.interestPaid = ip;
	}
	public Money getInterestBalance() {
		return interestBalance;
	}

	public void setInterestBalance(Money interestBalance) {
		this.interestBalance = interestBalance;
	}

	/**
	 * The due check passes dueDate first, then currentDate; the overdue check passes currentDate
	 * first. They differ in which DateWithoutTime comparison they call and in argument order.
	 */
	public boolean isLoanDueOnDate(long currentDate) {
		return DateWithoutTime.isDateBeforeDate(dueDate, currentDate);
	}

	/**
	 * Both checks read dueDate as it stands; on a model from the no-argument constructor that has
	 * not had setDueDate called, dueDate is 0.
	 */
	public boolean isLoanOverdueOnDate(long currentDate) {
		return DateWithoutTime.isDateAfterDate(currentDate, dueDate);
	}
}
