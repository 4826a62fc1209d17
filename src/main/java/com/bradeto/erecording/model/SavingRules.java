/*
 * Holds a group's saving rules for one cycle: share value, a maximum, social and other fund
 * contributions, a minimum saving and an int edit count. getNew applies every value except id
 * through the setters, so id stays 0 until setId is called. All Money values are stored as given,
 * without checks or defaults, so any null argument stays null.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class SavingRules extends ModelBase {
	private long id; 
	private long cycleNumber;
	private String groupUUID;
	/**
	 * Exposed through getShareValue and setShareValue.
	 */
	private Money sharevalue;
	/**
	 * Exposed as getMaxShares and setMaxShares. getNew's max_shares argument is stored here.
	 */
	private Money max_deposit;
	private Money social_fund_contri;
	private Money other_fund_contri;
	private Money min_savings; 
	private int minSavingEditCount;

	/**
	 * groupUUID is the second argument, after cycle_number. The four Money arguments after
	 * shareValue share a type, so swapping any of them compiles without complaint.
	 */
	public static SavingRules getNew(long cycle_number, String groupUUID,
			Money shareValue, Money max_shares, Money social_fund_contri,
			Money other_fund_contri, Money min_savings, int minSavingEditCount) {
		SavingRules rule = new SavingRules();

		rule.setCycleNumber(cycle_number);
		rule.setOtherFundContribution(other_fund_contri);
		rule.setSocialFundContribution(social_fund_contri);
		rule.setMaxShares(max_shares);
		rule.setShareValue(shareValue);
		rule.setGroupID(groupUUID);
		rule.setMinSaving(min_savings);
		rule.setMinSavingEditCount(minSavingEditCount);
		return rule;
	}

	public void setMinSaving(Money min_savings) {
		this.min_savings = min_savings;
	}

	public Money getMinSaving() {
		return min_savings;
	}

	public String getGroupID() {
		return groupUUID;
	}

	public void setGroupID(String id) {
		this.groupUUID = id;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(long number) {
		this.cycleNumber = number;
	}

	public Money getShareValue() {
		return this.sharevalue;
	}

	public void setShareValue(Money rate) {
		this.sharevalue = rate;
	}

	public Money getMaxShares() {
		return this.max_deposit;
	}

	public void setMaxShares(Money value) {
		this.max_deposit = value;
	}

	public Money getSocialFundContribution() {
		return social_fund_contri;
	}

	public void setSocialFundContribution(Money value) {
		this.social_fund_contri = value;
	}

	public Money getOtherFundContribution() {
		return other_fund_contri;
	}

	public void setOtherFundContribution(Money amount) {
		this.other_fund_contri = amount;
	}
	
	public int getMinSavingEditCount() {
		return minSavingEditCount;
	}

	public void setMinSavingEditCount(int minSavingEditCount) {
		this.minSavingEditCount = minSavingEditCount;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long value) {
		this.id = value;
	}

}
