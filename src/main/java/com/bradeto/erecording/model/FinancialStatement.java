/*
 * Declares the money totals that describe a group's finances. They cover cash in and out, banking
 * and bank withdrawals split by loan, social and other fund, savings, loans and interest, fines,
 * expenses, property and member exits. Most totals are plain get/set pairs. getTotalBank and
 * getTotalCash have no setter because FinancialStatementImpl derives them from other stored
 * totals. FinancialStatementImpl gives every total an initial value from Money.create().
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public interface FinancialStatement {

	/**
	 * The withdrawn and banked values set here are the two inputs that FinancialStatementImpl
	 * combines in getTotalBank.
	 */
	void setWithdrawn(Money withdrawn);

	void setBanked(Money banked);

	Money getIssuedLoans();

	void setIssuedLoans(Money issuedLoans);
	
	Money getTotalShareoutExpenses();
	
	void setTotalShareoutExpenses(Money totalShareoutExpenses);
	
	Money getTotalExpenses();
	
	void setTotalExpenses(Money totalExpenses);


	Money getTotalSavingsWithdrawn();

	void setTotalSavingsWithdrawn(Money totalSavingsWithdrawn);

	Money getTotalSavings();

	void setTotalSavings(Money totalSavings);

	Money getTotalLoanRepayments();

	void setTotalLoanRepayments(Money totalLoanRepayments);

	Money getTotalOtherIncome();

	void setTotalOtherIncome(Money totalOtherIncome);

	Money getTotalFineIncomePaid();

	void setTotalFineIncomePaid(Money totalFineIncomePaid);

	Money getLoanFundFromBank();

	void setLoanFundFromBank(Money loanFundFromBank);

	Money getSocialFundFromBank();

	void setSocialFundFromBank(Money socialFundFromBank);

	Money getOtherFundFromBank();

	void setOtherFundFromBank(Money otherFundFromBank);

	Money getLoanFundBanked();

	void setLoanFundBanked(Money loanFundBanked);

	Money getSocialFundBanked();

	void setSocialFundBanked(Money socialFundBanked);

	Money getOtherFundBanked();

	void setOtherFundBanked(Money otherFundBanked);

	Money getTotalInterestCharged();

	void setTotalInterestCharged(Money totalInterestCharged);

	Money getWithdrawn();

	Money getBanked();

	/**
	 * FinancialStatementImpl computes this on each call as banked.abs().substract(withdrawn), so
	 * the sign of banked does not matter, but the sign of withdrawn does.
	 */
	Money getTotalBank();
	
	/**
	 * Cash in and cash out are the two inputs to getTotalCash, so set both before reading the
	 * derived total.
	 */
	void setTotalCashIn(Money totalCashIn);
	
	void setTotalCashOut(Money totalCashOut);
	
	Money getTotalCashIn();

	Money getTotalCashOut();

	/**
	 * FinancialStatementImpl computes this as totalCashIn.add(totalCashOut), so any sign
	 * convention for cash out has to be applied by whoever sets it.
	 */
	Money getTotalCash();

	Money getSocialFundsContribution();

	void setSocialFundsContribution(Money socialFundsContribution);

	Money getOtherFundsContribution();

	void setOtherFundsContribution(Money otherFundsContribution);

	Money getSocialFundsPaidBack();

	void setSocialFundsPaidBack(Money socialFundsPaidBack);

	Money getSocialFundsPaidOut();

	void setSocialFundsPaidOut(Money socialFundsPaidOut);

	Money getOtherFundsPaidBack();

	void setOtherFundsPaidBack(Money otherFundsPaidBack);

	Money getOtherFundsPaidOut();

	void setOtherFundsPaidOut(Money otherFundsPaidOut);

	Money getTotalPropertyBought();

	void setTotalPropertyBought(Money totalPropertyBought);

	Money getTotalPropertySold();

	void setTotalPropertySold(Money totalPropertySold);

	Money getTotalMemberExitProfitExpense();

	void setTotalMemberExitProfitExpense(Money totalMemberExitProfitExpense);
	

}
