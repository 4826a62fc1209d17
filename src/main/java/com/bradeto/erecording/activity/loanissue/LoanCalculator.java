/*
 * Contract for turning a filled LoanCalculationModel into one with its loan figures computed.
 */
package com.bradeto.erecording.activity.loanissue;

public interface LoanCalculator {

    public LoanCalculationModel calculateLoan();
}
