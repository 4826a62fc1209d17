/*
 * Plain field-backed implementation of ShareWithdrawalModel in which each setter stores the given
 * value as is, with no validation. The Money fields hold the caller's own references, and object
 * fields stay null until they are set.
 */
package com.bradeto.erecording.activity.models;

import com.bradeto.erecording.math.Money;

public class ShareWithdrawalModelBase implements ShareWithdrawalModel {
	
	private String memberName;
	private long memberNumber;
	private Money memberBalance;
	/**
	 * Plain int field that starts at 0 until setID is called.
	 */
	private int id;
	private Money amountWithdrawn;
	
	
	public String getMemberName() {
		return memberName;
	}


	public void setMemberName(String val) {
		this.memberName = val;
	}


	public long getMemberNumber() {
		return memberNumber;
	}


	public void setMemberNumber(long val) {
		this.memberNumber = val;
	}


	public Money getMemberBalance() {
		return memberBalance;
	}


	public void setMemberBalance(Money val) {
		this.memberBalance = val;
	}


	public int getID() {
		return id;
	}


	public void setID(int val) {
		this.id = val;
	}


	public Money getAmountWithdrawn() {
		return amountWithdrawn;
	}


	public void setAmountWithdrawn(Money val) {
		this.amountWithdrawn = val;
	}


	

}
