/*
 * Handles loan repayments for a group's cycle. Most methods pass straight through to the loan
 * payment data source. Rollovers and repayments also touch other services.
 * rolloverInterestsCalculation uses the constitution's loan rules to choose the interest base.
 * rollOverLoan adds that interest both to the payment record and to the issued-loan record, then
 * writes both. processLoanPayment saves the payment, closes the issued loan once the balance is no
 * longer above zero, and records a LOAN_REPAYMENT transaction through the financial service.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.LoanIssueDataSource;
import com.bradeto.erecording.dao.LoanPaymentsDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;

public class LoanPaymentsImpl implements LoanPaymentService {

    /**
     * Base of 100 that the interest rate is added to when the interest already in a balance is
     * stripped out.
     */
    private static final float PERCENTAGE = 100.0f;

    @Inject
    private ConstitutionService constitutionService;

    @Inject
    private FinancialService financialService;

    @Inject
    private LoanIssueDataSource issueLoanDataSource;

    @Inject
    private LoanIssueService loanIssueService;

    @Inject
    private LoanPaymentsDataSource lpDataSource;

    @Inject
    private MemberService memberService;

    @Override
    public LoanPaymentModel getLoanPaymentDetail(
            long memberNumber, String groupId, long cycleNumber, long loanNumber, long loanStatus) {
        return lpDataSource.getLoanDetail(memberNumber, groupId, cycleNumber, loanNumber, loanStatus);
    }

    @Override
    public boolean saveLoanPaymentDetails(LoanPaymentModel model) {
        return lpDataSource.saveLoanPaymentDetails(model);
    }

    @Override
    public boolean updateLoanDetail(LoanPaymentModel model) {
        return lpDataSource.updateLoanDetail(model);
    }

    /**
     * The group's loan rules for this cycle decide the interest base: either the amount the
     * payment record marks for rollover, or the principal recovered from the current balance.
     */
    @Override
    public Money rolloverInterestsCalculation(
            final String groupUUID, final long cycleNumber, final LoanPaymentModel originalLoanPaymentModel) {
        final boolean calculateInterestOnRolloverAmnt =
                constitutionService.getLoanRules(groupUUID, cycleNumber).getInterestonRolloverAmnt();

        final float interestRate = constitutionService.getLoanRules(groupUUID, cycleNumber).getInterestRate();
        final Money money;
        if (calculateInterestOnRolloverAmnt) {
            // Interest here is charged only on the amount set aside for rollover, not on the whole
            // balance.
            money = loanIssueService.interest(
                    originalLoanPaymentModel.getAmountToRollover(), interestRate, 1);
        } else {
            // Remove the interest already contained in the balance to get back to the principal
            final Money originalLoanBalance = originalLoanPaymentModel.getLoanBalance()
                    .multiply(100.0).divide(PERCENTAGE + interestRate);

            // Example: a balance of 110 at a rate of 10 gives 110 * 100 / 110 = 100, and interest
            // is then charged on that 100.
            money = loanIssueService.interest(originalLoanBalance, interestRate, 1);
        }
        return money;
    }

    /**
     * Rolls a loan into a new period. The rollover interest is added to the issued loan and to the
     * payment record, and the due date becomes rollingDate. The payment counters for the new
     * period are reset before both records are written.
     */
    @Override
    public boolean rollOverLoan(
            final long rollingDate, final long memberNumber, final String groupId, final long cycleNumber,
            final int rollOverCount, final LoanPaymentModel originalLoanPaymentModel) {

        final Money rolloverInterest = rolloverInterestsCalculation(groupId, cycleNumber, originalLoanPaymentModel);

        final LoanIssueModel lim =
                loanIssueService.getLoanByMemberNumber(memberNumber, groupId, cycleNumber);

        // Total interest and total loan on the issued record both grow by the same amount, so the
        // issued loan stays in step with the payment balance.
        lim.setTotalInterest(lim.getTotalInterest().add(rolloverInterest));
        lim.setTotalLoan(lim.getTotalLoan().add(rolloverInterest));
        lim.setDescription("RollOver");

        // The new balance is computed from the old balance before that old balance is saved as the
        // rollover amount. Example: a balance of 110 with 10 interest gives a new balance of 120
        // and a rollover amount of 110.
        Money loanAmountPlusInterest = originalLoanPaymentModel.getLoanBalance().add(rolloverInterest);
        originalLoanPaymentModel.setRolloverAmount(originalLoanPaymentModel.getLoanBalance());
        loanAmountPlusInterest.roundOffNearestFive();
        originalLoanPaymentModel.setLoanBalance(loanAmountPlusInterest);
        originalLoanPaymentModel.setRolloverCount(rollOverCount);
        originalLoanPaymentModel.setDueDate(rollingDate);
        originalLoanPaymentModel.setRolledOver(true);
        // Nothing has been paid yet in the new period, while the interest balance keeps whatever
        // was still owed and adds the new interest.
        originalLoanPaymentModel.setAmountPaid(Money.create(0));
        originalLoanPaymentModel.setInterestPaid(Money.create(0));
        originalLoanPaymentModel.setInterestBalance(
                originalLoanPaymentModel.getInterestBalance().add(rolloverInterest));

        // Both writes are attempted even if the first one fails. The result is true only when both
        // report success.
        final boolean saveLoanDetails = saveLoanPaymentDetails(originalLoanPaymentModel);

        final boolean updateLoanIssuedDetails = loanIssueService.updateLoanIssuedDetails(lim);

        return saveLoanDetails && updateLoanIssuedDetails;
    }

    @Override
    public boolean hasPayments(long loannumber, String groupId, long cycleNumber) {
        return lpDataSource.hasPayments(loannumber, groupId, cycleNumber);
    }

    @Override
    public boolean hasOpenLoans(String groupId, long cycleNumber) {
        return lpDataSource.hasOpenLoans(groupId, cycleNumber);
    }

    /**
     * Total of balances still unpaid across the group's cycle, as summed by the data source.
     */
    @Override
    public Money totalUnPainLoanBalance(String groupId, long cycleNumber) {
        return lpDataSource.totalUnPaidLoanBalance(groupId, cycleNumber);
    }

    @Override
    public ArrayList<LoanPaymentModel> getLoanDetail(String groupId, long cycleNumber, long memberNumber, long startDate, long endDate) {
        return lpDataSource.getLoanDetail(groupId, cycleNumber, memberNumber, startDate, endDate);
    }

    @Override
    public ArrayList<LoanPaymentModel> getOutStandingLoansDetails(String groupId, long cycleNumber, long meetingId) {
        return lpDataSource.getOutStandingLoansDetails(groupId, cycleNumber, meetingId);
    }

    @Override
    public Money getOutStandingLoanAmnt(String groupId, long cycleNumber, long meetingId) {
        return lpDataSource.getOutStandingLoanAmnt(groupId, cycleNumber, meetingId);
    }

    @Override
    public LoanPaymentModel getOutStandingLoanAmountByMember(String groupId, long cycleNumber, long memberNumber) {
        return lpDataSource.getOutStandingLoanAmountByMember(groupId, cycleNumber, memberNumber);
    }

    @Override
    public int getNoOfOutStandingLoan(String groupId, long cycleNumber, long meetingId) {
        return lpDataSource.getNoOfOutStandingLoan(groupId, cycleNumber, meetingId);
    }

    @Override
    public Money getLoanInterestEarnedThisMeeting(String groupId, long cycleNumber, long meetingId) {
        return lpDataSource.getLoanInterestEarnedThisMeeting(groupId, cycleNumber, meetingId);
    }

    /**
     * The return value reflects only the transaction upsert; the result of saving the payment is
     * not part of it.
     */
    @Override
    public boolean processLoanPayment(LoanPaymentModel loanRepaymentModel) {
        saveLoanPaymentDetails(loanRepaymentModel);

        // Mark a loan issued as closed when fully paid off
        if (!loanRepaymentModel.getLoanBalance().aboveZero()) {
            // Reached for a balance of zero or below, so an overpayment also closes the loan.
            loanIssueService.closeLoan(loanRepaymentModel.getMemberNumber(), loanRepaymentModel.getGroupId(),
                    loanRepaymentModel.getCycleNumber(), "Closed");
        }

        // The member's name starts the transaction description, which reads as the name, a hyphen
        // and LOAN_REPAYMENT.
        String memberName = memberService.getMember(loanRepaymentModel.getMemberNumber(),
                loanRepaymentModel.getGroupId()).getName();

        // The transaction amount is this payment's amountPaid, stamped with the current time. It
        // is tied to the payment's meeting, cycle, group and id.
        Transaction transaction = Transaction.createTransaction(0L, loanRepaymentModel.getAmountPaid(),
                memberName + "-" + TransactionType.LOAN_REPAYMENT.name(), TransactionType.LOAN_REPAYMENT,
                true, Utils.getTime(), loanRepaymentModel.getMeetingId(), loanRepaymentModel.getCycleNumber(),
                loanRepaymentModel.getGroupId(), loanRepaymentModel.getId());

        return financialService.upsertTransaction(transaction);
    }

    @Override
    public boolean deleteLoanPayment(LoanPaymentModel loanRepaymentModel) {
        return lpDataSource.deleteLoanPayment(loanRepaymentModel);
    }
}
