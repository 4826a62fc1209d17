/*
 * Builds a balance-sheet style ReportData for one meeting of a group's cycle, dated from that
 * meeting's summary. getReport pulls each figure from ReportUtils with the same group UUID string,
 * cycle number and meeting id, and derives the totals and retained earnings from those figures. It
 * lays the results out as three blocks: assets, equity, then loan counts and funds. Rows for the
 * bank, social fund and other fund appear only when the inherited usesBank, usesSocialFund and
 * usesOtherFund checks return true. Each call builds a new ReportData.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.ReportUtils;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

public class BalanceSheetReport extends ReportDefinitionBase implements ReportDefinition {
    private MeetingSummaryService meetingSummaryService = GuiceInjector.getInstance(MeetingSummaryService.class);
    private ReportUtils reportUtils = GuiceInjector.getInstance(ReportUtils.class);

    private Context context;
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;

    /**
     * The base class gets -1L as its meeting argument, and the real meeting id is kept only in
     * this class's field, which is what every query in getReport uses.
     */
    public BalanceSheetReport(Context context, UUID groupUuid, long cycleNumber, long meetingId) {
        super(context, groupUuid, cycleNumber, -1L);
        this.context = context;
        this.groupUUID = groupUuid;
        this.cycleNumber = cycleNumber;
        this.meetingId = meetingId;
    }


    @Override
    public ReportData getReport() {
        GroupService groupService = GuiceInjector.getInstance(GroupService.class);
        Group group = groupService.getGroup(groupUUID.toString());

        ReportData reportData = new ReportData();
        reportData.setActionBarTitle(context.getString(R.string.financial_statement));
        reportData.setTitle(context.getString(R.string.financial_statement));
        reportData.setGroupName(group.getName());
        // The "as at" subtitle uses the date stored on this meeting's summary, not the current
        // date.
        MeetingSummary meetingSummary = meetingSummaryService.getMeetingSummary(groupUUID, cycleNumber, meetingId);
        reportData.setSubTitle(String.format(context.getString(R.string.asat), Utils.getDate(meetingSummary.getDate())));


        // Every ReportUtils query takes the UUID as a string plus the same cycle and meeting, so
        // all figures describe the state as at that one meeting.
        Money loanfundinCash = reportUtils.loanfundinCash(groupUUID.toString(), cycleNumber, meetingId);
        Money availableloanfundinCash = reportUtils.availableLoanfundinCash(groupUUID.toString(), cycleNumber, meetingId);
        Money totalProperyUnsold = reportUtils.totalProperyUnsold(groupUUID.toString(), cycleNumber, meetingId);
        Money loanfundbanked = reportUtils.loanfundBanked(groupUUID.toString(), cycleNumber, meetingId);
        reportUtils.availableLoanfundinBanked(groupUUID.toString(), cycleNumber, meetingId);
        Money oustandingloan = reportUtils.outstandingLoans(groupUUID.toString(), cycleNumber, meetingId);
        Money savingsthiscycle = reportUtils.savingsthisCycle(groupUUID.toString(), cycleNumber, meetingId);
        int noofloans = reportUtils.unpaidLoans(groupUUID.toString(), cycleNumber, meetingId);
        int cycleIssueslloans = reportUtils.issuedLoans(groupUUID.toString(), cycleNumber, meetingId);

        Money totalSocialfunds = reportUtils.totalSocialfunds(groupUUID.toString(), cycleNumber, meetingId);
        Money totalOtherfunds = reportUtils.totalOtherfunds(groupUUID.toString(), cycleNumber, meetingId);
        // Retained earnings are what is left of cash, banked fund and outstanding loans once this
        // cycle's savings are taken out. For example, cash 100, banked 50, outstanding 200 and
        // savings 300 give 50.
        Money retainedearning = loanfundinCash.add(loanfundbanked).add(oustandingloan).substract(savingsthiscycle);

        ReportBlock reportAssetBlock = new ReportBlock();
        reportAssetBlock.setHeader(new ReportItem(context.getString(R.string.asset), 1, true));
        reportAssetBlock.addItem(new ReportItem(context.getString(R.string.available_loan_fund_in_cash), availableloanfundinCash, 3));
        // abs() makes the unsold property value display as non-negative whatever sign ReportUtils
        // returns.
        reportAssetBlock.addItem(new ReportItem(context.getString(R.string.property_of_property), totalProperyUnsold.abs(), 3));
        if (usesBank()) {
            reportAssetBlock.addItem(new ReportItem(context.getString(R.string.available_loan_fund_in_bank), loanfundbanked, 3));
        }
        reportAssetBlock.addItem(new ReportItem(context.getString(R.string.outstanding_loan_value), oustandingloan, 3, true));
        // Total assets add the full cash loan fund (not the available figure shown in the first
        // row), the banked fund and outstanding loans. Unsold property is not part of this sum,
        // and the banked amount is added whether or not its row was shown. With the example
        // figures the total is 350.
        Money totalAsset = loanfundinCash.add(loanfundbanked).add(oustandingloan);
        reportAssetBlock.addItem(new ReportItem(context.getString(R.string.total_asset_value), totalAsset, 5, false));
        ReportBlock reportRepaidandSavingBlock = new ReportBlock();
        reportRepaidandSavingBlock.setHeader(new ReportItem(context.getString(R.string.equity), 1, true));
        reportRepaidandSavingBlock.addItem(new ReportItem(context.getString(R.string.cycle_savings), savingsthiscycle, 3));
        reportRepaidandSavingBlock.addItem(new ReportItem(context.getString(R.string.retained_earning), retainedearning, 3, true));
        // Retained earnings are assets minus savings, so this equity total equals the asset total.
        // With the example figures both come to 350.
        Money totalequity = savingsthiscycle.add(retainedearning);
        reportRepaidandSavingBlock.addItem(new ReportItem(context.getString(R.string.equity_value), totalequity, 5, false));

        ReportBlock otherBlock = new ReportBlock();
        otherBlock.setHeader(new ReportItem(context.getString(R.string.others), 1, true));
        // The loan counts are ints, so they are turned into strings for their rows, unlike the
        // Money rows.
        otherBlock.addItem(new ReportItem(context.getString(R.string.no_of_loans), String.valueOf(noofloans), 3));
        otherBlock.addItem(new ReportItem(context.getString(R.string.cycle_issued_loans), String.valueOf(cycleIssueslloans), 3));
        // A group that uses both funds shows both rows. With neither fund, the block ends after
        // the loan counts.
        if (usesSocialFund()) {
            otherBlock.addItem(new ReportItem(context.getString(R.string.total_social_fund2), totalSocialfunds, 3));
        }
        if (usesOtherFund()) {
            otherBlock.addItem(new ReportItem(context.getString(R.string.total_other_fund2), totalOtherfunds, 3));
        }


        // Blocks are added in asset, equity, others order.
        reportData.addBlock(reportAssetBlock);
        reportData.addBlock(reportRepaidandSavingBlock);
        reportData.addBlock(otherBlock);

        return reportData;
    }
}
