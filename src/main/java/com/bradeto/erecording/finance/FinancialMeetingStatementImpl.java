/*
 * Gives meeting-level fund figures by reusing the FinancialStatementImpl totals. The three
 * opening-balance accessors delegate to the base class's getBase and setBase methods, and the
 * availability sums read those balances through the getters here. Each availability figure follows
 * the cycle statement's pattern, except that an opening balance takes the place of the cycle's
 * banked amount.
 */
package com.bradeto.erecording.finance;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FinancialStatement;
import com.bradeto.erecording.model.FinancialStatementImpl;

public class FinancialMeetingStatementImpl extends FinancialStatementImpl implements FinancialMeetingStatement, FinancialStatement {

    @Override
    public final Money getLoanFundAtStartOfMeeting() {
        // Delegates to the base class, so this getter and getBaseLoanFundAtStartOfMeeting return
        // the same value.
        return getBaseLoanFundAtStartOfMeeting();
    }

    @Override
    public final void setLoanFundAtStartOfMeeting(Money value) {
        setBaseLoanFundAtStartOfMeeting(value);
    }

    @Override
    public final Money getSocialFundAtStartOfMeeting() {
        return getBaseSocialFundAtStartOfMeeting();
    }

    @Override
    public final void setSocialFundAtStartOfMeeting(Money value) {
        setBaseSocialFundAtStartOfMeeting(value);
    }

    @Override
    public final Money getOtherFundAtStartOfMeeting() {
        return getBaseOtherFundAtStartOfMeeting();
    }

    @Override
    public final void setOtherFundAtStartOfMeeting(Money value) {
        setBaseOtherFundAtStartOfMeeting(value);
    }

    @Override
    public final Money getAvailableSocialAndOtherFunds() {
        return getAvailableOtherFunds().add(getAvailableSocialFunds());
    }

    @Override
    public final Money getAvailableSocialFunds() {
        Money fundIn = getSocialFundsContribution().add(getSocialFundsPaidBack());
        // Uses the opening social balance where the cycle version uses getSocialFundBanked, and
        // still adds the amount brought from the bank.
        fundIn = fundIn.add(getSocialFundAtStartOfMeeting()).add(getSocialFundFromBank());
        Money fundOut = getSocialFundsPaidOut();

        return fundIn.add(fundOut);
    }

    @Override
    public final Money getAvailableOtherFunds() {
        Money fundIn = getOtherFundsContribution().add(getOtherFundsPaidBack());
        fundIn = fundIn.add(getOtherFundAtStartOfMeeting()).add(getOtherFundFromBank());
        Money fundOut = getOtherFundsPaidOut();

        return fundIn.add(fundOut);
    }

    @Override
    public final Money getAvailableLoanFund() {
        Money fundIn = getTotalSavings().add(getTotalOtherIncome()).add(getTotalPropertySold()).add(getTotalFineIncomePaid()).add(getTotalLoanRepayments());
        // The loan fund starts from the opening loan balance set through
        // setLoanFundAtStartOfMeeting, not from the banked loan amount that the cycle statement
        // uses.
        fundIn = fundIn.add(getLoanFundAtStartOfMeeting()).add(getLoanFundFromBank());
        Money fundOut = getTotalExpenses().add(getTotalPropertyBought()).add(getTotalMemberExitProfitExpense()).add(getTotalSavingsWithdrawn()).add(getIssuedLoans());

        return fundIn.add(fundOut);
    }

}
