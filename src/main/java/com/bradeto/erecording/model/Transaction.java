/*
 * Records one money movement in a group's books: amount, description, type, debit flag, date in
 * milliseconds, meeting, cycle, group and the id of a related record. Instances come from the
 * empty constructor plus setters, from createTransaction, which only forwards to the private full
 * constructor, or from get, which builds a fine payment.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

import java.util.Date;

public class Transaction extends ModelBase {

	private long id;
	private Money amount;
	private String description;
	private TransactionType type;
	/**
	 * True marks the entry as a debit; get sets it true for fine payments.
	 */
	private boolean debit;
	private long date;	//time in miliseconds
	private long meetingId;	//which meeting
	private long cycleNumber;	//which cycle
	private String groupUUID; //which group
	private long relatedId; //other objects like contribution, loan etc.

	public static Transaction createTransaction(long id, Money amount, String description, TransactionType type,
			boolean debit, long date, long meetingId, long cycleNumber,
			String groupUUID, long relatedId) {
		return new Transaction(id, amount, description, type,
				debit, date, meetingId, cycleNumber,
				groupUUID, relatedId);
	}

	/**
	 * Leaves every field at its default: ids, cycle and date 0, debit false, object fields null.
	 */
	public Transaction() { }

	private Transaction(long id, Money amount, String description, TransactionType type,
			boolean debit, long date, long meetingId, long cycleNumber,
			String groupUUID, long relatedId) {

		this.id = id;
		this.amount = amount;
		this.description = description;
		this.type = type;
		this.debit = debit;
		this.date = date;

		this.meetingId = meetingId;
		this.cycleNumber = cycleNumber;
		this.groupUUID = groupUUID;
		this.relatedId = relatedId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Money getAmount() {
		return amount;
	}

	public void setAmount(Money amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TransactionType getType() {
		return type;
	}

	public void setType(TransactionType type) {
		this.type = type;
	}

	public boolean isDebit() {
		return debit;
	}

	public void setDebit(boolean debit) {
		this.debit = debit;
	}

	public long getDate() {
		return this.date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(long meetingId) {
		this.meetingId = meetingId;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	/**
	 * Writes cycleNumber despite the name, pairing with getCycleNumber.
	 */
	public void setCycleId(long cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	/**
	 * Returns groupUUID under the name group id.
	 */
	public String getGroupId() {
		return groupUUID;
	}

	public void setGroupId(String groupUUID) {
		this.groupUUID = groupUUID;
	}

	public long getRelatedId() {
		return relatedId;
	}

	public void setRelatedId(long relatedId) {
		this.relatedId = relatedId;
	}

	public static Transaction get(MemberFine memberFine, Money amount, long meetingId, long cycleNumber){
		// Builds a new entry with id 0, type FINE_PAYMENT, debit true and the current system time.
		// It copies description and group id from the fine and stores the fine's id as relatedId,
		// while the amount comes from the caller. A null memberFine throws NullPointerException.
		Transaction t = new Transaction(
				0,
				amount,
				memberFine.getDescription(),
				TransactionType.FINE_PAYMENT,
				true,
				(new Date()).getTime(),	
				meetingId,
				cycleNumber,
				memberFine.getGroupID(),
				memberFine.getId());
		return t;
	}
}
