/*
 * Records a group cycle's loan issues, top-ups, rollovers, closings and deletions. Each loan row
 * in LoanIssueDataSource is kept in step with its ledger transaction in FinancialService and its
 * payment record in LoanPaymentService. loanCalculator first derives the figures from the
 * constitution's interest rate according to a mode: 3 is a new top-up, 4 edits a top-up, and
 * anything else is a normal issue. processTopUp and processNormalLoanIssue then persist the loan
 * row, transaction and payment record in sequence, stopping at the first failure without undoing
 * earlier steps. Dependencies arrive by Guice field injection, so instances must come from the
 * injector.
 */
package com.bradeto.erecording.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.activity.LoanIssueActivityold;
import com.bradeto.erecording.activity.loanissue.LoanCalculationModel;
import com.bradeto.erecording.dao.LoanIssueDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;

import java.util.ArrayList;

public class LoanIssueServiceImpl implements LoanIssueService {
    private static final String TAG = LoanIssueServiceImpl.class.getName();
    /**
     * Turns a rate given as a whole percentage into a fraction, so a rate of 10 becomes 0.1.
     */
    private static final double PERCENTAGE = 100.0;
    @Inject
    private LoanIssueDataSource ilDataSource;

    @Inject
    private LoanPaymentService loanPaymentService;

    @Inject
    private FinancialService financialService;

    @Inject
    private ConstitutionService constitutionService;

    @Override
    public LoanIssueModel getLoanByMemberNumber(long membernumber, String groupid, long cyclenumber) {
        return ilDataSource.getLoanByMemberNumber(membernumber, groupid, cyclenumber);
    }

    @Override
    public boolean saveTopupIssued(long id, long issueDate, long loanNumber, long memberNumber, String memberName, Money loanAmount, Money totalLoan, int paymentPeriod, Money totalInterest, int status, String groupid, long cyclenumber, long meetingid, Money topupAmount, long paymentdate) {
        boolean success;
        if (id != 0) {
            success = updateLoanIssue(id, issueDate, loanNumber, memberNumber, memberName, loanAmount, totalLoan, paymentPeriod, totalInterest, status, true, groupid, cyclenumber, meetingid, topupAmount, paymentdate);
        } else {
            closeLoan(memberNumber, groupid, cyclenumber, "Topped Up");
            success = (saveLoanIssue(issueDate, loanNumber, memberNumber, memberName, loanAmount, totalLoan, paymentPeriod, totalInterest, status, groupid, cyclenumber, meetingid, topupAmount, paymentdate));
        }
        return success;
    }

    @Override
    public boolean saveLoanIssued(long issueDate, long loanNumber, long memberNumber, String memberName, Money loanAmount, Money totalLoan, int paymentPeriod, Money totalInterest, int
            status, String groupid, long cyclenumber, long meetingid, long paymentdate, double toppedUp) {
        // Passing a null top-up amount makes saveLoanIssue store the "LoanIssue" description and
        // an ISSUE_LOAN transaction for the full loanAmount.
        return saveLoanIssue(issueDate, loanNumber, memberNumber, memberName, loanAmount, totalLoan, paymentPeriod, totalInterest, status, groupid, cyclenumber, meetingid, null, paymentdate);
    }

    /**
     * @param issueDate issue date
     * @param paymentPeriod payment period
     * @param totalInterest total interest
     * @return true if successfully saved loan issue details. false, otherwise or transaction failed
     */
    private boolean saveLoanIssue(long issueDate, long loanNumber, long memberNumber, String memberName, Money loanAmount, Money totalLoan, int paymentPeriod, Money totalInterest, int
            status, String groupid, long cyclenumber, long meetingid, Money topupAmount, long paymentdate) {
        boolean save;
        // A null topupAmount marks a plain issue and a non-null one a top-up; the same test picks
        // the description, the transaction type and the transaction amount below.
        String description = topupAmount == null ? "LoanIssue" : "Topup";
        LoanIssueModel loanIssueModel = LoanIssueModel.getNewLoanIssueModel(0L, meetingid, groupid, cyclenumber, issueDate, loanNumber, memberNumber, memberName, loanAmount, totalLoan,
                paymentPeriod, totalInterest, status, true, description, paymentdate, topupAmount);
        long id = ilDataSource.saveLoanIssuedDetails(loanIssueModel);
        // The data source signals a failed insert with -1, and in that case no ledger transaction
        // is written.
        if (id == -1) {
            save = false;
        } else {
            TransactionType transactionType = topupAmount == null ? TransactionType.ISSUE_LOAN : TransactionType.TOPUP_LOAN;
            Money transactionAmount = (topupAmount == null ? loanAmount : topupAmount);
            // The new loan row id is passed as the last argument, which links the transaction to
            // the loan. updateLoanIssue and deleteLoan use that link to find it again through
            // getRelatedOrNull.
            Transaction transaction = Transaction.createTransaction(0, transactionAmount, memberName + "-" + transactionType, transactionType, false, issueDate, meetingid, cyclenumber, groupid, id);
            save = financialService.upsertTransaction(transaction);
        }
        return save;
    }

    /**
     * @param id loan issue id
     * @param issueDate issue date
     * @param paymentPeriod payment period
     * @param totalInterest total interest
     * @return true if successfully updated loan issue details. false, otherwise or transaction update failed
     */
    @Override
    public boolean updateLoanIssue(long id, long issueDate, long loanNumber, long memberNumber, String memberName, Money loanAmount, Money totalLoan, int paymentPeriod, Money totalInterest,
                                   int status, boolean active, String groupid, long cyclenumber, long meetingId, Money topupAmount, long paymentdate) {
        // The type must match the one chosen when the loan was saved; otherwise getRelatedOrNull
        // looks for a different ledger entry.
        TransactionType transactionType = topupAmount == null ? TransactionType.ISSUE_LOAN : TransactionType.TOPUP_LOAN;
        String description = topupAmount == null ? "LoanIssue" : "Topup";
        Transaction trx = financialService.getRelatedOrNull(id, groupid, cyclenumber, meetingId, transactionType);
        Money transactionAmount = (topupAmount == null ? loanAmount : topupAmount);
        if (trx != null) {
            trx.setAmount(transactionAmount);
            trx.setDate(issueDate);
        } else {
            Log.e(TAG, "Could not find transaction");
        }
        // The transaction write and the loan row update are both attempted, and either failure
        // makes the method return false. Because the row update still runs after a failed
        // transaction write, a false result can mean one side changed and the other did not.
        boolean transactionUpdateSuccessful = true;
        if (!financialService.upsertTransaction(trx)) {
            transactionUpdateSuccessful = false;
        }
        LoanIssueModel loanIssueModel = LoanIssueModel.getNewLoanIssueModel(id, meetingId, groupid, cyclenumber, issueDate, loanNumber, memberNumber, memberName, loanAmount, totalLoan,
                paymentPeriod, totalInterest, status, active, description, paymentdate, topupAmount);
        if (!ilDataSource.updateLoanIssuedDetails(loanIssueModel)) {
            transactionUpdateSuccessful = false;
        }
        return transactionUpdateSuccessful;
    }

    @Override
    public boolean updateLoanIssuedDetails(LoanIssueModel loanIssueModel) {
        return ilDataSource.updateLoanIssuedDetails(loanIssueModel);
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssuedList(String groupid, long cyclenumber, long meetingId) {
        return ilDataSource.getLoanIssuedList(groupid, cyclenumber, -1, 0L);
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssuedListInMeeting(String groupid, long cyclenumber, long meetingId) {
        return ilDataSource.getLoanIssuedListInMeeting(groupid, cyclenumber, -1, meetingId);
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssuedList(String groupid, long cyclenumber) {
        return ilDataSource.getLoanIssuedList(groupid, cyclenumber, -1, 0L);
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssuedList(String groupid, long cyclenumber, int category) {
        return ilDataSource.getLoanIssuedList(groupid, cyclenumber, category, 0L);
    }

    @Override
    public void rollOverLoan(long issueDate, long loanNumber, Money totalLoan, int paymentPeriod, Money totalInterest, String groupid, long cyclenumber) {
        // Closes the current loan as "Rolled Over", then reuses the loaded model with the new
        // figures and hands it to saveLoanIssuedDetails. The loan amount is set to totalLoan, so
        // the whole rolled balance, interest included, becomes the new principal. No ledger
        // transaction is recorded here.
        LoanIssueModel loanIssueModel = getLoanByMemberNumber(loanNumber, groupid, cyclenumber);
        closeLoan(loanIssueModel.getBorrowNumber(), groupid, cyclenumber, "Rolled Over");
        loanIssueModel.setDescription("RollOver");
        loanIssueModel.setIssueDate(issueDate);
        loanIssueModel.setLoanAmount(totalLoan);
        loanIssueModel.setPaymentPeriod(paymentPeriod);
        loanIssueModel.setTotalInterest(totalInterest);
        loanIssueModel.setTotalLoan(totalLoan);

        ilDataSource.saveLoanIssuedDetails(loanIssueModel);
    }

    @Override
    public void closeLoan(long membernumber, String groupid, long cyclenumber, String description) {
        // Marks the loan row inactive with the given description, then sets status 0 on the
        // payment detail for the same loan number. The results of both updates are discarded.
        LoanIssueModel loanIssueModel = getLoanByMemberNumber(membernumber, groupid, cyclenumber);
        loanIssueModel.setStatus(false);
        loanIssueModel.setDescription(description);
        ilDataSource.updateLoanIssuedDetails(loanIssueModel);
        LoanPaymentModel loanPaymentModel = loanPaymentService.getLoanPaymentDetail(membernumber, groupid, cyclenumber, loanIssueModel.getLoanNumber(), 1L);
        loanPaymentModel.setStatus(0);

        loanPaymentService.updateLoanDetail(loanPaymentModel);
    }

    @Override
    public boolean memberHasLoan(long membernumber, String groupid, long cyclenumber) {
        return ilDataSource.memberHasLoan(membernumber, groupid, cyclenumber);
    }

    @Override
    public boolean canEditLoan(long membernumber, String groupid, long cyclenumber, long meetingId) {
        // A loan can be edited only in the meeting where it was issued and only before any payment
        // has been recorded against it.
        LoanIssueModel loanIssueModel = getLoanByMemberNumber(membernumber, groupid, cyclenumber);
        if (loanIssueModel.getMeetingId() != meetingId) {
            return false;
        }
        return !(loanPaymentService.hasPayments(loanIssueModel.getLoanNumber(), groupid, cyclenumber));
    }

    @Override
    public boolean deleteLoan(LoanIssueModel loanIssueModel) {
        // Starts as true, so when the transaction or the payment detail cannot be found nothing is
        // deleted and the method still returns true. Only an ISSUE_LOAN transaction is searched
        // for.
        boolean successfullyDeleted = true;
        Transaction transaction = financialService.getRelatedOrNull(loanIssueModel.getId(), loanIssueModel.getGroupId(), loanIssueModel.getCycleNumber(), loanIssueModel.getMeetingId(),
                TransactionType.ISSUE_LOAN);
        LoanPaymentModel loanPaymentModel = loanPaymentService.getLoanPaymentDetail(loanIssueModel.getBorrowNumber(), loanIssueModel.getGroupId(), loanIssueModel.getCycleNumber(), loanIssueModel
                .getLoanNumber(), 1L);
        if (transaction != null && (loanPaymentModel != null)) {
            successfullyDeleted = false;
            // Deletes in a fixed order: transaction, then loan row, then payment record. Any
            // failure stops the chain and leaves false, and earlier deletions stay in place.
            if (financialService.deleteTransaction(transaction.getId(), loanIssueModel.getGroupId())) {
                if (ilDataSource.deleteLoan(loanIssueModel.getId(), loanIssueModel.getLoanNumber())) {
                    // The payment record is deleted only after the transaction and the loan row.
                    successfullyDeleted = loanPaymentService.deleteLoanPayment(loanPaymentModel);
                }

            }

        } else {
            Log.e(TAG, "Could not find transaction");
        }
        return successfullyDeleted;
    }

    @Override
    public int getLoanIssued(String groupid, long cyclenumber, int status, long meetingid) {
        // Returns only the count of matching rows, not the rows themselves.
        return ilDataSource.getLoanIssuedList(groupid, cyclenumber, status, meetingid).size();
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssues(String groupid, long cyclenumber, long memberNumber, long startdate, long enddate) {
        return ilDataSource.getLoanIssues(groupid, cyclenumber, memberNumber, startdate, enddate);
    }

    @Override
    public LoanIssueModel getLoanByNumber(long memberNumber, String groupid, long cyclenumber, long loanNumber) {
        return ilDataSource.getLoanByNumber(memberNumber, groupid, cyclenumber, loanNumber);
    }

    @Override
    public int getLoanNumber(String groupUUID, long cycleNumber) {
        return ilDataSource.getNextLoanNumber(groupUUID, cycleNumber);
    }

    @Override
    public Money getTotalUnpaidLoanIssuedAmount(String groupUUID, long cycleNumber, long meetingId) {
        return ilDataSource.getTotalUnpaidLoanIssuedAmount(groupUUID, cycleNumber, meetingId);
    }

    /**
     * Calculates the interest for the principal amount at a given rate for a certain amount of time.
     *
     * @param principalAmount The money on which interest is to be calculated
     * @param rate            The interest rate. It should be provided as is not in fractions. It shall
     *                        be converted to fraction for the calculation.
     * @param time            The amount of time the money is being used.
     * @return Money
     */
    @Override
    public Money interest(Money principalAmount, double rate, int time) {
        // Simple interest: principal 1000 at rate 10 for time 1 is multiplied by (10 / 100) * 1 =
        // 0.1, giving 100.
        return principalAmount.multiply((rate / PERCENTAGE) * time);
    }

    /**
     * Calculates the total loan and interest to be charged on a loan amount
     *
     * @param loanAmountCalculator The input model
     */
    @Override
    public LoanIssueActivityold.LoanAmountCalculator loanCalculator(LoanIssueActivityold.LoanAmountCalculator loanAmountCalculator) {
        // The rate comes from the group's loan rules for the cycle. Every mode below charges it
        // for a single period (time 1).
        float rate = constitutionService.getLoanRules(loanAmountCalculator.getGroupId(), loanAmountCalculator.getCycleNumber()).getInterestRate();

        LoanIssueModel originalLoanIssueModel = loanAmountCalculator.getOriginalLoanIssueModel();
        LoanPaymentModel originalLoanPaymentModel = loanAmountCalculator.getOriginalLoanPaymentModel();
        Money amount = loanAmountCalculator.getNewAmount();

        Money interest;
        Money loanAmount;
        Money totalLoanAmount;
        Money newLoanBalance;
        Money newTotalInterestDue;
        // Mode 3 stacks a new top-up on the existing loan. Example at 10%: original loan 1000,
        // total 1100, balance 600 and interest 100, plus a top-up of 500. Interest is 50, so the
        // total becomes 1650, the loan amount 1500, the balance 1150 and the total interest 150.
        if (loanAmountCalculator.getMode() == 3) {
            interest = interest(amount, rate, 1);
            loanAmountCalculator.setNewInterestDue(interest);
            totalLoanAmount = originalLoanIssueModel.getTotalLoan().add(interest).add(amount);
            loanAmount = originalLoanIssueModel.getLoanAmount().add(amount);
            newLoanBalance = originalLoanPaymentModel.getLoanBalance().add(interest).add(amount);
            newTotalInterestDue = originalLoanIssueModel.getTotalInterest().add(interest);
        } else if (loanAmountCalculator.getMode() == 4) {
            interest = interest(amount, rate, 1);
            Money existingAmountInterest = interest(originalLoanIssueModel.getTopUpLoanAmount(), rate, 1);
            totalLoanAmount = originalLoanIssueModel.getTotalLoan()
                    .substract(originalLoanIssueModel.getTopUpLoanAmount())
                    .substract(existingAmountInterest)
                    .add(amount)
                    .add(interest);
            loanAmount = originalLoanIssueModel.getLoanAmount()
                    .substract(originalLoanIssueModel.getTopUpLoanAmount())
                    .add(amount);
            newLoanBalance = originalLoanPaymentModel.getLoanBalance()
                    .substract(originalLoanIssueModel.getTopUpLoanAmount())
                    .substract(existingAmountInterest)
                    .add(interest)
                    .add(amount);
            newTotalInterestDue = originalLoanIssueModel.getTotalInterest()
                    .substract(existingAmountInterest)
                    .add(interest);

        } else { //NORMAL ISSUE
            interest = interest(amount, rate, 1);
            newTotalInterestDue = interest;
            totalLoanAmount = interest.add(amount);
            loanAmount = amount;
            newLoanBalance = interest.add(amount);
        }

        loanAmountCalculator.setTotalLoan(totalLoanAmount);
        loanAmountCalculator.setLoanAmount(loanAmount);
        loanAmountCalculator.setNewLoanBalance(newLoanBalance);
        loanAmountCalculator.setNewInterestDue( interest );
        loanAmountCalculator.setNewTotalInterestDue(newTotalInterestDue);
        return loanAmountCalculator;
    }

    @Override
    public boolean processTopUp(LoanIssueModel lim, LoanPaymentModel lpm, LoanCalculationModel loanAmountCalculator) {
        LoanPaymentModel originalLoanPaymentModel = loanAmountCalculator.getOriginalLoanPaymentModel();
        LoanIssueModel originalLoanIssueModel = loanAmountCalculator.getOriginalLoanIssueModel();
        // Interest already paid on the original loan is its total interest minus the remaining
        // interest balance, for example 100 - 40 = 60. With a new total interest due of 150, the
        // new interest balance is 150 - 60 = 90, and interestPaid on the new record restarts at
        // zero.
        Money alreadyPaidInterest = originalLoanIssueModel.getTotalInterest().substract(originalLoanPaymentModel.getInterestBalance());
        lpm.setInterestPaid(Money.create());
        lpm.setInterestBalance(loanAmountCalculator.getNewTotalInterestDue().substract(alreadyPaidInterest));

        boolean status = false;
        if (loanAmountCalculator.getMode() == 3) {
            // A zero id routes saveTopupIssued to closing the current loan and inserting a new
            // top-up row with a TOPUP_LOAN transaction for the new amount.
            status = saveTopupIssued(0, lim.getIssueDate() , lim.getLoanNumber(), lim.getBorrowNumber(), lim.getBorrowerName(), loanAmountCalculator.getLoanAmount(), loanAmountCalculator.getTotalLoan(), 1, loanAmountCalculator.getNewTotalInterestDue(), 0, lim.getGroupId(), lim.getCycleNumber(), lim.getMeetingId(), loanAmountCalculator.getNewAmount() , lim.getPaymentDate());
            if (status) {
                // With total 1650 and new balance 1150, amountPaid is 500: the part of the
                // original loan already repaid, carried into the new payment record.
                Money amountPaid = loanAmountCalculator.getTotalLoan().substract(loanAmountCalculator.getNewLoanBalance());
                lpm.setAmountPaid(amountPaid);
                lpm.setRolloverAmount(originalLoanPaymentModel.getRolloverAmount());
                status = loanPaymentService.saveLoanPaymentDetails(lpm);
            }
            if (status) {
                // The original loan row is deactivated as "Topped up" with its total interest
                // zeroed, since that interest now lives in the new row.
                originalLoanIssueModel.setStatus(false);
                originalLoanIssueModel.setDescription("Topped up");
                originalLoanIssueModel.setTotalInterest(Money.create());
                status = updateLoanIssuedDetails(originalLoanIssueModel);
                // The status is set on the model before the check, but it is only persisted if the
                // loan row update succeeded.
                originalLoanPaymentModel.setStatus(0);
                if (status) {
                    status = loanPaymentService.updateLoanDetail(originalLoanPaymentModel);
                }
            }
        } else if (loanAmountCalculator.getMode() == 4) {
            // Mode 4 passes the original loan id, so the existing top-up row and its transaction
            // are updated in place and the existing payment record is updated rather than a new
            // one saved.
            status = saveTopupIssued(originalLoanIssueModel.getId(), lim.getIssueDate(), lim.getLoanNumber(), lim.getBorrowNumber(), lim.getBorrowerName(), loanAmountCalculator.getLoanAmount(), loanAmountCalculator.getTotalLoan(), 1, loanAmountCalculator.getNewTotalInterestDue(), 0, lim.getGroupId(), lim.getCycleNumber(), lim.getMeetingId(), loanAmountCalculator.getNewAmount() , lim.getPaymentDate());
            if (status) {
                status = loanPaymentService.updateLoanDetail(lpm);
            }
        }
        return status;
    }

    @Override
    public boolean processNormalLoanIssue(LoanIssueModel lim,LoanPaymentModel lpm, LoanCalculationModel loanAmountCalculator) {
        lpm.setInterestPaid(Money.create());
        // The new interest balance is the interest on the amount alone, and interestPaid restarts
        // at zero. Both modes save a payment period of 1 and a status of 0.
        lpm.setInterestBalance(loanAmountCalculator.getNewInterestDue());
        boolean status = false;
        if (loanAmountCalculator.getMode() == 1) {
            // Mode 1 inserts a new loan with an ISSUE_LOAN transaction, then saves a new payment
            // record only if that insert succeeded.
            status = saveLoanIssued(lim.getIssueDate(), lim.getLoanNumber(), lim.getBorrowNumber(), lim.getBorrowerName(), loanAmountCalculator.getLoanAmount(), loanAmountCalculator.getTotalLoan(), 1,loanAmountCalculator.getNewInterestDue(), 0, lim.getGroupId(), lim.getCycleNumber(), lim.getMeetingId(), lim.getPaymentDate(), -1);
            if (status) {
                status = loanPaymentService.saveLoanPaymentDetails(lpm);
            }
        } else if (loanAmountCalculator.getMode() == 2) {
            // Mode 2 edits the original loan by its id with a null top-up, so the ISSUE_LOAN
            // transaction is adjusted, then updates the payment record. In the normal branch of
            // loanCalculator the new total interest due equals the new interest, so both modes
            // store the same interest figure. Any other mode returns false without saving.
            status = updateLoanIssue(loanAmountCalculator.getOriginalLoanIssueModel().getId(), lim.getIssueDate(), lim.getLoanNumber(), lim.getBorrowNumber(), lim.getBorrowerName(), loanAmountCalculator.getLoanAmount(), loanAmountCalculator.getTotalLoan(), 1, loanAmountCalculator.getNewTotalInterestDue(), 0, true, lim.getGroupId(), lim.getCycleNumber(), lim.getMeetingId(),null, lim.getPaymentDate());
            if (status) {
                status = loanPaymentService.updateLoanDetail(lpm);
            }
        }
        return status;
    }
}
