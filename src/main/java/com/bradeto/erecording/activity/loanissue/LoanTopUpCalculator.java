/*
 * Recomputes a member's loan figures when a top-up is added (mode 3) or an existing top-up is
 * edited (mode 4). It starts from the stored loan and payment records held in the
 * LoanCalculationModel and reads the interest rate from the group's loan rules for the model's
 * cycle. LoanIssueService computes the interest on the new amount, and the resulting totals are
 * written back into the same model, which is then returned.
 */
package com.bradeto.erecording.activity.loanissue;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.LoanIssueService;

public class LoanTopUpCalculator implements LoanCalculator {

	private LoanCalculationModel loanCalculationModel;
	private ConstitutionService constitutionService;
	private LoanIssueService loanIssueService;
	/**
	 * Services are resolved from GuiceInjector here; the model passed in serves as both input and
	 * output of calculateLoan.
	 */
	public LoanTopUpCalculator(LoanCalculationModel lcm) {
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
		LoanIssueModel originalLoanIssueModel = loanCalculationModel.getOriginalLoanIssueModel();
		LoanPaymentModel originalLoanPaymentModel = loanCalculationModel.getOriginalLoanPaymentModel();
		Money newAmount = loanCalculationModel.getNewAmount();
		
		// mode 3: adding a top-up, mode 4: editing an existing top-up
		if(loanCalculationModel.getMode() == 3){
			// Adds the top-up and its interest on top of the stored figures; for example, a stored
			// total of 1100, a balance of 800 and a 500 top-up whose interest is 50 give a total
			// of 1650 and a balance of 1350.
			newInterestDue = loanIssueService.interest(newAmount, interestRate, 1);
			loanCalculationModel.setNewInterestDue(newInterestDue);
			totalLoan = originalLoanIssueModel.getTotalLoan().add(newInterestDue).add(newAmount);
			loanAmount = originalLoanIssueModel.getLoanAmount().add(newAmount);
			newLoanBalance = originalLoanPaymentModel.getLoanBalance().add(newInterestDue).add(newAmount);
			newTotalInterestDue = originalLoanIssueModel.getTotalInterest().add(newInterestDue);
		} else if(loanCalculationModel.getMode() == 4){
			// Backs out the previous top-up and its interest, recomputed at the current rule rate,
			// then adds the new one; for example, a total of 1650 with a 500 top-up (interest 50)
			// edited to 300 (interest 30) gives 1730.
			newInterestDue = loanIssueService.interest(newAmount, interestRate, 1);
			Money previousInterestDue = loanIssueService.interest(originalLoanIssueModel.getTopUpLoanAmount(), interestRate, 1);
			totalLoan = originalLoanIssueModel.getTotalLoan().substract(
					originalLoanIssueModel.getTopUpLoanAmount()).substract(previousInterestDue).add(newAmount).add(newInterestDue);
			loanAmount = originalLoanIssueModel.getLoanAmount().substract(
					originalLoanIssueModel.getTopUpLoanAmount()).add(newAmount);
			newLoanBalance = originalLoanPaymentModel.getLoanBalance().substract(
					originalLoanIssueModel.getTopUpLoanAmount()).substract(previousInterestDue).add(newInterestDue).add(newAmount);
			newTotalInterestDue = originalLoanIssueModel.getTotalInterest().substract(previousInterestDue).add(newInterestDue);
		}
		
		// For any mode other than 3 or 4, every figure written back is zero.
		loanCalculationModel.setTotalLoan(totalLoan);
		loanCalculationModel.setLoanAmount(loanAmount);
		loanCalculationModel.setNewLoanBalance(newLoanBalance);
		loanCalculationModel.setNewInterestDue(newInterestDue);
		loanCalculationModel.setNewTotalInterestDue(newTotalInterestDue);
		
		return loanCalculationModel;
	}
	
}
