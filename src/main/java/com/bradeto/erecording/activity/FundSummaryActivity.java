/*
 * Shows a summary of the active meeting's money and, for single-fund modes, asks the user how the
 * available cash is split between box and bank before saving. onCreate reads the summary mode from
 * the launching intent, picks the matching MeetingSummaryController and loads the meeting's
 * FinancialMeetingStatement, then initialiseScreenComponents fills the panels for that mode. Edits
 * to the cash-to-box field recompute the bank share through updateCalculatedScreenValues. Pressing
 * the end button runs validateScreenInput, hands the box and bank amounts to the controller's
 * saveSummary, and returns RESULT_OK to the caller only if that save succeeds.
 */
package com.bradeto.erecording.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase2;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.meeting.CloseMeetingSummaryController;
import com.bradeto.erecording.meeting.LoanFundMeetingSummaryController;
import com.bradeto.erecording.meeting.MeetingSummaryController;
import com.bradeto.erecording.meeting.OtherFundMeetingSummaryController;
import com.bradeto.erecording.meeting.SocialFundMeetingSummaryController;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.view.CustomTextView;

import roboguice.inject.InjectView;

public class FundSummaryActivity extends ActivityBase2 {
    private static final String TAG = FundSummaryActivity.class.getName();

    /**
     * Values read from the "SUMMARY_MODE" intent extra, with MODE_MEETING as the fallback. The
     * switches below only single out modes 1 to 3, so MODE_MEETING, CLOSE_FUND and any unknown
     * number all get the close-meeting controller and the full summary.
     */
    public static final int MODE_MEETING = 0;
    public static final int MODE_LOAN_FUND = 1;
    public static final int MODE_SOCIAL_FUND = 2;
    public static final int MODE_OTHER_FUND = 3;
    public static final int CLOSE_FUND = 4;

    @Inject
    private FinancialService financialService;
    @Inject
    private LoanIssueService loanIssueService;
    /**
     * Chosen once in onCreate from summaryMode; supplies the available funds, the meeting summary
     * and the final save.
     */
    private MeetingSummaryController controller;
    /**
     * Loaded in onCreate before initialiseScreenComponents runs, because every load*Summary method
     * reads its totals from it.
     */
    private FinancialMeetingStatement meetingStatement;

    /**
     * Besides choosing the controller and panels, this decides whether the cash inputs are read
     * and checked: only MODE_MEETING skips them.
     */
    private int summaryMode;
    /**
     * When false, every bank-related row is hidden and the validation error message names cash
     * only.
     */
    private boolean useBank;

    @InjectView(R.id.input_error_label)
    private TextView inputErrorLabel;

    //Loan Fund
    @InjectView(R.id.total_loan_repayment)
    private CustomTextView totalLoanRepaymentLabel;
    @InjectView(R.id.total_savings_collected)
    private CustomTextView totalSavingsLabel;
    @InjectView(R.id.total_fine_collected)
    private CustomTextView totalFinesLabel;
    @InjectView(R.id.other_income_received)
    private CustomTextView otherIncomeLabel;
    @InjectView(R.id.no_loans_issued)
    private CustomTextView noOfLoansIssuedLabel;
    @InjectView(R.id.amount_loans_issued)
    private CustomTextView amountOfLoansIssuedLabel;
    @InjectView(R.id.savings_withdrawal)
    private CustomTextView savingsWithdrawalLabel;
    @InjectView(R.id.expenses_paid)
    private CustomTextView expensesPaidLabel;
    @InjectView(R.id.exit_member_expense)
    private CustomTextView totalMemberExitProfitExpensed;
    @InjectView(R.id.property_income_received)
    private CustomTextView propertyIncomeLabel;
    @InjectView(R.id.property_bought)
    private CustomTextView propertyBoughtLabel;
    @InjectView(R.id.fund_at_start_of_meeting)
    private CustomTextView fundAtStartOfMeetingLabel;
    @InjectView(R.id.cash_withdrawn)
    private CustomTextView cashWithdrawnLabel;

    //Social Fund
    @InjectView(R.id.social_fund_at_start_meeting)
    private CustomTextView socialFundAtStartMeeting;
    @InjectView(R.id.social_fund_from_bank)
    private CustomTextView socialFundFromBank;
    @InjectView(R.id.total_social_fund_collected)
    private CustomTextView socialFundCollected;
    @InjectView(R.id.total_social_fund_paid_back)
    private CustomTextView socialFundPaidBack;
    @InjectView(R.id.social_fund_payout)
    private CustomTextView socialFundPayout;

    //Other Fund
    @InjectView(R.id.other_fund_at_start_meeting)
    private CustomTextView otherFundAtStartMeeting;
    @InjectView(R.id.other_fund_from_bank)
    private CustomTextView otherFundFromBank;
    @InjectView(R.id.total_other_fund_collected)
    private CustomTextView otherFundCollected;
    @InjectView(R.id.total_other_fund_paid_back)
    private CustomTextView otherFundPaidBack;
    @InjectView(R.id.other_fund_payout)
    private CustomTextView otherFundPayout;

    //Close meeting summary
    @InjectView(R.id.close_meeting_lf_cash)
    private CustomTextView closeMeetingLoanFundCash;
    @InjectView(R.id.close_meeting_lf_bank)
    private CustomTextView closeMeetingLoanFundBank;
    @InjectView(R.id.close_meeting_sf_cash)
    private CustomTextView closeMeetingSocialFundCash;
    @InjectView(R.id.close_meeting_sf_bank)
    private CustomTextView closeMeetingSocialFundBank;
    @InjectView(R.id.close_meeting_of_cash)
    private CustomTextView closeMeetingOtherFundCash;
    @InjectView(R.id.close_meeting_of_bank)
    private CustomTextView closeMeetingOtherFundBank;

    @InjectView(R.id.other_fund_title)
    private CustomTextView otherFundTitle;
    @InjectView(R.id.social_fund_title)
    private CustomTextView socialFundTitle;
    @InjectView(R.id.cash_in_title)
    private CustomTextView cashInTitleLabel;
    @InjectView(R.id.cash_out_title)
    private CustomTextView cashOutTitleLabel;
    @InjectView(R.id.close_meeting_title)
    private CustomTextView closeMeetingTitle;

    @InjectView(R.id.total_cash_fund_panel)
    private LinearLayout totalCashInFundPanel;
    @InjectView(R.id.total_cash_fund_txt)
    private EditText totalCashInFundTxt;
    @InjectView(R.id.total_cash_fund_label)
    private TextView totalCashInFundLabel;
    @InjectView(R.id.total_cash_fund_value)
    private TextView totalCashInFundValue;

    @InjectView(R.id.total_cash_tobox_panel)
    private LinearLayout totalCashToBoxPanel;
    @InjectView(R.id.total_cash_tobox_txt)
    private EditText totalCashToBoxTxt;
    @InjectView(R.id.total_cash_tobox_label)
    private TextView totalCashToBoxLabel;
    @InjectView(R.id.total_cash_tobox_value)
    private TextView totalCashToBoxValue;

    @InjectView(R.id.total_cash_tobank_panel)
    private LinearLayout totalCashToBankPanel;
    @InjectView(R.id.total_cash_tobank_txt)
    private EditText totalCashToBankTxt;
    @InjectView(R.id.total_cash_tobank_label)
    private TextView totalCashToBankLabel;
    @InjectView(R.id.total_cash_tobank_value)
    private TextView totalCashToBankValue;

    @InjectView(R.id.cash_in_block)
    private LinearLayout cashInBlock;
    @InjectView(R.id.cash_out_block)
    private LinearLayout cashOutBlock;
    @InjectView(R.id.cash_in_panel)
    private LinearLayout cashInPanel;
    @InjectView(R.id.cash_out_panel)
    private LinearLayout cashOutPanel;
    @InjectView(R.id.social_fund_block)
    private LinearLayout socialFundBlock;
    @InjectView(R.id.social_fund_panel)
    private LinearLayout socialFundPanel;
    @InjectView(R.id.other_fund_block)
    private LinearLayout otherFundBlock;
    @InjectView(R.id.other_fund_panel)
    private LinearLayout otherFundPanel;
    @InjectView(R.id.close_meeting_block)
    private LinearLayout closeMeetingBlock;
    @InjectView(R.id.close_meeting_panel)
    private LinearLayout closeMeetingPanel;

    /**
     * Filled by retrieveScreenInput from the three text fields each time values are recalculated
     * or validated, then passed to saveSummary.
     */
    private Money totalCashToBox;
    private Money totalCashToBank;
    private Money totalCashInFund;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_summary);

        // The group's saving rules for the active cycle decide whether the social and other funds
        // are in use; a fund counts as used only when its contribution is above zero.
        SavingRules savingRules = constitutionService.getSavingRules(getGroupUUID().toString(),
                getActiveCycleNumber());

        useSocialFund = savingRules.getSocialFundContribution().aboveZero();
        useOtherFund = savingRules.getOtherFundContribution().aboveZero();

        // Must be read before the controller is chosen and before initialiseScreenComponents,
        // since both switch on it.
        summaryMode = getIntent().getIntExtra("SUMMARY_MODE", MODE_MEETING);
        Log.d(TAG, "MODE: " + summaryMode);

        switch (summaryMode) {
            case MODE_LOAN_FUND:
                controller = new LoanFundMeetingSummaryController(this, getGroupUUID(),
                        getActiveCycleNumber(), getActiveMeetingId());
                break;
            case MODE_SOCIAL_FUND:
                controller = new SocialFundMeetingSummaryController(this, getGroupUUID(),
                        getActiveCycleNumber(), getActiveMeetingId());
                break;
            case MODE_OTHER_FUND:
                controller = new OtherFundMeetingSummaryController(this, getGroupUUID(),
                        getActiveCycleNumber(), getActiveMeetingId());
                break;
            // Catches MODE_MEETING, CLOSE_FUND and any other value.
            default:
                controller = new CloseMeetingSummaryController(this, getGroupUUID(),
                        getActiveCycleNumber(), getActiveMeetingId());
        }
        
        useBank = ErApplication.getInstance().getSession().usesBank();
        meetingStatement = financialService
                .getActiveMeetingStatement(getGroupUUID().toString(), getActiveCycleNumber(),
                        getActiveMeetingId());

        // The two panels are looked up by id here so that showHidePanels has them when the title
        // rows are tapped.
        cashOutPanel = (LinearLayout) findViewById(R.id.cash_out_panel);
        cashInPanel = (LinearLayout) findViewById(R.id.cash_in_panel);

        // Runs last so that the controller, useBank and meetingStatement are all set before any
        // panel reads them.
        initialiseScreenComponents();
    }

    @Override
    protected void initialiseScreenComponents() {
        // Each branch fills and reveals only its own blocks; the default branch builds the
        // combined view.
        switch (summaryMode) {
            case MODE_LOAN_FUND:
                loadLoanFundSummary();
                break;
            case MODE_SOCIAL_FUND:
                loadSocialFundSummary();
                break;
            case MODE_OTHER_FUND:
                loadOtherFundSummary();
                break;
            default:
                loadFullSummary();
        }
        // Shown in every mode, including MODE_MEETING, where loadFullSummary has already hidden
        // the panel that holds it.
        totalCashInFundValue.setText(controller.getAvailableFunds().toString());

        // Only the cash-to-box field is watched: the bank share is derived from it, so typing
        // there refreshes both calculated values on every edit.
        totalCashToBoxTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCalculatedScreenValues();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Applied after the load methods so that these rows end up hidden whatever those methods
        // showed.
        if (!useBank) {
            // User doesn't bank cash in meeting
            totalCashToBankPanel.setVisibility(View.GONE);
            closeMeetingLoanFundBank.setVisibility(View.GONE);
            closeMeetingSocialFundBank.setVisibility(View.GONE);
            closeMeetingOtherFundBank.setVisibility(View.GONE);
            socialFundFromBank.setVisibility(View.GONE);
            otherFundFromBank.setVisibility(View.GONE);
            cashWithdrawnLabel.setVisibility(View.GONE);
        } else {
            // With banking on, the close-meeting bank rows for unused funds are still hidden,
            // matching the cash rows hidden in loadFullSummary.
            if (!useSocialFund)
                closeMeetingSocialFundBank.setVisibility(View.GONE);
            if (!useOtherFund)
                closeMeetingOtherFundBank.setVisibility(View.GONE);
        }
        // Fills the calculated values once at start, before the user has typed anything.
        updateCalculatedScreenValues();
    }

    private void loadLoanFundSummary() {
        setActionBarTitle(R.string.loan_fund_summary);
        cashInBlock.setVisibility(View.VISIBLE);
        cashOutBlock.setVisibility(View.VISIBLE);

        // Only the number of loans issued in this meeting is shown; their total amount comes from
        // the statement.
        int noLoansIssued = loanIssueService
                .getLoanIssuedListInMeeting(getGroupUUID().toString(), getActiveCycleNumber(),
                        getActiveMeetingId()).size();
        // Cash in is the sum of seven statement totals. For example, bank 100, start of meeting
        // 200, savings 50, repayments 30, fines 5, other income 10 and property sold 0 give 395.
        Money cashIn = meetingStatement.getLoanFundFromBank()
                .add(meetingStatement.getLoanFundAtStartOfMeeting())
                .add(meetingStatement.getTotalSavings())
                .add(meetingStatement.getTotalLoanRepayments())
                .add(meetingStatement.getTotalFineIncomePaid())
                .add(meetingStatement.getTotalOtherIncome())
                .add(meetingStatement.getTotalPropertySold());
                
        // Cash out is the sum of five totals. For example, loans 150, savings withdrawn 20,
        // expenses 10, member exit profit 0 and property bought 0 give 180.
        Money cashOut = meetingStatement.getIssuedLoans()
                .add(meetingStatement.getTotalSavingsWithdrawn())
                .add(meetingStatement.getTotalExpenses())
                .add(meetingStatement.getTotalMemberExitProfitExpense())
                .add(meetingStatement.getTotalPropertyBought());

        cashInTitleLabel.setRightText(cashIn.toString());
        cashWithdrawnLabel.setRightText(meetingStatement.getLoanFundFromBank().toString());
        fundAtStartOfMeetingLabel
                .setRightText(meetingStatement.getLoanFundAtStartOfMeeting().toString());
        totalLoanRepaymentLabel.setRightText(meetingStatement.getTotalLoanRepayments().toString());
        totalSavingsLabel.setRightText(meetingStatement.getTotalSavings().toString());
        totalFinesLabel.setRightText(meetingStatement.getTotalFineIncomePaid().toString());
        otherIncomeLabel.setRightText(meetingStatement.getTotalOtherIncome().toString());
        totalMemberExitProfitExpensed.setRightText(meetingStatement.getTotalMemberExitProfitExpense().toString());
        // Property rows appear only when they have a nonzero amount; both branches set visibility,
        // so the row is correct even if this method runs more than once.
        if (meetingStatement.getTotalPropertySold().isZero()) {
            propertyIncomeLabel.setVisibility(View.GONE);
        } else {
        	propertyIncomeLabel.setVisibility(View.VISIBLE);
        	propertyIncomeLabel.setRightText(meetingStatement.getTotalPropertySold().toString());
        }
        
        cashOutTitleLabel.setRightText(cashOut.toString());
        noOfLoansIssuedLabel.setRightText(Integer.toString(noLoansIssued));
        amountOfLoansIssuedLabel.setRightText(meetingStatement.getIssuedLoans().toString());
        savingsWithdrawalLabel.setRightText(meetingStatement.getTotalSavingsWithdrawn().toString());
        expensesPaidLabel.setRightText(meetingStatement.getTotalExpenses().toString());
        if (meetingStatement.getTotalPropertyBought().isZero()){
        	propertyBoughtLabel.setVisibility(View.GONE);
        } else {
        	propertyBoughtLabel.setVisibility(View.VISIBLE);
        	propertyBoughtLabel.setRightText(meetingStatement.getTotalPropertyBought().toString());
        }
    }

    /**
     * Only the block is made visible; the panel inside it stays as the layout leaves it until its
     * title is tapped.
     */
    private void loadSocialFundSummary() {
        setActionBarTitle(R.string.social_fund_summary);

        socialFundBlock.setVisibility(View.VISIBLE);
        socialFundFromBank.setRightText(meetingStatement.getSocialFundFromBank().toString());
        socialFundAtStartMeeting
                .setRightText(meetingStatement.getSocialFundAtStartOfMeeting().toString());
        socialFundCollected
                .setRightText(meetingStatement.getSocialFundsContribution().toString());
        socialFundPaidBack
                .setRightText(meetingStatement.getSocialFundsPaidBack().toString());
        socialFundPayout.setRightText(meetingStatement.getSocialFundsPaidOut().toString());

        // The title shows the statement's own available social funds figure, not a sum worked out
        // here.
        socialFundTitle
                .setRightText(meetingStatement.getAvailableSocialFunds().toString());
    }

    private void loadOtherFundSummary() {
        setActionBarTitle(R.string.other_fund_summary);

        otherFundBlock.setVisibility(View.VISIBLE);
        otherFundFromBank.setRightText(meetingStatement.getOtherFundFromBank().toString());
        otherFundAtStartMeeting
                .setRightText(meetingStatement.getOtherFundAtStartOfMeeting().toString());
        otherFundCollected
                .setRightText(meetingStatement.getOtherFundsContribution().toString());
        otherFundPaidBack
                .setRightText(meetingStatement.getOtherFundsPaidBack().toString());
        otherFundPayout.setRightText(meetingStatement.getOtherFundsPaidOut().toString());

        // As with the social fund, the title total comes straight from the statement.
        otherFundTitle
                .setRightText(meetingStatement.getAvailableOtherFunds().toString());
    }

    /**
     * Builds the combined view by calling the single-fund loaders, so it also inherits their
     * action bar titles; the title set later in this method is the one that stays.
     */
    private void loadFullSummary() {
        loadLoanFundSummary();

        // Unused funds are not loaded, and their close-meeting rows are hidden so the totals list
        // only funds the group uses.
        if (useSocialFund)
            loadSocialFundSummary();
        else {
            closeMeetingSocialFundCash.setVisibility(View.GONE);
            closeMeetingSocialFundBank.setVisibility(View.GONE);
        }

        if (useOtherFund) {
            loadOtherFundSummary();
        }
        else {
            closeMeetingOtherFundCash.setVisibility(View.GONE);
            closeMeetingOtherFundBank.setVisibility(View.GONE);
        }

        // Set after the other loaders, each of which sets its own title, so this call decides the
        // final one.
        setActionBarTitle(R.string.meeting_summary);
        closeMeetingBlock.setVisibility(View.VISIBLE);
        closeMeetingPanel.setVisibility(View.VISIBLE);
        // Closing figures come from the controller's MeetingSummary rather than from
        // meetingStatement.
        MeetingSummary summary = controller.getMeetingSummary();
        // The headline total adds the three cash figures but no banked amounts. For example, loan
        // fund 400, social fund 60 and other fund 40 show 500.
        Money totalCash = summary.getLoanFund()
                .add(summary.getSocialFundContribution())
                .add(summary.getOtherFundContribution());
        closeMeetingTitle.setRightText(totalCash.toString());

        closeMeetingLoanFundCash.setRightText(summary.getLoanFund().toString());
        closeMeetingLoanFundBank.setRightText(summary.getLoanfundBanked().toString());
        closeMeetingSocialFundCash
                .setRightText(summary.getSocialFundContribution().toString());
        closeMeetingSocialFundBank
                .setRightText(summary.getSocialfundBanked().toString());
        closeMeetingOtherFundCash
                .setRightText(summary.getOtherFundContribution().toString());
        closeMeetingOtherFundBank
                .setRightText(summary.getOtherfundBanked().toString());

        // The cash split inputs are hidden in the combined view; what it shows comes from the
        // meeting summary instead.
        totalCashInFundPanel.setVisibility(View.GONE);
        totalCashToBoxPanel.setVisibility(View.GONE);
        totalCashToBankPanel.setVisibility(View.GONE);
    }

    @Override
    protected void retrieveScreenInput() {
        // Each field goes through Parser.toMoney with 0.0 as the fallback value passed to the
        // parser.
        totalCashInFund = Parser.toMoney(totalCashInFundTxt, 0.0);
        totalCashToBox = Parser.toMoney(totalCashToBoxTxt, 0.0);
        totalCashToBank = Parser.toMoney(totalCashToBankTxt, 0.0);
    }

    @Override
    protected void updateCalculatedScreenValues() {
        // Does nothing in MODE_MEETING, where the input panels are hidden.
        if (summaryMode != MODE_MEETING) {
            retrieveScreenInput();
            // The bank share is whatever is left after the box amount. For example, available
            // funds 500 and 320 typed for the box show 180 for the bank.
            totalCashToBankValue.setText(controller.getAvailableFunds().substract(totalCashToBox)
                    .toString());
            totalCashToBoxValue.setText(totalCashToBox.toString());
        }
    }

    @Override
    protected boolean validateScreenInput() {
        boolean valid = true;
        // In MODE_MEETING no input is read and the result is always true.
        if (summaryMode != MODE_MEETING) {
            retrieveScreenInput();

            // Any earlier error is cleared first, so a stale message does not stay visible after
            // the input is corrected.
            inputErrorLabel.setVisibility(View.GONE);

            // First check: the total the user typed must match the controller's available funds
            // exactly. Only if it does is the box and bank split checked.
            if (!totalCashInFund.equals(controller.getAvailableFunds())) {
                inputErrorLabel.setText(R.string.total_cash_fund_not_equal);
                inputErrorLabel.setVisibility(View.VISIBLE);
                valid = false;
            } else {
                // Second check: box plus bank must also equal the available funds. For example,
                // available 500, box 320 and bank 150 give 470, so input is rejected.
                Money inputTotalFund = totalCashToBox.add(totalCashToBank);
                if (!inputTotalFund.equals(controller.getAvailableFunds())) {
                    // The message depends on whether bank rows are on screen, so it refers only to
                    // fields the user can see.
                    if (useBank)
                        inputErrorLabel.setText(R.string.cash_bank_fund_not_equal);
                    else
                        inputErrorLabel.setText(R.string.cash_fund_not_equal);
                    inputErrorLabel.setVisibility(View.VISIBLE);
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Title rows toggle their panels and the two buttons end or cancel; an id not listed here is
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_meeting_title:
                showHidePanels(closeMeetingPanel);
                break;
            case R.id.cash_in_title:
                showHidePanels(cashInPanel);
                break;
            case R.id.cash_out_title:
                showHidePanels(cashOutPanel);
                break;
            case R.id.social_fund_title:
                showHidePanels(socialFundPanel);
                break;
            case R.id.other_fund_title:
                showHidePanels(otherFundPanel);
                break;
            case R.id.end_loan_fund:
                closeSummary();
                break;
            case R.id.cancel_end_meeting:
                goBack();
        }
    }

    /**
     * Works like an accordion: at most one of the five panels stays open. The new state is taken
     * before the others are hidden, so tapping an open panel's title closes it, and tapping a
     * closed one opens it and closes the rest.
     */
    private void showHidePanels(View sender) {
        int newState;
        if (sender.getVisibility() == View.GONE)
            newState = View.VISIBLE;
        else
            newState = View.GONE;

        // Panels are matched by view id, not by object, and the sender itself is skipped so its
        // state is only set at the end.
        if (sender.getId() != cashInPanel.getId())
            cashInPanel.setVisibility(View.GONE);
        if (sender.getId() != cashOutPanel.getId())
            cashOutPanel.setVisibility(View.GONE);
        if (sender.getId() != socialFundPanel.getId())
            socialFundPanel.setVisibility(View.GONE);
        if (sender.getId() != otherFundPanel.getId())
            otherFundPanel.setVisibility(View.GONE);
        if (sender.getId() != closeMeetingPanel.getId())
            closeMeetingPanel.setVisibility(View.GONE);

        sender.setVisibility(newState);
    }

    /**
     * Sets the result to RESULT_CANCELED before finishing, so the caller sees nothing was saved.
     */
    private void goBack() {
        setResult(RESULT_CANCELED, null);
        loadBack();
        finish();
    }

    /**
     * The back key takes the same path as the cancel button rather than the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Saving is tried only after validation passes. On a failed save the activity stays open and
     * somethingWentWrong is called; RESULT_OK is set only when saveSummary returns true.
     */
    private void closeSummary() {
        if (validateScreenInput()) {
            if (controller.saveSummary(totalCashToBox, totalCashToBank)) {
                setResult(RESULT_OK, null);
                loadBack();
                finish();
            } else
                somethingWentWrong();
        }
    }
}
