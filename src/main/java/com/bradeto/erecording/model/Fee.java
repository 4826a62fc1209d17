/*
 * Describes a fee for one cycle of a group: description, amount, applicable flag and id. Instances
 * come from getNewFee or from the Guice-injectable no-arg constructor.
 */
package com.bradeto.erecording.model;

import com.google.inject.Inject;
import com.bradeto.erecording.math.Money;

public class Fee  extends ModelBase{
	
	private String groupID;
	private long cycleNumber;
	private String description;
	private Money amount = Money.create();
	private boolean applicable;
	private long id;
	
	/**
	 * Sets nothing, so a Fee built this way has a Money.create() amount, applicable false, id and
	 * cycle 0, and null group and description.
	 */
	@Inject
	public Fee(){
		
	}
	
	/**
	 * Overwrites the default amount with the argument, even a null one. The id is not set and
	 * stays 0.
	 */
	public static Fee getNewFee(long cycleNumber, String groupId, String description, boolean applicable, Money amount){
		Fee fees = new Fee();
		fees.setCycleNumber(cycleNumber);
		fees.setAmount(amount);
		fees.setApplicable(applicable);
		fees.setDescription(description);
		fees.setGroupID(groupId);
		return fees;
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

	public boolean getApplicable() {
		return applicable;
	}

	public void setApplicable(boolean applicable) {
		this.applicable = applicable;
	}

	public Money getAmount() {
		return amount;
	}

	public void setAmount(Money amount) {
		this.amount = amount;
	}

    public long getId(){
        return id;
    }
    
    public void setId(long value){
        id = value;
    }

}
