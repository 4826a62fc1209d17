/*
 * Declares a factor calculation over a group's cycle and its financial statement that returns a
 * float, plus setters that supply the fine-fee and loan-payment services.
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.LoanPaymentService;

public interface FactorCalculator {

	public abstract float calculate(String groupId, long cycleNumber,
			FinancialCycleStatement financialCycleStatement, boolean ignoreAsSimulation);
	
	void setFineFeeService(FineFeeService fineFeeService);

	void setLoanPaymentService(LoanPaymentService loanPaymentService);

}
