/*
 * Picks a loan calculator by the model's mode and runs it: modes 3 and 4 use LoanTopUpCalculator
 * and every other mode uses NewLoanCalculator. The calculator's returned model replaces the stored
 * one and is handed back to the caller.
 */
package com.bradeto.erecording.activity.loanissue;

import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.LoanIssueService;

public class LoanCalculatorFactory {

    private LoanCalculationModel loanCalculationModel;
    private LoanIssueService loanIssueService;
    private ConstitutionService constitutionService;


    public LoanCalculatorFactory(LoanCalculationModel lcm) {
        loanCalculationModel = lcm;

    }


    public LoanCalculationModel calculate() {


        // modes 3 and 4 are top-up modes
        if (loanCalculationModel.getMode() == 3 || loanCalculationModel.getMode() == 4) {
            LoanTopUpCalculator loanTopUpCalculator = new LoanTopUpCalculator(loanCalculationModel);
            // The result replaces the held model, so a second call to calculate starts from the
            // first call's output rather than the original input.
            loanCalculationModel = loanTopUpCalculator.calculateLoan();
        } else {
            NewLoanCalculator newLoanCalculator = new NewLoanCalculator(loanCalculationModel);
            loanCalculationModel = newLoanCalculator.calculateLoan();
        }

        return loanCalculationModel;
    }
}
