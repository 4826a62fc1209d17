/*
 * Tracks one fine issued to a member: the original amount, how much has been paid, the remaining
 * balance, and when it was issued and last paid. create starts a new fine with nothing paid, while
 * getNew rebuilds one from values already known. pay then moves money from balance to paid.
 * Everything else is a plain accessor.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.utilities.Utils;

import java.util.Date;

public class MemberFine extends ModelBase {
	private long id;
	private long meetingID;
	private String groupUUID;
	private long cycleNumber;
	private String memberName;
	private long memberNumber;
	private String description;
	private Date paymentDate;
	private Money paid;
	private Money balance;
	private Money amount;
	private long issueDate;

	public void setPaid(Money paid) {
		this.paid = paid;
	}

	/**
	 * getIssuedate and getIssueDate both return issueDate.
	 */
	public long getIssuedate() {
		return issueDate;
	}

	public void setBalance(Money balance) {
		this.balance = balance;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMeetingID() {
		return meetingID;
	}

	/**
	 * @return the groupUUID
	 */
	public String getGroupID() {
		return groupUUID;
	}

	public String getMemberName() {
		return memberName;
	}

	public long getMemberNumber() {
		return memberNumber;
	}

	public String getDescription() {
		return description;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public Money getPaid() {
		return paid;
	}

	public Money getBalance() {
		return balance;
	}

	public Money getAmount() {
		return amount;
	}

	/**
	 * Rejects an overpayment: when isSmallerThan reports the balance below amountPaid, it changes
	 * nothing and returns null. Otherwise it subtracts the payment from balance, adds it to paid,
	 * records the payment date and returns the new balance. For example, with a 500 balance and
	 * nothing paid, paying 200 leaves balance 300 and paid 200, while paying 600 returns null.
	 */
	public Money pay(Money amountPaid, Date paymentDate) {
		if (this.balance.isSmallerThan(amountPaid)) {
			return null;
		} else {
			this.balance = balance.substract(amountPaid);
			this.paid = paid.add(amountPaid);
			this.paymentDate = paymentDate;

			// roundOffNearestFive is applied to the updated balance object just before it is
			// returned.
			balance.roundOffNearestFive();

			return balance;
		}
	}

	/**
	 * Copies every argument into the fields as given, with no check that paid plus balance matches
	 * amount; memberNumber arrives as an int and widens to long.
	 */
	public static MemberFine getNew(long id, long meetingID, String groupUUID, long cycleNumber, String memberName, int memberNumber, String description,
			Date paymentDate, Money paid, Money balance, Money amount, long issueDate) {
		MemberFine memberFine = new MemberFine();

		memberFine.id = id;
		memberFine.meetingID = meetingID;
		memberFine.groupUUID = groupUUID;
		memberFine.setCycleNumber(cycleNumber);
		memberFine.memberName = memberName;
		memberFine.memberNumber = memberNumber;
		memberFine.description = description;
		memberFine.paymentDate = paymentDate;
		memberFine.paid = paid;
		memberFine.balance = balance;
		memberFine.amount = amount;
		memberFine.issueDate = issueDate;

		return memberFine;
	}

	/**
	 * Sets id to 0, paid to new Money() and the payment date to the moment of creation, and takes
	 * issueDate from Utils.getTime().
	 */
	public static MemberFine create(long meetingID, String groupUUID, long cycleNumber, String memberName, long memberNumber, String description,
			Money amount) {
		MemberFine memberFine = new MemberFine();

		memberFine.id = 0;
		memberFine.meetingID = meetingID;
		memberFine.groupUUID = groupUUID;
		memberFine.setCycleNumber(cycleNumber);
		memberFine.memberName = memberName;
		memberFine.memberNumber = memberNumber;
		memberFine.description = description;
		memberFine.paymentDate = new Date();
		memberFine.paid = new Money();
		// balance and amount start as the same Money object; pay replaces balance with the result
		// of substract rather than touching amount.
		memberFine.balance = amount;
		memberFine.amount = amount;
		memberFine.issueDate = Utils.getTime();

		return memberFine;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(long cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public String getGroupUUID() {
		return groupUUID;
	}

	public void setGroupUUID(String groupUUID) {
		this.groupUUID = groupUUID;
	}

	public long getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(long issueDate) {
		this.issueDate = issueDate;
	}

	public void setMeetingID(long meetingID) {
		this.meetingID = meetingID;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNumber(long memberNumber) {
		this.memberNumber = memberNumber;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setAmount(Money amount) {
		this.amount = amount;
	}

}
