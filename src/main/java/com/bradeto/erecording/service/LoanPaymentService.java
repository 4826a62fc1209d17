package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;

import java.util.ArrayList;

public interface LoanPaymentService {
    boolean processLoanPayment(LoanPaymentModel loanSchedule);

    /**
     * Takes the cycle (cycelNo), then the member number and a start and end date; keep
     * their order.
     */
    ArrayList<LoanPaymentModel> getLoanDetail(String groupId, long cycelNo,
                                              long memberNumber, long startDate, long endDate);

    /**
     * Takes the member number first, then cycelNo, the loan number and the loan status.
     */
    LoanPaymentModel getLoanPaymentDetail(long memberNumber, String groupId, long cycelNo,long loanNumber,
                                                 long loanStatus);

    Money getLoanInterestEarnedThisMeeting(String groupId, long cycelNo,
                                           long meetingNumber);

    boolean updateLoanDetail(LoanPaymentModel object);

    int getNoOfOutStandingLoan(String groupId, long cycelNo,
                               long meetingNumber);

    ArrayList<LoanPaymentModel> getOutStandingLoansDetails(String groupId,
                                                                 long cycelNo, long meetingNumber);

    boolean deleteLoanPayment(LoanPaymentModel object);

    boolean saveLoanPaymentDetails(LoanPaymentModel loanPayment);

    Money getOutStandingLoanAmnt(String groupId, long cycelNo,
                                 long meetingNumber);

    LoanPaymentModel getOutStandingLoanAmountByMember(String groupId, long cycelNo, long memberNumber);

    Money totalUnPainLoanBalance(String groupId, long cycelNo);

    /**
     * Returns a boolean and takes the original loan payment model, unlike the deprecated rollOverLoan in
     * LoanIssueService.
     */
    boolean rollOverLoan(long rollingDate, long memberNumber, String groupId, long cycleNumber, int rollOverCount, LoanPaymentModel originalLoanPaymentModel);

    boolean hasOpenLoans(String groupId, long cycleNo);

    boolean hasPayments(long loannumber, String uuid, long cycleNumber);

    /**
     * Takes a cycle number and the original loan payment model and returns Money.
     */
    Money rolloverInterestsCalculation(String groupId, long cycleNumber, LoanPaymentModel originalLoanPaymentModel);

}
