/*
 * Supplies the figures for meeting reports for a given group, cycle and meeting, each read from
 * MeetingSummaryDataSource or one of the injected services. Most methods pass their arguments
 * straight on. savingsthisCycle combines two services, and the statement-based methods fetch the
 * active FinancialMeetingStatement and read one total from it.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.MeetingSummaryDataSource;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.WithdrawalModel;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.ReportUtils;
import com.bradeto.erecording.service.WithdrawalService;

import java.util.ArrayList;

public class ReportUtilsImpl implements ReportUtils{

    @Inject private MeetingSummaryDataSource meetingSummary;
    @Inject private LoanPaymentService loanPaymemntService;
    @Inject private WithdrawalService withdrwalService;
    @Inject private ContributionService contributionService;
    @Inject private LoanIssueService loanIssueService;
    @Inject private FinancialService financialService;

    @Override
    public Money loanfundinCash(String groupId, long cycleNumber, long meetingId) {
        return meetingSummary.getTotalLoanFundinCash(groupId, cycleNumber, meetingId);
    }

    @Override
    public Money loanfundBanked(String groupId, long cycleNumber, long meetingId) {
        // Fixed to mode 1, so it returns the same as fundInBankByType called with mode 1.
        return meetingSummary.loanFundInBank(groupId, cycleNumber, meetingId, 1);
    }

    @Override
    public Money fundInBankByType(String groupId, long cycleNumber, long meetingId, int mode) {
        return meetingSummary.loanFundInBank(groupId, cycleNumber, meetingId, mode);
    }

    @Override
    public Money outstandingLoans(String groupId, long cycleNumber, long meetingId) {
        return loanPaymemntService.getOutStandingLoanAmnt(groupId, cycleNumber, meetingId);
    }

    /**
     * Net savings is the group's cumulative savings minus the sum of every member's cumulative
     * withdrawal. With savings of 500 and withdrawals of 100 and 50 it returns 350, and with no
     * withdrawal records it returns the savings unchanged.
     */
    @Override
    public Money savingsthisCycle(String groupId, long cycleNumber, long meetingId) {
        // first get the cummulative withdrawal amount
        ArrayList<WithdrawalModel> model = withdrwalService.membersCummulativeSavingsWithdrawal(groupId, cycleNumber, meetingId);
        Money withTotal = Money.create(0);
        for(WithdrawalModel witMod: model){
            // The running sum is kept by reassigning withTotal to the value add returns.
            withTotal = withTotal.add(witMod.getAmountWithdrawn());
        }
        // Then subtract withdrawn from cummulative contribution
        return contributionService.groupCummulativeSavings(meetingId, groupId, cycleNumber).substract(withTotal);
    }

    @Override
    public int unpaidLoans(String groupId, long cycleNumber, long meetingId) {
        return loanPaymemntService.getNoOfOutStandingLoan(groupId, cycleNumber, meetingId);
    }

    @Override
    public int issuedLoans(String groupId, long cycleNumber, long meetingId) {
        // The third argument is fixed at -1.
        return loanIssueService.getLoanIssued(groupId, cycleNumber, -1, meetingId);
    }

    /**
     * Each statement reader here calls getActiveMeetingStatement itself, so a report that reads
     * several totals fetches the statement once per total.
     */
    @Override
    public Money totalSocialfunds(String groupId, long cycleNumber, long meetingId){
        FinancialMeetingStatement fms = financialService.getActiveMeetingStatement(groupId, cycleNumber, meetingId);
        return fms.getAvailableSocialFunds();
    }

    @Override
    public Money totalOtherfunds(String groupId, long cycleNumber, long meetingId){
        FinancialMeetingStatement fms = financialService.getActiveMeetingStatement(groupId, cycleNumber, meetingId);
        return fms.getAvailableOtherFunds();
    }

    @Override
    public Money totalProperySold(String groupId, long cycleNumber, long meetingId){
        FinancialMeetingStatement fms = financialService.getActiveMeetingStatement(groupId, cycleNumber, meetingId);
        return fms.getTotalPropertySold();
    }

    /**
     * Returns the statement's total for property bought.
     */
    @Override
    public Money totalProperyUnsold(String groupId, long cycleNumber, long meetingId){
        FinancialMeetingStatement fms = financialService.getActiveMeetingStatement(groupId, cycleNumber, meetingId);
        return fms.getTotalPropertyBought();
    }

    @Override
    public Money availableLoanfundinCash(String groupId, long cycleNumber, long meetingId){
        FinancialMeetingStatement fms = financialService.getActiveMeetingStatement(groupId, cycleNumber, meetingId);
        // Adds the statement's property-bought total to the loan fund in cash from the meeting
        // summary; for 1000 in cash and 200 bought it returns 1200.
        Money avail_LoanfundinCash = meetingSummary.getTotalLoanFundinCash(groupId, cycleNumber, meetingId).add(fms.getTotalPropertyBought());
        return avail_LoanfundinCash;
    }

    @Override
    public Money availableLoanfundinBanked(String groupId, long cycleNumber, long meetingId){
        FinancialMeetingStatement fms = financialService.getActiveMeetingStatement(groupId, cycleNumber, meetingId);
        // Same sum as availableLoanfundinCash, but starting from the banked loan fund, read with
        // mode 1 as in loanfundBanked.
        Money avail_LoanfundinBanked = meetingSummary.loanFundInBank(groupId, cycleNumber, meetingId, 1).add(fms.getTotalPropertyBought());
        return avail_LoanfundinBanked;
    }
}
