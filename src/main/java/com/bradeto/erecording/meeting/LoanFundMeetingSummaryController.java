/*
 * Records the loan fund part of a meeting: the entered cashbox and banked amounts, the number of
 * loans issued in the meeting and totals copied from the meeting statement. It then marks the loan
 * fund closed and stores the summary. The loanFund and loanfundBanked values set here are among
 * those CloseMeetingSummaryController later adds up. After saving, the screen returns to the loan
 * fund dashboard and continues to the main dashboard.
 */
package com.bradeto.erecording.meeting;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.LoanFundDashBoardActivity;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.MeetingService;

import java.util.UUID;

public class LoanFundMeetingSummaryController extends FundMeetingSummaryBase implements MeetingSummaryController {

    private FinancialMeetingStatement statement;
    private Context context;
    private FinancialService financialService = GuiceInjector.getInstance(FinancialService.class);
    private LoanIssueService loanIssueService = GuiceInjector.getInstance(LoanIssueService.class);
    private MeetingService meetingService = GuiceInjector.getInstance(MeetingService.class);
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;
    public LoanFundMeetingSummaryController(Context cnt, UUID groupId, long cycleNr, long meetingNr) {
        super(groupId, cycleNr, meetingNr);
        this.statement = financialService.getActiveMeetingStatement(groupId.toString(), cycleNr, meetingNr);
        this.context = cnt;
        this.groupUUID = groupId;
        this.cycleNumber = cycleNr;
        this.meetingId = meetingNr;
    }

    public boolean saveSummary(Money cashbox, Money banked){

        MeetingSummary summary = retrieveSummary(groupUUID, cycleNumber, meetingId);

        // Only the count of loans issued in this meeting is kept, not the list itself.
        int nrLoansIssues = loanIssueService.getLoanIssuedListInMeeting(groupUUID.toString(), cycleNumber, meetingId).size();

        summary.setNrLoansIssued(nrLoansIssues);
        summary.setLoanFund(cashbox);
        summary.setLoanfundBanked(banked);
        summary.setAmountLoansIssued(statement.getIssuedLoans());
        summary.setLoanRepayments(statement.getTotalLoanRepayments());
        // Expenses paid combine ordinary expenses, property bought and member exit profit expense,
        // e.g. 40 + 60 + 0 = 100.
        summary.setExpensesPaid(statement.getTotalExpenses().add(statement.getTotalPropertyBought()).add(statement.getTotalMemberExitProfitExpense()));
        summary.setFinesFeesIncome(statement.getTotalFineIncomePaid());
        summary.setSavingsWithdrawn(statement.getTotalSavingsWithdrawn());
        // Other income counts property sales together with other income, e.g. 25 + 15 = 40.
        summary.setOtherIncomeReceived(statement.getTotalOtherIncome().add(statement.getTotalPropertySold()));
        // The closed flag is set on the same object that is stored below, so it is persisted only
        // if that store succeeds.
        summary.setLoanFundClosed(true);

        return storeSummary(summary);
    }

    @Override
    public String getTitleValue() {
        return statement.getAvailableLoanFund().toString();
    }

    @Override
    public String getTitleCaption() {
        return context.getString(R.string.loan_fund_menu);
    }

    @Override
    public Money getAvailableFunds() {
        return statement.getAvailableLoanFund();
    }

    @Override
    public Class<?> getReturnActivity() {
        return LoanFundDashBoardActivity.class;
    }

    @Override
    public Class<?> getContinueClass() {
        return DashBoardActivity.class;
    }
}
