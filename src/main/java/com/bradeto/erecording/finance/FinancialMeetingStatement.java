/*
 * Meeting-level statement that adds settable opening balances for the loan, social and other funds
 * to FinancialStatement, along with the same four availability figures as the cycle statement.
 */
package com.bradeto.erecording.finance;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FinancialStatement;

public interface FinancialMeetingStatement extends FinancialStatement {

    Money getLoanFundAtStartOfMeeting();

    void setLoanFundAtStartOfMeeting(Money value);

    Money getSocialFundAtStartOfMeeting();

    void setSocialFundAtStartOfMeeting(Money value);

    Money getOtherFundAtStartOfMeeting();

    void setOtherFundAtStartOfMeeting(Money value);

    Money getAvailableSocialAndOtherFunds();

    Money getAvailableSocialFunds();

    Money getAvailableOtherFunds();

    Money getAvailableLoanFund();

}
