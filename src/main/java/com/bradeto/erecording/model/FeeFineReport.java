/*
 * Carries totals of one fee or fine description for reporting, either group-wide or for a single
 * member, within one cycle. Each factory fills the fields it needs and leaves the rest at their
 * defaults.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class FeeFineReport extends ModelBase{
	
	private long cycleNumber;
	private long memberNumber;
	private String groupID;
	/**
	 * The three totals have no initialisers and stay null until set.
	 */
	private Money totalBalance;
	private Money totalPaid;
	private Money totalAmount;
	private String description;
	private String memberName;
	
	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * A group-level row: it leaves memberNumber at 0 and memberName null. totalBalance is stored
	 * as passed and is not derived from totalAmount and totalPaid; for example amount 100 with
	 * paid 40 keeps whatever balance the caller gives, not 60.
	 */
	public static FeeFineReport getFeeFineReport(String groupId, long cycleNumber, String description, Money totalAmount, Money totalPaid, Money totalBalance){
		FeeFineReport feeFineReport = new FeeFineReport();
		feeFineReport.setCycleNumber(cycleNumber);
		feeFineReport.setGroupID(groupId);
		feeFineReport.setDescription(description);
		feeFineReport.setTotalAmount(totalAmount);
		feeFineReport.setTotalPaid(totalPaid);
		feeFineReport.setTotalBalance(totalBalance);
		return feeFineReport;
	}
	
	/**
	 * A per-member row: it sets the same fields as getFeeFineReport plus member number and name.
	 * Again the balance is stored as given, not computed.
	 */
	public static FeeFineReport getByMemberFeeFineReport(String groupId, long cycleNumber, long memberNumber, String memberName, String description, Money totalAmount, Money totalPaid, Money totalBalance){
		FeeFineReport feeFineReport = new FeeFineReport();
		feeFineReport.setGroupID(groupId);
		feeFineReport.setCycleNumber(cycleNumber);
		feeFineReport.setMemberNumber(memberNumber);
		feeFineReport.setMemberName(memberName);
		feeFineReport.setDescription(description);
		feeFineReport.setTotalAmount(totalAmount);
		feeFineReport.setTotalPaid(totalPaid);
		feeFineReport.setTotalBalance(totalBalance);
		return feeFineReport;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(long cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Money getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Money totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Money getTotalPaid() {
		return totalPaid;
	}

	public void setTotalPaid(Money totalPaid) {
		this.totalPaid = totalPaid;
	}

	public Money getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(Money totalBalance) {
		this.totalBalance = totalBalance;
	}

	/**
	 * Stays 0 for rows built by getFeeFineReport.
	 */
	public long getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(long memberNumber) {
		this.memberNumber = memberNumber;
	}
}
