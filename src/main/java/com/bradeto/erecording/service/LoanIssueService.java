/*
 * Declares issuing, querying, editing and closing member loans for a group and cycle. Issue and
 * top-up flows take an issue record, a payment schedule and calculation details together, while
 * the older save and update methods take every field as a separate argument. Queries select by
 * meeting, member, date range, status or loan number, and getLoanIssuedList has three overloads
 * told apart only by argument types.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.activity.LoanIssueActivityold;
import com.bradeto.erecording.activity.loanissue.LoanCalculationModel;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;

import java.util.ArrayList;

public interface LoanIssueService {
    /**
     * Takes issue date, loan and member numbers first, then amounts as Money, payment period and
     * status as int, group, cycle, meeting and payment date, and the penalty as a double.
     */
    boolean saveLoanIssued(long issueDate, long loanNo, long memberNumber,
                           String memberName, Money lAmount, Money totalLoan,
                           int paymentPeriod, Money totalInterest, int status,
                           String groupid, long cyclenumber, long meetingid, long paymentdate, double penalty);

    /**
     * Deletes using the whole loan record rather than an id.
     */
    boolean deleteLoan(LoanIssueModel loanIssued);

    ArrayList<LoanIssueModel> getLoanIssues(String uuid,
                                            long cycleNumber, long memberNumber, long startdate,
                                            long enddate);

    /**
     * Returns an int loan number for the group's cycle.
     */
    int getLoanNumber(String uuid, long cycleNumber);

    ArrayList<LoanIssueModel> getLoanIssuedListInMeeting(String uuid,
                                                         long cycleNumber, long meetingId);

    /**
     * Takes and returns the nested calculator type of LoanIssueActivityold.
     */
    LoanIssueActivityold.LoanAmountCalculator loanCalculator(LoanIssueActivityold.LoanAmountCalculator interestCalculator);

    /**
     * Computes interest from a principal, a double rate and an int time.
     */
    Money interest(Money principalAmount, double rate, int time);

    Money getTotalUnpaidLoanIssuedAmount(String uuid, long cycleNumber,
                                         long meetingNo);

    /**
     * The int third argument selects this overload; a long selects the member-number one, so a
     * literal 1 calls this method and 1L calls the other.
     */
    ArrayList<LoanIssueModel> getLoanIssuedList(String groupId,
                                                      long cycleNumber, int active);

    LoanIssueModel getLoanByNumber(long memberNumber,
                                         String groupId, long cyclenumber, long loanNumber);

    /**
     * Returns an int for loans of a given status in one meeting of the cycle.
     */
    int getLoanIssued(String groupId, long cycleNumber,
                                                int status, long meetingid);

    ArrayList<LoanIssueModel> getLoanIssuedList(String groupId,
                                                      long cycleNumber);

    boolean updateLoanIssuedDetails(LoanIssueModel loanIssued);

    boolean memberHasLoan(long memberNumber, String groupid, long cycleNumber);

    LoanIssueModel getLoanByMemberNumber(long membernumber, String groupId, long cycleNumber);

    /**
     * Issue flow taking the loan record, its payment schedule and calculation details together.
     */
    boolean processNormalLoanIssue(LoanIssueModel loanIssued, LoanPaymentModel schedule, LoanCalculationModel loanDetails);

    /**
     * Top-up counterpart of processNormalLoanIssue, taking the same three arguments.
     */
    boolean processTopUp(LoanIssueModel loanIssued, LoanPaymentModel schedule, LoanCalculationModel loanDetails);

    /**
     * Asks whether a member's loan can be edited in a given meeting of the cycle.
     */
    boolean canEditLoan(long membernumber, String uuid, long cycleNo, long meetingNo);

    /**
     * Chosen when the third argument is a long member number; an int goes to the active-flag
     * overload instead.
     */
    ArrayList<LoanIssueModel> getLoanIssuedList(String groupId, long cycleNumber, long memberNumber);

    /**
     * Edits an existing loan by id; active is a boolean here, while saveLoanIssued
     * takes a double penalty.
     */
    boolean updateLoanIssue(long id, long issueDate,
                            long loanNumber, long member, String memberName,
                            Money amount, Money totalLoan, int paymentPeriod,
                            Money totalInterest, int status, boolean active,
                            String groupid, long cyclenumber, long meetingId, Money topupAmount,
                            long paymentdate);

    /**
     * Takes a row id and a top-up amount, which saveLoanIssued does not.
     */
    boolean saveTopupIssued(long id, long issueDate, long loanNumber,
                            long memberNumber, String memberName, Money lAmount,
                            Money totalLoan, int paymentPeriod,
                            Money totalInterest, int status,
                            String groupid, long cyclenumber, long meetingid,
                            Money topupAmount, long paymentdate);

    /**
     * Closes a member's loan in the cycle, taking a description string with it.
     */
    void closeLoan(long membernumber, String uuid, long cycleNo, String description);

    /**
     * Deprecated; LoanPaymentService declares a rollOverLoan that also takes the loan payment model.
     */
    @Deprecated
    void rollOverLoan(long issueDate, long memberNumber, Money totalLoan, int paymentPeriod, Money totalInterest, String groupid, long cyclenumber);
}
