package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;

import java.util.ArrayList;

public interface LoanPaymentsDataSource {

    boolean saveLoanPaymentDetails(LoanPaymentModel model);

    boolean updateLoanDetail(LoanPaymentModel model);

    boolean deleteLoanPayment(LoanPaymentModel model);

    /**
     * Latest record of a member, narrowed by group, cycle, loan number and loan status. The overload
     * below returns a list for one member between two dates.
     */
    LoanPaymentModel getLoanDetail(long membernumber, String groupId, long cycleNumber, long loanNumber, long loanStatus);

    ArrayList<LoanPaymentModel> getLoanDetail(String groupId, long cycleNumber, long memberNumber, long startDate, long endDate);

    /***
     * Gets loan repayments due during cycle number
     * @param groupId
     * @param cycleNumber
     * @param meetingId
     * @return
     */
    ArrayList<LoanPaymentModel> getOutStandingLoansDetails(String groupId, long cycleNumber, long meetingId);

    /**
     * Takes no member or loan number, unlike hasPayments below.
     */
    boolean hasOpenLoans(String groupId, long cycleNumber);

    boolean hasPayments(long loannumber, String groupId, long cycleNumber);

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
     * These two take cycleNumber before meetingId, like the other methods here.
     */
    int getNoOfOutStandingLoan(String groupId, long cycleNumber, long meetingId);

    Money getOutStandingLoanAmnt(String groupId, long cycleNumber, long meetingId);
}
