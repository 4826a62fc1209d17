/*
 * Holds one repayment's amounts with its loan and meeting numbers, all fixed at construction since
 * there are no setters. The meaning of each Money slot depends on the caller:
 * getRemainingLoanPayments puts the loan and interest balances in the first two slots.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

public class ShareOutLoanRepaymentItem {
    private Money amountPaid;
    private Money interestPaid;
    private Money interestBalance;
    private long loanNumber;
    private final long meetingId;

    public ShareOutLoanRepaymentItem(Money amountPaid, Money interestPaid, Money interestBalance, long loanNumber, long meetingId) {
        this.amountPaid = amountPaid;
        this.interestPaid = interestPaid;
        this.interestBalance = interestBalance;
        this.loanNumber = loanNumber;
        this.meetingId = meetingId;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public Money getAmountPaid() {
        return amountPaid;
    }

    public Money getInterestPaid() {
        return interestPaid;
    }

    public Money getInterestBalance() {
        return interestBalance;
    }

    public long getLoanNumber() {
        return loanNumber;
    }
}
