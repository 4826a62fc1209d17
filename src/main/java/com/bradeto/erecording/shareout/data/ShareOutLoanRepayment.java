/*
 * Collects repayment items. total sums each item's amount paid, and totalInterestIncome sums each
 * item's interest paid, both starting from zero Money, so the interest balance and loan number
 * affect neither.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

import java.util.ArrayList;
import java.util.List;

public class ShareOutLoanRepayment implements ShareOutElement {
    private List<ShareOutLoanRepaymentItem> items = new ArrayList<>();

    @Override
    public Money total() {
        Money total = Money.create();
        for (ShareOutLoanRepaymentItem i : items) {
            total = total.add(i.getAmountPaid());
        }
        return total;
    }

    public Money totalInterestIncome() {
        Money total = Money.create();
        for (ShareOutLoanRepaymentItem i : items) {
            total = total.add(i.getInterestPaid());
        }
        return total;
    }

    public void addItem(Money amountPaid, Money interestPaid, Money interestBalance, long loanNumber, long meetingId) {
        items.add(create(amountPaid, interestPaid, interestBalance, loanNumber, meetingId));
    }

    public void addItem(ShareOutLoanRepaymentItem item) {
        items.add(item);
    }

    /**
     * Only builds the item; it is not stored unless passed to addItem.
     */
    public ShareOutLoanRepaymentItem create(Money amountPaid, Money interestPaid, Money interestBalance, long loanNumber, long meetingId) {
        return new ShareOutLoanRepaymentItem(amountPaid, interestPaid, interestBalance, loanNumber, meetingId);
    }

    /**
     * Returns the live list, so changes through it show in both totals.
     */
    public List<ShareOutLoanRepaymentItem> getItems() {
        return items;
    }
}
