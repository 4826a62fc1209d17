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
     * Takes groupId then four longs: cycle, member, start date, end date. A swapped pair still compiles.
     */
    ArrayList<LoanIssueModel> getLoanIssues(String groupId, long cycleNo, long memberNumber, long startDate,long endDate);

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
     * Unlike getLoanByLoanNumber, this lookup also narrows by member number. memberHasLoan above
     * spans the whole cycle.
     */
    LoanIssueModel getLoanByNumber(long membernumber, String groupId, long cycleNumber, long loannumber);

    /**
     * Calculates new interests and amount based on passed data.
     * The data is intented to be compared with older data to know the difference
     * @param currentamount
     * @param adjustmentamount
     * @param paymentperiod
     * @return [monthlyInt, PrincipleRepayment, TotalPayable, interestChargedDuringThisAdjustment][table of monthly details which we may not use]
     */
    long[] adjustLoan(long currentamount, long adjustmentamount, int paymentperiod);

    /**
     * Delete loan item
     * @param itemId
     * @return
     */
    boolean deleteLoan(long itemId, long loanNumber);
}
