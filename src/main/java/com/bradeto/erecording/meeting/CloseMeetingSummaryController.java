/*
 * Finishes a meeting by totalling the banked and cashbox amounts on the meeting's MeetingSummary,
 * storing the summary and then closing the meeting through MeetingService. The summary is loaded
 * through FundMeetingSummaryBase for the same group, cycle and meeting, and the fund fields it
 * adds up are the ones the loan, social and other fund controllers set in their own saveSummary
 * methods. Its title and available funds come from the loan fund figures of the meeting statement.
 */
package com.bradeto.erecording.meeting;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.dao.BankCashConfirmationDataSource;
import com.bradeto.erecording.enums.ResultCode;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

public class CloseMeetingSummaryController extends FundMeetingSummaryBase implements MeetingSummaryController {

    private FinancialMeetingStatement statement;
    private Context context;
    private FinancialService financialService = GuiceInjector.getInstance(FinancialService.class);
    private LoanIssueService loanIssueService = GuiceInjector.getInstance(LoanIssueService.class);
    private MeetingService meetingService = GuiceInjector.getInstance(MeetingService.class);
    private BankCashConfirmationDataSource bankCashConfirmationDataSource = GuiceInjector.getInstance(BankCashConfirmationDataSource.class);
    private MeetingSummaryService meetingSummaryService = GuiceInjector.getInstance(MeetingSummaryService.class);
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;
    public CloseMeetingSummaryController(Context cnt, UUID groupId, long cycleNr, long meetingNr) {
        super(groupId, cycleNr, meetingNr);
        // The statement is fetched once here, so the title and available funds show the meeting's
        // figures as they were when this controller was constructed.
        this.statement = financialService.getActiveMeetingStatement(groupId.toString(), cycleNr, meetingNr);
        this.context = cnt;
        this.groupUUID = groupId;
        this.cycleNumber = cycleNr;
        this.meetingId = meetingNr;
    }

    public boolean saveSummary(Money cashbox, Money banked){

        MeetingSummary summary = retrieveSummary(groupUUID, cycleNumber, meetingId);

        // Adds the three per-fund banked amounts; for example loan 100, social 20 and other 5 give
        // 125 to bank.
        Money toBank = summary.getLoanfundBanked().add(summary.getSocialfundBanked()).add(summary.getOtherfundBanked());
        // Cash balance sums the cashbox amounts of the three funds, e.g. 50 + 10 + 3 = 63, and the
        // same value is recorded as the cash carried forward.
        Money cashBalance = summary.getLoanFund().add(summary.getSocialFundContribution()).add(summary.getOtherFundContribution());

        summary.setAmountToBank(toBank);
        summary.setCashBalance(cashBalance);
        summary.setCashCarryForward(cashBalance);
        summary.setTimestamp(Utils.getTime());
        boolean saved = storeSummary(summary);
        // The meeting is closed only when the store above succeeded.
        boolean closed = saved && meetingService.closeMeeting(groupUUID.toString(), cycleNumber, meetingId);
        // True only when both the store and the close succeeded, and only then does the session
        // get BACKUP_CHECK_REQUIRED. If the store succeeded but closing failed, the summary
        // remains stored yet false is returned.
        if(saved && closed) {
            ErApplication.session().addResultCode(ResultCode.BACKUP_CHECK_REQUIRED);
            return true;
        } else {
            return false;
        }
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
        return DashBoardActivity.class;
    }

    @Override
    public Class<?> getContinueClass() {
        return DashBoardActivity.class;
    }
}
