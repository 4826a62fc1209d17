/*
 * Extends FinancialStatement with cycle-level figures for the social, other and loan funds
 * available, plus a combined social-and-other total.
 */
package com.bradeto.erecording.finance;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FinancialStatement;

public interface FinancialCycleStatement extends FinancialStatement {

    Money getAvailableSocialAndOtherFunds();

    Money getAvailableSocialFunds();

    Money getAvailableOtherFunds();

    Money getAvailableLoanFund();
}
