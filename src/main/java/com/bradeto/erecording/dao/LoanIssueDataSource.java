package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;

import java.util.ArrayList;

/**
 * Loans are keyed by String group id and cycle number. Only the meeting-scoped queries take
 * meetingId.
 */
public interface LoanIssueDataSource {
    long saveLoanIssuedDetails(LoanIssueModel model);

    boolean updateLoanIssuedDetails(LoanIssueModel model);

    /**
     * Takes groupId then four longs: cycle, meeting, loan, member. A swapped pair still compiles.
     */
    ArrayList<LoanIssueModel> getLoanIssues(String groupId, long cycleNo, long meetingId, long loanId,long memberId);

    /***
     * Gets a single loan which has the passed loan number
     * @param loanNo
     * @param groupId
     * @param cycleNumber
     * @return
     */
    LoanIssueModel getLoanByLoanNumber(long loanNo, String groupId, long cycleNumber);

    LoanIssueModel getLoanByMemberNumber(long memberId, String groupId, long cycleNumber);

    /***
     * INCLUDES TRANSACTION ID
     * @param groupId
     * @param cycleNumber
     * @param status
     * @return
     */
    ArrayList<LoanIssueModel> getLoanIssuedList(String groupId, long cycleNumber, int status, long meetingId);

    /***
     * NEEDS TRANSACTION ID
     * @param groupId
     * @param cycleNumber
     * @param status
     * @return
     */
    ArrayList<LoanIssueModel> getLoanIssuedListInMeeting(String groupId, long cycleNumber, int status, long meetingId);

    /***
     * All Loan Issues up to current meeting
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Money getInterestCharged(String groupId, long cycleNumber, long meetingId);

    /**
     * Get interest charged all over the cycle
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Money getInterestCharged(String groupId, long cycleNumber);

    /**
     * Returns an int while loan numbers are passed elsewhere as long.
     */
    int getNextLoanNumber(String groupId, long cycleNumber);

    Money getTotalUnpaidLoanIssuedAmount(String groupId, long cycleNumber, long meetingId);

    boolean memberHasLoan(long memberId, String groupId, long cycleNumber);
    /**
     * Unlike getLoanByLoanNumber, this lookup also narrows by meeting id. memberHasLoan above
     * spans the whole cycle.
     */
    LoanIssueModel getLoanByNumber(long loanNumber, String groupId, long cycleNumber, long meetingId);

    /**
     * Calculates new interests and amount based on passed data.
     * The data is intented to be compared with older data to know the difference
     * @param amount
     * @param months
     * @return [monthlyInt, PrincipleRepayment, TotalPayable, interestChargedDuringThisAdjustment][table of monthly details which we may not use]
     */
    long[] adjustLoan(long loanId, long amount, int months);

    /**
     * Delete loan item
     * @param itemId
     * @return
     */
    boolean deleteLoan(long itemId, long cycleNumber);
}
