/*
 * Getter and setter contract for one loan entry: member name and number, loan, cycle and meeting
 * numbers, a group UUID, several dates held as long values, Money amounts for balance, loaned
 * amount, total loan and interest due, and two boolean flags. LoanAdapterModelBase implements it
 * with plain fields, and its updateFromLoanPayment factory fills only part of the contract.
 */
package com.bradeto.erecording.activity.models;

import com.bradeto.erecording.math.Money;

public interface LoanAdapterModel {

	public String getMemberName();

	public void setMemberName(String val);

	public long getMemberNumber();

	public void setMemberNumber(long value);

	public long getLoanNumber();

	public void setLoanNumber(long value);

	public long getCycleNumber();

	public void setCycleNumber(long cycNumber);

	public long getIssueDate();

	public void setIssueDate(long issDate);

	public long getDueDate();

	public void setDueDate(long dDate);

	public boolean isRolledOver();

	public void setRolledOver(boolean isRollOver);

	public long getMeetingID();

	public void setMeetingID(long mID);

	public String getGroupUUID();

	public void setGroupUUID(String groupUUID);

	public Money getLoanBalance();

	public void setLoanBalance(Money lnBalance);

	public Money getLoanedAmount();

	public void setLoanedAmount(Money lnAmnt);

	public Money getTotalLoan();

	public void setTotalLoan(Money ttlLoan);

	public long getPaymentDate();

	public void setPaymentDate(long pymntDate);

	public boolean isLoanRating();

	public void setLoanRating(boolean lnRating);
	
	public Money getTotalInterestDue();
	
	public void setTotalInterestDue(Money totalIntDue);

}
