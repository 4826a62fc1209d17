/*
 * Records the social fund part of a meeting on the summary. The counted cashbox amount is stored
 * as the social fund contribution, the banked amount as social fund banked, the payout is taken
 * from the meeting statement, and the social fund is marked closed. These contribution and banked
 * values are two of the amounts CloseMeetingSummaryController sums when the meeting closes. The
 * title and available funds show the statement's available social funds.
 */
package com.bradeto.erecording.meeting;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.SocialFundDashBoardActivity;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;

import java.util.UUID;

public class SocialFundMeetingSummaryController extends FundMeetingSummaryBase implements MeetingSummaryController {
    private FinancialMeetingStatement statement;
    private Context context;
    private FinancialService financialService = GuiceInjector.getInstance(FinancialService.class);
    private LoanIssueService loanIssueService = GuiceInjector.getInstance(LoanIssueService.class);
    private MeetingService meetingService = GuiceInjector.getInstance(MeetingService.class);
    private MeetingSummaryService meetingSummaryService = GuiceInjector.getInstance(MeetingSummaryService.class);
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;
    public SocialFundMeetingSummaryController(Context cnt, UUID groupId, long cycleNr, long meetingNr) {
        super(groupId, cycleNr, meetingNr);
        // Fetched once at construction; getTitleValue and getAvailableFunds both read this
        // snapshot.
        this.statement = financialService.getActiveMeetingStatement(groupId.toString(), cycleNr, meetingNr);
        this.context = cnt;
        this.groupUUID = groupId;
        this.cycleNumber = cycleNr;
        this.meetingId = meetingNr;
    }

    public boolean saveSummary(Money cashbox, Money banked){

        // Starts from the summary returned for this meeting, so fields already on it are left as
        // they are and only the social fund fields change.
        MeetingSummary summary = retrieveSummary(groupUUID, cycleNumber, meetingId);
        summary.setSocialfundBanked(banked);
        summary.setSocialFundContribution(cashbox);
        summary.setSocialFundPayout(statement.getSocialFundsPaidOut());
        summary.setSocialFundClosed(true);
        return storeSummary(summary);
    }

    @Override
    public String getTitleValue() {
        return statement.getAvailableSocialFunds().toString();
    }

    @Override
    public String getTitleCaption() {
        return context.getString(R.string.social_fund_menu);
    }

    @Override
    public Money getAvailableFunds() {
        return statement.getAvailableSocialFunds();
    }

    @Override
    public Class<?> getReturnActivity() {
        // Returning goes back to the social fund dashboard, while continuing leads to the main
        // dashboard.
        return SocialFundDashBoardActivity.class;
    }

    @Override
    public Class<?> getContinueClass() {
        return DashBoardActivity.class;
    }

}
