/*
 * Getter and setter contract for one share withdrawal entry: member name and number, an int ID,
 * and Money amounts for the member balance and the amount withdrawn.
 */
package com.bradeto.erecording.activity.models;

import com.bradeto.erecording.math.Money;

public interface ShareWithdrawalModel {
	
	public String getMemberName();
	
	public void setMemberName(String val);
	
	public long getMemberNumber();
	
	public void setMemberNumber(long val);
	
	public Money getMemberBalance();
	
	public void setMemberBalance(Money val);
	
	public int getID();
	
	public void setID(int val);
	
	public Money getAmountWithdrawn();
	
	public void setAmountWithdrawn(Money val);

}
