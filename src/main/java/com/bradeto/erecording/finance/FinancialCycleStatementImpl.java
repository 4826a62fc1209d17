/*
 * Computes cycle-level available-fund figures from the totals exposed by FinancialStatementImpl.
 * Each figure combines contribution, repayment and bank-transfer totals with the paid-out totals
 * using Money.add. The combined figure adds the social result to the other result. All four
 * methods are final, so subclasses cannot change how these sums are formed.
 */
package com.bradeto.erecording.finance;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FinancialStatement;
import com.bradeto.erecording.model.FinancialStatementImpl;

public class FinancialCycleStatementImpl extends FinancialStatementImpl implements FinancialCycleStatement, FinancialStatement {

    @Override
    public final Money getAvailableSocialAndOtherFunds() {
        return getAvailableOtherFunds().add(getAvailableSocialFunds());
    }

    @Override
    public final Money getAvailableSocialFunds() {
        Money fundIn = getSocialFundsContribution().add(getSocialFundsPaidBack());
        fundIn = fundIn.add(getSocialFundBanked()).add(getSocialFundFromBank());
        Money fundOut = getSocialFundsPaidOut();

        return fundIn.add(fundOut);
    }

    @Override
    public final Money getAvailableOtherFunds() {
        Money fundIn = getOtherFundsContribution().add(getOtherFundsPaidBack());
        fundIn = fundIn.add(getOtherFundBanked()).add(getOtherFundFromBank());
        Money fundOut = getOtherFundsPaidOut();

        return fundIn.add(fundOut);
    }

    @Override
    public final Money getAvailableLoanFund() {
        // Loan fund inflows are savings, other income, property sold, fines paid and loan
        // repayments. The amounts banked for the loan fund and brought back from the bank are
        // added next.
        Money fundIn = getTotalSavings().add(getTotalOtherIncome()).add(getTotalPropertySold()).add(getTotalFineIncomePaid()).add(getTotalLoanRepayments());
        fundIn = fundIn.add(getLoanFundBanked()).add(getLoanFundFromBank());
        Money fundOut = getTotalExpenses().add(getTotalPropertyBought()).add(getTotalMemberExitProfitExpense()).add(getTotalSavingsWithdrawn()).add(getIssuedLoans());

        return fundIn.add(fundOut);
    }

}
