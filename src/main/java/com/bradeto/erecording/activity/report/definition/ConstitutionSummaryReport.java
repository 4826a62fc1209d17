/*
 * Summarises a group's constitution for one cycle as a ReportData: saving, loan and monetary
 * rules, plus the list of fees and fines. getReport loads all four sources from
 * ConstitutionService and FineFeeService for the given group and cycle and stores them in fields.
 * It then maps each rule to a labelled row in its own block. The subtitle comes from the group's
 * currently open cycle through CycleService rather than from the cycle number. Blocks are added in
 * the order savings, loan, monetary, fees.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.utilities.DateUtil;

import java.util.ArrayList;
import java.util.UUID;

public class ConstitutionSummaryReport extends ReportDefinitionBase implements ReportDefinition {

    private ConstitutionService constitutionService = GuiceInjector.getInstance(ConstitutionService.class);
    private FineFeeService fineFeeService = GuiceInjector.getInstance(FineFeeService.class);
    private CycleService cycleService = GuiceInjector.getInstance(CycleService.class);

    private Context context;
    private UUID groupUUID;
    private long cycleNumber;

    /**
     * These four fields stay null until getReport runs, are overwritten on each call, and are read
     * only inside getReport.
     */
    private SavingRules savingRules;
    private LoanRules loanRules;
    private MonetaryRulesModel monetaryRulesModel;
    private ArrayList<Fee> feesandfines;

    /**
     * No meeting is involved here, and the base class gets -1L for its meeting argument.
     */
    public ConstitutionSummaryReport(Context context, UUID groupUuid, long cycleNumber) {
        super(context, groupUuid, cycleNumber, -1L);
        this.context = context;
        this.groupUUID = groupUuid;
        this.cycleNumber = cycleNumber;
    }

    @Override
    public ReportData getReport() {
        GroupService groupService = GuiceInjector.getInstance(GroupService.class);
        Group group = groupService.getGroup(groupUUID.toString());

        ReportData reportData = new ReportData();
        // All four lookups use the UUID string and the stored cycle number, so the rules shown
        // belong to that cycle.
        savingRules = constitutionService.getSavingRules(groupUUID.toString(), cycleNumber);
        loanRules = constitutionService.getLoanRules(groupUUID.toString(), cycleNumber);
        monetaryRulesModel = constitutionService.getMonetaryRules(groupUUID.toString(), cycleNumber);
        feesandfines = fineFeeService.getFees(groupUUID.toString(), cycleNumber);

        reportData.setActionBarTitle(context.getString(R.string.constitution_summary_report));
        reportData.setTitle(context.getString(R.string.constitution_summary_report));
        reportData.setGroupName(group.getName());
        // getOpenCycle is looked up by group only, so this start date follows the open cycle
        // rather than cycleNumber. The two agree only when the report is for the open cycle.
        reportData.setSubTitle(String.format(context.getString(R.string.cs_rpt_cycle_start_date), DateUtil.getDate(cycleService.getOpenCycle(groupUUID.toString()).getCycleStartDate())));

        ReportBlock savingsRulesBlock = new ReportBlock();
        savingsRulesBlock.setHeader(new ReportItem(context.getString(R.string.cs_rpt_saving_fund), 1, true));
        // Saving-rule values are passed to ReportItem as returned, while the loan rules below are
        // first turned into text with String.valueOf.
        savingsRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_share_value), savingRules.getShareValue(), 3));
        savingsRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_max_shares_savings), savingRules.getMaxShares(), 3));
        savingsRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_min_shares_savings), (savingRules.getMinSaving()), 3));
        savingsRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_social_fund_contribution), ((savingRules.getSocialFundContribution())), 3));
        savingsRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_other_fund_contribution), ((savingRules.getOtherFundContribution())), 3));

        ReportBlock loanRulesBlock = new ReportBlock();
        loanRulesBlock.setHeader(new ReportItem(context.getString(R.string.loan), 1, true));
        // String.valueOf renders each loan rule value in its plain Java text form, so these rows
        // get no string-resource wording.
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_interest_rate), String.valueOf(loanRules.getInterestRate()), 3));
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_maximum_loan_amount), String.valueOf(loanRules.getMaxLoanIndex()), 3));
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_include_interest_during_partial_share_out), String.valueOf(loanRules.getInterestOnPartialShareout()), 3));
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_allow_loan_top_up),String.valueOf(loanRules.getAllowLoanTopup()), 3));
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_allow_rollover), String.valueOf(loanRules.getAllowRollover()), 3));
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_number_of_rollovers), String.valueOf(loanRules.getMaxRolloverAllowed()), 3));
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_recalculate_amount_rolled_over_or_no), String.valueOf(loanRules.getInterestonRolloverAmnt()), 3));
        loanRulesBlock.addItem(new ReportItem(context.getString(R.string.cs_rpt_charge_fine), String.valueOf(loanRules.getFineAfterExceededRollovers()), 3));


        ReportBlock monetaryRulesBlock = new ReportBlock();
        monetaryRulesBlock.setHeader(new ReportItem(context.getString(R.string.monetary2), 1, true));

        // There are only two outcomes: a cash-box setting shows the cash-box label, and any other
        // setting shows the label for both places.
        String safein = null;
        if (monetaryRulesModel.isCashBox()) {
            safein = context.getString(R.string.put_in_cash_box);
        } else {
            safein = context.getString(R.string.put_in_both);
        }

        monetaryRulesBlock.addItem(new ReportItem(context.getString(R.string.safe_in2), safein, 3));

        ReportBlock feesAndFinesBlock = new ReportBlock();
        feesAndFinesBlock.setHeader(new ReportItem(context.getString(R.string.fines_fees), 1, true));
        // Adds one row per fee, in the order FineFeeService returns them, labelled with the fee's
        // own description rather than a string resource. An empty list leaves the block with only
        // its header.
        for (Fee f : feesandfines) {
            feesAndFinesBlock.addItem(new ReportItem(f.getDescription(), f.getAmount(), 3));
        }

        reportData.addBlock(savingsRulesBlock);
        reportData.addBlock(loanRulesBlock);
        reportData.addBlock(monetaryRulesBlock);
        reportData.addBlock(feesAndFinesBlock);

        return reportData;
    }

}
