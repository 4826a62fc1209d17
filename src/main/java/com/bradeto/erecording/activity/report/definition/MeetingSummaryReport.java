/*
 * Builds the meeting summary report for one meeting of a group's cycle as three blocks: what the
 * previous meeting left, the money that came in, and the money that went out along with what is
 * carried forward. The constructor stores the group, cycle and meeting and pulls its services from
 * GuiceInjector. getReport then reads the current and previous meeting summaries, the active
 * financial statement and the per-fund bank balances for this meeting and the previous one, and
 * turns them into labelled ReportItem rows. Rows for the bank, the social fund and the other fund
 * appear only when the inherited usesBank, usesSocialFund and usesOtherFund checks return true.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.BankCashConfirmationService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.ReportUtils;
import com.bradeto.erecording.utilities.DateUtil;

import java.util.UUID;

/**
 * Class definition to calculate and generate the <emph>Meeting Summary</emph> report.
 */
public class MeetingSummaryReport extends ReportDefinitionBase implements ReportDefinition {

    /** Injected Dependencies. **/
    private BankCashConfirmationService bankCashConfirmationService;
    private MeetingSummaryService meetingSummaryService;
    private FinancialService financialService;
    private ReportUtils reportUtils;
    private MeetingService meetingService;

    /**
     * These repeat the values handed to the base constructor because getReport reads them directly
     * from this class.
     */
    private Context context;
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;

    /**
     * Constructor.
     * @param ctx the context.
     * @param group UUID of the group this report to be generated for.
     * @param cycle the cycle number which the meeting belongs to.
     * @param meeting meeting's ID for which this report is to be generated.
     */
    public MeetingSummaryReport(Context ctx, UUID group, long cycle, long meeting) {
        super(ctx, group, cycle, meeting);

        // Services are resolved once per report object, so repeated getReport calls reuse them;
        // only GroupService is fetched inside getReport.
        bankCashConfirmationService = GuiceInjector.getInstance(BankCashConfirmationService.class);
        meetingSummaryService = GuiceInjector.getInstance(MeetingSummaryService.class);
        financialService = GuiceInjector.getInstance(FinancialService.class);
        reportUtils = GuiceInjector.getInstance(ReportUtils.class);
        meetingService = GuiceInjector.getInstance(MeetingService.class);

        this.context = ctx;
        this.groupUUID = group;
        this.cycleNumber = cycle;
        this.meetingId = meeting;
    }

    /**
     * Returns the generated report.
     * @return ReportData the report data.
     */
    @Override
    public ReportData getReport() {
        // The group is read only for its display name, and getGroup must return a group because
        // that name is read without a check.
        GroupService grpService = GuiceInjector.getInstance(GroupService.class);
        Group group = grpService.getGroup(groupUUID.toString());

        ReportData data = new ReportData();
        // The current summary is used without a null check (its date, loan repayments, banked
        // amounts and cash carry forward are all read), so a summary must exist for this meeting;
        // the previous one is null-checked below because it may be absent.
        MeetingSummary meetingSummary = meetingSummaryService.getMeetingSummary(groupUUID, cycleNumber, meetingId);
        MeetingSummary prevMeetingSummary = meetingSummaryService.getPreviousMeetingSummary(groupUUID.toString(), cycleNumber, meetingId);

        // The statement supplies most money-in and money-out rows, and its getTotalCashIn and
        // getTotalCashOut values are shown as the block totals instead of a sum of the displayed
        // rows.
        FinancialMeetingStatement meetingFinancialStatement = financialService.getActiveMeetingStatement(groupUUID.toString(), cycleNumber, meetingId);

        Money totalPropertyUnsold = reportUtils.totalProperyUnsold(groupUUID.toString(), cycleNumber, meetingId);
        // Sold property is reported under money in, while property bought comes from the statement
        // under money out.
        Money totalProperySold = reportUtils.totalProperySold(groupUUID.toString(), cycleNumber, meetingId);

        // fund types: 1 = loan fund, 2 = social fund, 3 = other fund
        Money inBankLoanFund = reportUtils.fundInBankByType(groupUUID.toString(), cycleNumber,
                meetingId, 1);

        Money inSocialFund = reportUtils.fundInBankByType(groupUUID.toString(), cycleNumber,
                meetingId, 2);

        Money inOtherFund = reportUtils.fundInBankByType(groupUUID.toString(), cycleNumber,
                meetingId, 3);

        Money totalCashInBank = meetingSummary.getCashCarryForward();

        // Per-fund bank balances are fetched again at the previous meeting's number so the
        // overview can show what was in the bank going into this meeting.
        long prevMeetingID = meetingService.getPreviousMeetingNumber(groupUUID.toString(),cycleNumber,meetingId);

        Money inBankLoanFundPrev = reportUtils.fundInBankByType(groupUUID.toString(), cycleNumber,
                prevMeetingID, 1);

        Money inSocialFundPrev = reportUtils.fundInBankByType(groupUUID.toString(), cycleNumber,
                prevMeetingID, 2);

        Money inOtherFundPrev = reportUtils.fundInBankByType(groupUUID.toString(), cycleNumber,
                prevMeetingID, 3);

        // the previous meeting summary may be missing
        Money prevCashCarriedForward = Money.create(0);
        // With no previous summary the carry-forward stays at zero, so the total brought forward
        // below is the previous bank balances alone, and the overview block gets no rows.
        if (prevMeetingSummary != null) {
            prevCashCarriedForward = prevMeetingSummary.getCashCarryForward();
        }
        // Example: previous cash 500 with previous bank balances of 1000 loan fund, 200 social
        // fund and 0 other fund gives a total brought forward of 1700.
        Money totalPrevCashAndBank = prevCashCarriedForward.add(inBankLoanFundPrev).add(inSocialFundPrev).add(inOtherFundPrev);
        Money cashCarryForward =  null;

        // The action bar and the report title use the same string.
        data.setActionBarTitle(context.getString(R.string.meeting_summary_report));
        data.setTitle(context.getString(R.string.meeting_summary_report));
        data.setGroupName(group.getName());
        // The subtitle joins the date label directly to the formatted meeting date, with no
        // separator added here.
        data.setSubTitle(context.getString(R.string.meeting_date) + DateUtil.getDate(meetingSummary.getDate()));

        // PREVIOUS MEETING OVERVIEW BLOCK
        ReportBlock overviewBlock = new ReportBlock();
        // The overview block has no header, and it is still added to the report when it holds no
        // rows.
        overviewBlock.setHeader(null);
        if (prevMeetingSummary != null) {
            overviewBlock.addItem(new ReportItem(context.getString(R.string.prev_meeting_cash), prevCashCarriedForward, 3));
            // Withdrawal, amount-to-bank and combined total rows depend on a bank being used, so
            // they are nested inside this check as well as the null check.
            if (usesBank()){
                overviewBlock.addItem(new ReportItem(context.getString(R.string.bank_withdrawalTxt), prevMeetingSummary.getBankAmountWithdrawn(), 3));
                overviewBlock.addItem(new ReportItem(context.getString(R.string.amount_to_bank), prevMeetingSummary.getAmountToBank(), 3));
                overviewBlock.addItem(new ReportItem(context.getString(R.string.total_cash_bf), totalPrevCashAndBank, 3));
            }
        }

        ReportBlock cashInBlock = new ReportBlock();
        cashInBlock.setHeader(new ReportItem(context.getString(R.string.Money_in), 1, true));
        cashInBlock.addItem(new ReportItem(context.getString(R.string.total_saving_share), meetingFinancialStatement.getTotalSavings(), 3));
        cashInBlock.addItem(new ReportItem(context.getString(R.string.total_loan_repayment), meetingSummary.getLoanRepayments(), 3));
        if (usesSocialFund()) {
            cashInBlock.addItem(new ReportItem(context.getString(R.string.total_social_fund2), meetingFinancialStatement.getSocialFundsContribution(), 3));
            cashInBlock.addItem(new ReportItem(context.getString(R.string.total_social_fund_pay_back), meetingFinancialStatement.getSocialFundsPaidBack(), 3));
        }
        if(usesOtherFund()){
            cashInBlock.addItem(new ReportItem(context.getString(R.string.total_other_fund2), meetingFinancialStatement.getOtherFundsContribution(), 3));
            cashInBlock.addItem(new ReportItem(context.getString(R.string.total_other_fund_pay_back), meetingFinancialStatement.getOtherFundsPaidBack(), 3));
        }

        cashInBlock.addItem(new ReportItem(context.getString(R.string.group_income2), meetingFinancialStatement.getTotalOtherIncome(), 3));
        cashInBlock.addItem(new ReportItem(context.getString(R.string.property_of_property), totalProperySold, 3));
        cashInBlock.addItem(new ReportItem(context.getString(R.string.total_fine_collected), meetingFinancialStatement.getTotalFineIncomePaid(), 3, true));
        // This total comes from the statement, so hiding the optional fund rows above does not
        // change it.
        cashInBlock.addItem(new ReportItem(context.getString(R.string.total_money_in), meetingFinancialStatement.getTotalCashIn(), 5));

        //CASH PAID OUT BLOCK
        ReportBlock cashOutBlock = new ReportBlock();
        cashOutBlock.setHeader(new ReportItem(context.getString(R.string.money_out), 1, true));
        cashOutBlock.addItem(new ReportItem(context.getString(R.string.total_loan_issued), meetingFinancialStatement.getIssuedLoans(), 3));
        cashOutBlock.addItem(new ReportItem(context.getString(R.string.savings_withdrawn), meetingFinancialStatement.getTotalSavingsWithdrawn(), 3));
        if (usesSocialFund()) {
            cashOutBlock.addItem(new ReportItem(context.getString(R.string.social_fund_payout), meetingFinancialStatement.getSocialFundsPaidOut(), 3));
        }

        if(usesOtherFund()){
            cashOutBlock.addItem(new ReportItem(context.getString(R.string.other_fund_payout), meetingFinancialStatement.getOtherFundsPaidOut(), 3));
        }
        cashOutBlock.addItem(new ReportItem(context.getString(R.string.property_bought), meetingFinancialStatement.getTotalPropertyBought(), 3));
        // Regular and share-out expenses are shown as one combined row; for example, 300 of
        // expenses and 50 of share-out expenses show as 350.
        cashOutBlock.addItem(new ReportItem(context.getString(R.string.expense_header), meetingFinancialStatement.getTotalExpenses().add(meetingFinancialStatement.getTotalShareoutExpenses()), 3, true));
        cashOutBlock.addItem(new ReportItem(context.getString(R.string.total_money_out),meetingFinancialStatement.getTotalCashOut(), 5, false));

        Money totalCashBf = meetingFinancialStatement.getTotalCashIn();
        Money totalCashCf = meetingFinancialStatement.getTotalCashOut();

        totalCashBf.add(totalCashCf);

        // Banked amounts are appended after the money-out total row, so they appear below it, and
        // that total comes from the statement rather than from these rows.
        if (usesBank()) {
            if (usesSocialFund()) {
                cashOutBlock.addItem(new ReportItem(context.getString(R.string.socialFund_to_bank), meetingSummary.getSocialfundBanked(), 3));
            }
            if(usesOtherFund()){
                cashOutBlock.addItem(new ReportItem(context.getString(R.string.other_to_bank), meetingSummary.getOtherfundBanked(), 3));
            }

            cashOutBlock.addItem(new ReportItem(context.getString(R.string.loanFund_to_bank), meetingSummary.getLoanfundBanked(), 3));
        }

        // Per-fund carried-forward rows come from the meeting summary; the social and other fund
        // rows depend on those funds being used, while the loan fund row is always added.
        if (usesSocialFund()) {
            cashOutBlock.addItem(new ReportItem(context.getString(R.string.sf_carried_forward), meetingSummary.getSocialFundContribution(), 3));
        }
        if(usesOtherFund()){
            cashOutBlock.addItem(new ReportItem(context.getString(R.string.of_carried_forward), meetingSummary.getOtherFundContribution(), 3));
        }

        cashOutBlock.addItem(new ReportItem(context.getString(R.string.lf_carried_forward), meetingSummary.getLoanFund(), 3, true));

        if (usesBank()) {
            Money prevBankAmount = Money.create(0);

            if(prevMeetingSummary != null)
            {
                prevBankAmount = prevMeetingSummary.getAmountToBank();
            }
            // In bank mode the amount carried forward is cash on hand plus this meeting's bank
            // balances of all three funds, even a fund that is not in use; for example, cash 400
            // with 1000, 200 and 0 in the bank gives 1600.
            cashCarryForward = meetingSummary.getCashCarryForward().add(inBankLoanFund).add(inSocialFund).add(inOtherFund);

            cashOutBlock.addItem(new ReportItem(context.getString(R.string.amount_carried_forward), cashCarryForward, 3));
        } else {
            // Without a bank only the cash carried forward from the summary is shown.
            cashOutBlock.addItem(new ReportItem(context.getString(R.string.amount_carried_forward), meetingSummary.getCashCarryForward(), 3));
        }

        // The order of these calls fixes the block order in the report: overview, money in, money
        // out.
        data.addBlock(overviewBlock);
        data.addBlock(cashInBlock);
        data.addBlock(cashOutBlock);

        return data;
    }

}
