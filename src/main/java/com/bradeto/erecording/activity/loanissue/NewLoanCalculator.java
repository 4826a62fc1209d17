/*
 * Computes the figures for a new loan from the amount in the LoanCalculationModel, using none of
 * the stored loan or payment records. It takes the interest rate from the group's loan rules and
 * the interest from LoanIssueService, then writes the results back into that model.
 */
package com.bradeto.erecording.activity.loanissue;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.LoanIssueService;

public class NewLoanCalculator implements LoanCalculator {

	private LoanCalculationModel loanCalculationModel;
	private ConstitutionService constitutionService;
	private LoanIssueService loanIssueService;
	/**
	 * Services come from GuiceInjector; the model passed in is both read and updated by
	 * calculateLoan.
	 */
	public NewLoanCalculator(LoanCalculationModel lcm) {
		this.loanCalculationModel = lcm;
		this.constitutionService = GuiceInjector.getInstance(ConstitutionService.class);
		this.loanIssueService = GuiceInjector.getInstance(LoanIssueService.class);
	}

	public LoanCalculationModel calculateLoan() {
		Money totalLoan = Money.create(0);
		Money loanAmount = Money.create(0);
		Money newLoanBalance = Money.create(0);
		Money newInterestDue = Money.create(0);
		Money newTotalInterestDue = Money.create(0);
		
		float interestRate  = constitutionService.getLoanRules(loanCalculationModel.getGroupId(), loanCalculationModel.getCycleNumber()).getInterestRate();
		Money newAmount = loanCalculationModel.getNewAmount();
		
		// Nothing earlier is carried over, so the balance equals the total and the total interest
		// equals this loan's interest; for example, 1000 with interest 100 gives a total of 1100,
		// a balance of 1100 and interest of 100.
		newInterestDue = loanIssueService.interest(newAmount, interestRate, 1);
		newTotalInterestDue = newInterestDue;
		totalLoan = newInterestDue.add(newAmount);
		loanAmount = newAmount;
		newLoanBalance = newInterestDue.add(newAmount);
		
		loanCalculationModel.setTotalLoan(totalLoan);
		loanCalculationModel.setLoanAmount(loanAmount);
		loanCalculationModel.setNewLoanBalance(newLoanBalance);
		loanCalculationModel.setNewInterestDue(newInterestDue);
		loanCalculationModel.setNewTotalInterestDue(newTotalInterestDue);
		
		return loanCalculationModel;
	}
	
}
