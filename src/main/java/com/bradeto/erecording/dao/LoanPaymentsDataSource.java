package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;

import java.util.ArrayList;

public interface LoanPaymentsDataSource {

    boolean saveLoanPaymentDetails(LoanPaymentModel model);

    boolean updateLoanDetail(LoanPaymentModel model);

    boolean deleteLoanPayment(LoanPaymentModel model);

    /**
     * Single record by id, still narrowed by group, cycle, meeting and member. The overload below
     * returns a list for one loan issue.
     */
    LoanPaymentModel getLoanDetail(long id, String groupId, long cycleNumber, long meetingId, long memberId);

    ArrayList<LoanPaymentModel> getLoanDetail(String groupId, long cycleNumber, long meetingId, long memberId, long loanIssueId);

    /***
     * Gets loan repayments due during cycle number
     * @param groupId
     * @param cycleNumber
     * @param meetingId
     * @return
     */
    ArrayList<LoanPaymentModel> getOutStandingLoansDetails(String groupId, long cycleNumber, long meetingId);

    /**
     * Takes no cycle number, unlike hasPayments below.
     */
    boolean hasOpenLoans(String groupId, long memberId);

    boolean hasPayments(long memberId, String groupId, long cycleNumber);

    Money getLoanInterestEarnedThisMeeting(String groupId, long cycleNumber, long meetingId);

    /***
     * Gets total unpaid loan balances in the form of LoanPayment model
     * @param groupId
     * @param cycleNumber
     * @return
     */
    LoanPaymentModel getOutStandingLoanAmountByMember(String groupId, long cycleNumber, long memberId);

    /***
     * Gets total unpaid loan balance. i.e. total loan amount not yet paid for current cycleNumber
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Money totalUnPaidLoanBalance(String groupId, long cycleNumber);

    /**
     * These two take meetingId before cycleNo, the reverse of the other methods here.
     */
    int getNoOfOutStandingLoan(String groupId, long meetingId, long cycleNo);

    Money getOutStandingLoanAmnt(String groupId, long meetingId, long cycleNo);
}
