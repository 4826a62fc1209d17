package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;

import java.util.ArrayList;

public interface LoanPaymentService {
    boolean processLoanPayment(LoanPaymentModel loanSchedule);

    /**
     * cycelNo and cycleNo are distinct arguments placed around the meeting and loan numbers; keep
     * their order.
     */
    ArrayList<LoanPaymentModel> getLoanDetail(String groupId, long cycelNo,
                                              long meetingNumber, long loanNo, long cycleNo);

    /**
     * Again takes both cycelNo and cycleNo, ahead of the member number.
     */
    LoanPaymentModel getLoanPaymentDetail(long id, String groupId, long cycelNo,long cycleNo,
                                                 long mno);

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

    LoanPaymentModel getOutStandingLoanAmountByMember(String groupId, long cycelNo, long loanNo);

    Money totalUnPainLoanBalance(String groupId, long cycelNo);

    /**
     * Returns a boolean and takes the payment schedule, unlike the deprecated rollOverLoan in
     * LoanIssueService.
     */
    boolean rollOverLoan(long loanNumber, long newLoanNumber, String groupId, long cycleNumber, int numberOfPayments, LoanPaymentModel schedule);

    boolean hasOpenLoans(String groupId, long cycleNo);

    boolean hasPayments(long memberNumber, String uuid, long cycleNumber);

    /**
     * Takes a financial meeting number and the next schedule entry and returns Money.
     */
    Money rolloverInterestsCalculation(String groupId, long financialMeetingNumber, LoanPaymentModel next);

}
