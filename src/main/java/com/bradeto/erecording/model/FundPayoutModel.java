/*
 * Holds one payout from a group fund to a member, including what was owed, what was paid and what
 * balance remains. It also records who receives the payout and why, which fund pays it, and its
 * dates. It ties the payout to a group, a cycle and a meeting. Values arrive through the
 * constructor or setters, and no code here keeps amount, paid and balance consistent with each
 * other. isFundOverdueOnDate is the only behaviour: it hands paymentDate and the caller's date to
 * DateWithoutTime.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.math.Money;

public class FundPayoutModel extends ModelBase {

    private long id;
    /**
     * date and paymentDate are raw long values, and only paymentDate takes part in the overdue
     * check.
     */
    private long date;
    private long paymentDate;
    private Money amount;
    private String withdrawalReason;
    private String beneficiaryName;
    private String memberName;
    private long memberNumber;
    private Money paid;
    private Money balance;
    private FundType fundType;
    /**
     * Stored as a String even though Group holds its UUID as a UUID; it is read and written
     * through getGroupID and setGroupID.
     */
    private String groupUUID;
    private long cycleNumber;
    private long meetingId;
    /**
     * Only stored and returned; nothing in this class reads it to decide anything.
     */
    private boolean payable;



    public FundPayoutModel() {
        super();

    }

    /**
     * Passes an empty group id and zero for cycle number and meeting id, so callers set those
     * through setters afterwards. Note that payable comes before paid here but is last in the full
     * constructor.
     */
    public static FundPayoutModel getNew(int id, long date, long paymentDate, Money amount, String withdrawalReason, String beneficiaryName,
                                  String memberName, long memberNumber, boolean payable,Money paid,Money balance,FundType fundType) {
        FundPayoutModel out = new FundPayoutModel(id,date,paymentDate,amount,withdrawalReason,beneficiaryName,memberName,memberNumber,paid,balance,fundType,"",0,0,payable);
        return out;
    }

    /**
     * ID and meetingId arrive as int but are stored in long fields, so ids beyond int range can
     * only be set through setId and setMeetingId.
     */
    public FundPayoutModel(int ID, long date, long paymentDate, Money amount, String withdrawalReason, String beneficiaryName,
                           String memberName, long memberNumber, Money paid, Money balance, FundType fundType,
                           String groupID, long cycleNumber, int meetingId, boolean payable) {
        super();
        this.id = ID;
        this.date = date;
        this.paymentDate = paymentDate;
        this.amount = amount;
        this.withdrawalReason = withdrawalReason;
        this.beneficiaryName = beneficiaryName;
        this.memberName = memberName;
        this.memberNumber = memberNumber;
        this.paid = paid;
        this.balance = balance;
        this.fundType = fundType;
        this.groupUUID = groupID;
        this.cycleNumber = cycleNumber;
        this.meetingId = meetingId;
        this.payable = payable;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setFundType(FundType fundType) {
        this.fundType = fundType;
    }

    public FundType getFundType() {
        return this.fundType;
    }

	public void setBalance(Money balance) {
		this.balance = balance;
	}

	public Money getBalance() {
		return this.balance;
	}

	public void setPaid(Money paid) {
		this.paid = paid;
	}

	public Money getPaid() {
		return this.paid;
	}

	/**
	 * Sets the reason associated with the payout.
	 * @param withdrawalReason
	 */
	public void setWithdrawalReason(String withdrawalReason) {
		this.withdrawalReason = withdrawalReason;
	}

	public void setMemberNumber(long memberNumber) {
		this.memberNumber = memberNumber;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public void setAmount(Money amount) {
		this.amount = amount;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getGroupID() {
		return groupUUID;
	}

	public void setGroupID(String groupID) {
		this.groupUUID = groupID;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(long cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public long getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(long meetingId) {
		this.meetingId = meetingId;
	}

	public boolean isPayable() {
		return payable;
	}

	public void setPayable(boolean payable) {
		this.payable = payable;
	}

	public String getWithdrawalReason() {
		return withdrawalReason;
	}

	public long getMemberNumber() {
		return memberNumber;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public Money getAmount() {
		return amount;
	}

	public long getDate() {
		return date;
	}

	public long getId() {
		return id;
	}

	/**
	 * Check if the payout is overdue on the given date.
	 * @param currentDate
	 * @return true if the payment date is overdue on this date
	 */
	public boolean isFundOverdueOnDate(final long currentDate) {
		// Only paymentDate is compared against currentDate, so a payout with an unset paymentDate
		// of 0 is judged against that value.
		return DateWithoutTime.isOverDue(currentDate, this.paymentDate);
	}
}
