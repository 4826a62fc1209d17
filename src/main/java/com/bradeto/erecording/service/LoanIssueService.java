package com.bradeto.erecording.service;

import com.bradeto.erecording.activity.LoanIssueActivityold;
import com.bradeto.erecording.activity.loanissue.LoanCalculationModel;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;

import java.util.ArrayList;

public interface LoanIssueService {
    /**
     * Takes cycle, loan and meeting numbers first, then amounts as Money, repayment count and
     * interval as int, and the penalty as a double.
     */
    boolean saveLoanIssued(long cycelNo, long loanNo, long meetingNo,
                           String loanUuid, Money lAmount, Money lInterests,
                           int numberOfRepayments, Money serviceFee, int paymentInterval,
                           String comment, long mNo, long who, long productNumber, double penalty);

    boolean deleteLoan(LoanIssueModel loanIssued);

    ArrayList<LoanIssueModel> getLoanIssues(String uuid,
                                            long cycleNumber, long cycelNo, long memberNo,
                                            long loanNo);

    int getLoanNumber(String uuid, long cycleNumber);

    ArrayList<LoanIssueModel> getLoanIssuedListInMeeting(String uuid,
                                                         long cycleNumber, long cycelNo);

    /**
     * Takes and returns a calculator type nested in LoanIssueActivityold.
     */
    LoanIssueActivityold.LoanAmountCalculator loanCalculator(LoanIssueActivityold.LoanAmountCalculator interestCalculator);

    Money interest(Money p, double r, int n);

    Money getTotalUnpaidLoanIssuedAmount(String uuid, long cycleNumber,
                                         long meetingNo);

    /**
     * getLoanIssuedList is overloaded by int active and long memberNumber; an int literal picks
     * this form, a long value picks the member form.
     */
    ArrayList<LoanIssueModel> getLoanIssuedList(String groupId,
                                                      long cycleNumber, int active);

    LoanIssueModel getLoanByNumber(long cycleNumber,
                                         String groupId, long loanNumber, long closingNumber);

    /**
     * Returns an int, unlike getLoanIssuedList, which returns models.
     */
    int getLoanIssued(String groupId, long cycleNumber,
                                                int active, long loanNumber);

    ArrayList<LoanIssueModel> getLoanIssuedList(String groupId,
                                                      long cycleNumber);

    boolean updateLoanIssuedDetails(LoanIssueModel loanIssued);

    boolean memberHasLoan(long memberNumber, String uuid2, long cycleNumber);

    LoanIssueModel getLoanByMemberNumber(long loanNumber, String groupId, long cycleNumber);

    /**
     * Normal issue and top-up take the same three models; the caller chooses which applies.
     */
    boolean processNormalLoanIssue(LoanIssueModel loanIssued, LoanPaymentModel schedule, LoanCalculationModel loanDetails);

    boolean processTopUp(LoanIssueModel loanIssued, LoanPaymentModel schedule, LoanCalculationModel loanDetails);

    boolean canEditLoan(long loanNo, String uuid, long cycleNo, long meetingNo);

    /**
     * Chosen only when the third argument is a long; an int selects the active-flag overload.
     */
    ArrayList<LoanIssueModel> getLoanIssuedList(String groupId, long cycleNumber, long memberNumber);

    /**
     * Edits an existing loan by selectedid; cyclePenalty is a boolean here, while saveLoanIssued
     * takes a double penalty.
     */
    boolean updateLoanIssue(long cycleNo, long selectedid,
                            long meetingNumber, long member, String uuid,
                            Money amount, Money interest, int numberOfPayments,
                            Money fee, int paymentInterval, boolean cyclePenalty,
                            String comment, long borrowType, long product, Money cycleInterest,
                            long loanNumber);

    /**
     * Takes the borrower and a cycle interest, which saveLoanIssued does not.
     */
    boolean saveTopupIssued(long cycelNo, long loanNo, long meetingNo,
                            long borrower, String loanUuid, Money lAmount,
                            Money lInterests, int numberOfRepayments,
                            Money serviceFee, int paymentInterval,
                            String comment, long who, long product,
                            Money cycleInterest, long loanNumber);

    void closeLoan(long selectedid, String uuid, long cycleNo, String comment);

    /**
     * Deprecated; LoanPaymentService declares a rollOverLoan that also takes the payment schedule.
     */
    @Deprecated
    void rollOverLoan(long loanNumber, long newLoanNumber, Money newInterest, int numberOfPayments, Money fee, String comment, long who);
}
