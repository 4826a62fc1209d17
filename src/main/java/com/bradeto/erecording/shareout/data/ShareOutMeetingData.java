/*
 * Gathers the money movements of one meeting in a share-out cycle: group-level paid fines, loan
 * repayments, loan issues, income and expense, plus each member's contribution and withdrawal
 * keyed by member id. The loading path reads every group-level element from a DataLoader, then
 * builds member entries from new loaders that carry the same group, cycle and meeting ids. Profit
 * and loan-fund figures combine the group totals with contribution and withdrawal sums over the
 * members. The id getters read the DataLoader, which the empty instance from create() does not
 * have.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShareOutMeetingData {

    /**
     * Keyed by member id; adding a second entry with the same id replaces the first.
     */
    private Map<Long, ShareOutMemberData> memberData = new HashMap<Long, ShareOutMemberData>();
    private ShareOutPaidFines paidFines;
    private ShareOutLoanRepayment loanRepayment;
    private ShareOutLoanIssue loanIssue;
    private ShareOutIncome income;
    private ShareOutExpense expense;
    private DataLoader dataLoader;

    private ShareOutMeetingData() {
        paidFines = new ShareOutPaidFines();
        loanRepayment = new ShareOutLoanRepayment();
        loanIssue = new ShareOutLoanIssue();
        income = new ShareOutIncome();
        expense = new ShareOutExpense();
    }

    /**
     * Each member gets its own DataLoader, so contribution and withdrawal are read for that member
     * within this meeting.
     */
    private ShareOutMeetingData(DataLoader dl, List<Long> members) {
        this.dataLoader = dl;
        paidFines = dl.getPaidFines();
        loanRepayment = dl.getLoanRepayments();
        loanIssue = dl.getLoanIssue();
        income = dl.getIncome();
        expense = dl.getExpense();

        for (Long memberNumber : members) {
            ShareOutMemberData memberData =
            ShareOutMemberData.create(new DataLoader(dl.getGroupId(), dl.getCycleId(), dl.getMeetingId(), memberNumber));
            addMemberData(memberData);
        }
    }

    public static ShareOutMeetingData create() {
        return new ShareOutMeetingData();
    }

    public static ShareOutMeetingData create(DataLoader dl, List<Long> members) {
        // A meeting id of 0 yields null instead of an instance, so callers must check the result.
        if (0 == dl.getMeetingId()) return null;
        return new ShareOutMeetingData(dl, members);
    }

    public long getMeetingId() {
        return dataLoader.getMeetingId();
    }

    public long getCycleId() {
        return dataLoader.getCycleId();
    }

    public UUID getGroupId() {
        return dataLoader.getGroupId();
    }


    public ShareOutExpense getExpense() {
        return expense;
    }

    public ShareOutIncome getIncome() {
        return income;
    }

    public ShareOutLoanIssue getLoanIssue() {
        return loanIssue;
    }

    /**
     * Returns a new collection holding only items whose meeting id is strictly below
     * currentMeetingId; with a current id of 5, items from meetings 3 and 4 are kept and items
     * from 5 are dropped.
     */
    public ShareOutLoanIssue getLoanIssue(long currentMeetingId) {
        ShareOutLoanIssue issue = new ShareOutLoanIssue();
        for (ShareOutLoanIssue.Item item : loanIssue.getItems()) {
            if (item.getMeetingId() < currentMeetingId) {
                issue.addItem(item.getAmount(), item.getMeetingId());
            }
        }
        return issue;
    }

    /**
     * Appends to the stored repayments, so later getProfit and getLoanFundCollection include these
     * items; there is no check for items already present.
     */
    public void addExtraLoanRepayments(List<ShareOutLoanRepaymentItem> extraPayments) {
        for (ShareOutLoanRepaymentItem item : extraPayments) {
            loanRepayment.addItem(item);
        }
    }

    public ShareOutLoanRepayment getLoanRepayment() {
        return loanRepayment;
    }

    /**
     * Uses the same strict filter as getLoanIssue(long), rebuilding each kept item from its
     * amount, interest, interest balance, loan number and meeting id.
     */
    public ShareOutLoanRepayment getLoanRepayment(long currentMeetingId) {
        ShareOutLoanRepayment repayment = new ShareOutLoanRepayment();

        for (ShareOutLoanRepaymentItem item : loanRepayment.getItems()) {
            if (item.getMeetingId() < currentMeetingId) {
                repayment.addItem(item.getAmountPaid(), item.getInterestPaid(), item.getInterestBalance(), item.getLoanNumber(), item.getMeetingId());
            }
        }

        return repayment;
    }

    public ShareOutPaidFines getPaidFines() {
        return paidFines;
    }

    public void addMemberData(ShareOutMemberData data) {
        memberData.put(data.getMemberId(), data);
    }

    /**
     * Example: fines 10, income 20, interest 5 and expense 8 give 10 + 20 + 5 - 8 = 27.
     */
    public Money getProfit() {
        // Profit = (paid fines + income + loan repayment interest) - expense
        return paidFines.total().add(income.total()).add(loanRepayment.totalInterestIncome()).substract(expense.total());
    }

    /**
     * Example: fines 10, contributions 100, income 20, repayments 50, withdrawals 30, issues 80
     * and expense 8 give 180 - 118 = 62.
     */
    public Money getLoanFundCollection() {
        // Loan fund = (paid fines + contribution + income + loan repayment) - (withdrawal + loan issue + expense)
        return paidFines.total().add(this.getMeetingContribution()).add(income.total()).add(loanRepayment.total()).substract(
                this.getMeetingWithdrawal()).substract(loanIssue.total()).substract(expense.total());
    }

    /**
     * Sums each member's contribution total, starting from Money.create(); with no members, that
     * starting value is returned.
     */
    public Money getMeetingContribution() {
        Money totalContribution = Money.create();

        for (ShareOutMemberData md: memberData.values()) {
            totalContribution = totalContribution.add(md.getContribution().total());
        }

        return totalContribution;
    }

    public Money getMeetingWithdrawal() {
        Money totalWithdrawal = Money.create();

        for (ShareOutMemberData md: memberData.values()) {
            totalWithdrawal = totalWithdrawal.add(md.getWithdrawal().total());
        }

        return totalWithdrawal;
    }

    public ShareOutMemberData getMemberData(long memberNumber){
        return memberData.get(memberNumber);
    }
}
