/*
 * Holds one member's share-out record for a single group cycle. It carries the ids, the savings,
 * social fund and loan figures as Money, a float share-out factor, and the paid-out, future-pay
 * and simulation flags. The full factory copies each argument into its field. The short factory
 * fills only the identifying fields and gives each amount a Money.create() value. The group id is
 * kept as a String and returned either as that raw String or parsed into a UUID.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

import java.util.Date;
import java.util.UUID;

public class MemberShareOutModel extends Result {

	private Money memberSocialFund;
	private long id;
	private String groupUUID;
	private long cycleNumber;
	private Date date;
	private Money totalLoanFund;
	private Money memberSavings;
	private Money groupSavings;
	/**
	 * Stored as given. Nothing in this class computes it or checks it against the amounts.
	 */
	private float shareOutFactor;
	private Money memberShareOutAmount;
	private Money groupShareOutAmount;
	private String memberName;
	private long memberNumber;
	/**
	 * Read through isPaidOut() and written through setPaidOut().
	 */
	private boolean isPaidOut;
	private boolean simulation;
	private boolean futurepay;

	/**
	 * The argument order differs from the field order. memberSocialFundBalance comes seventh,
	 * after memberSavings, and is stored in memberSocialFund. futurepay comes before simulation,
	 * so passing these two booleans in field order would swap them without any error.
	 */
	public static MemberShareOutModel getNewShareoutModel(long id,
			String groupId, long cycleNumber, Date shareOutDate,
			Money totalLoanFund, Money memberSavings, Money memberSocialFundBalance, Money groupSavings,
			float shareOutFactor, Money memberShareOutAmount,
			Money groupShareOutAmount, String memberName, long memberNumber,
			boolean isPaidOut, boolean futurepay, boolean simulation) {

		MemberShareOutModel shareOutModel = new MemberShareOutModel();

		shareOutModel.id = id;
		shareOutModel.groupUUID = groupId;
		shareOutModel.cycleNumber = cycleNumber;
		shareOutModel.date = shareOutDate;
		shareOutModel.totalLoanFund = totalLoanFund;
		shareOutModel.memberSavings = memberSavings;
		shareOutModel.memberSocialFund = memberSocialFundBalance;
		shareOutModel.groupSavings = groupSavings;
		shareOutModel.shareOutFactor = shareOutFactor;
		shareOutModel.memberShareOutAmount = memberShareOutAmount;
		shareOutModel.groupShareOutAmount = groupShareOutAmount;
		shareOutModel.memberName = memberName;
		shareOutModel.memberNumber = memberNumber;
		shareOutModel.isPaidOut = isPaidOut;
		shareOutModel.futurepay = futurepay;
		shareOutModel.simulation = simulation;

		return shareOutModel;
	}

	/**
	 * The id is set to 0, and isPaidOut is not assigned, so it keeps the Java default of false.
	 * Each amount is set by its own Money.create() call rather than being left null, so the Money
	 * getters of such a record return whatever create() produced.
	 */
	public static MemberShareOutModel getNewShareoutModel(String groupId,
			long cycleNumber, Date shareOutDate, String memberName,
			long memberNumber) {
		MemberShareOutModel shareOutModel = new MemberShareOutModel();

		shareOutModel.id = 0;
		shareOutModel.groupUUID = groupId;
		shareOutModel.cycleNumber = cycleNumber;
		shareOutModel.date = shareOutDate;
		shareOutModel.totalLoanFund = Money.create();
		shareOutModel.memberSavings = Money.create();
		shareOutModel.memberSocialFund = Money.create();
		shareOutModel.groupSavings = Money.create();
		shareOutModel.shareOutFactor = 0;
		shareOutModel.memberShareOutAmount = Money.create();
		shareOutModel.groupShareOutAmount = Money.create();
		shareOutModel.memberName = memberName;
		shareOutModel.memberNumber = memberNumber;
		shareOutModel.futurepay = false;
		shareOutModel.simulation = false;

		return shareOutModel;
	}

	public boolean getFuturePay() {
		return this.futurepay;
	}

	public void setFuturePay(boolean value) {
		this.futurepay = value;
	}

	public String getMemberName() {
		return this.memberName;
	}

	public void setMemberName(String value) {
		this.memberName = value;
	}

	public long getMemberNumber() {
		return this.memberNumber;
	}

	public void setMemberNumber(long value) {
		this.memberNumber = value;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Parses the stored string on every call. A null id gives null, and text not in UUID form
	 * makes UUID.fromString throw IllegalArgumentException.
	 */
	public UUID getGroupUUID() {
		UUID uuid = (groupUUID == null) ? null : UUID.fromString(groupUUID);
		return uuid;
	}

	/**
	 * Returns the raw string without parsing, so it never throws, even for text that getGroupUUID
	 * would reject.
	 */
	public String getGroupId() {
		return this.groupUUID;
	}

	public void setGroupId(String id) {
		this.groupUUID = id;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(long cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Money getTotalLoanFund() {
		return totalLoanFund;
	}

	public void setTotalLoanFund(Money totalLoanFund) {
		this.totalLoanFund = totalLoanFund;
	}

	public Money getMemberSavings() {
		return memberSavings;
	}

	public void setMemberSavings(Money memberSavings) {
		this.memberSavings = memberSavings;
	}

	public Money getGroupSavings() {
		return groupSavings;
	}

	public void setGroupSavings(Money groupSavings) {
		this.groupSavings = groupSavings;
	}

	public float getShareOutFactor() {
		return shareOutFactor;
	}

	public void setShareOutFactor(float shareOutFactor) {
		this.shareOutFactor = shareOutFactor;
	}

	public Money getMemberShareOutAmount() {
		return memberShareOutAmount;
	}

	public void setMemberShareOutAmount(Money memberShareOutAmount) {
		this.memberShareOutAmount = memberShareOutAmount;
	}

	public Money getGroupShareOutAmount() {
		return groupShareOutAmount;
	}

	public void setGroupShareOutAmount(Money groupShareOutAmount) {
		this.groupShareOutAmount = groupShareOutAmount;
	}

	public boolean isPaidOut() {
		return isPaidOut;
	}

	public void setPaidOut(boolean value) {
		this.isPaidOut = value;
	}

	public boolean isSimulation() {
		return this.simulation;
	}

	public void setSimulation(boolean value) {
		this.simulation = value;
	}

	public Money getMemberSocialFund() {
		return memberSocialFund;
	}

	public void setMemberSocialFund(Money memberSocialFund) {
		this.memberSocialFund = memberSocialFund;
	}

}
