/*
 * Records a member's loan fund contribution for the active meeting, building on the shared
 * contribution screen. initialize loads the meeting statement to get the available loan fund and
 * checks whether the group saves in shares; if it does, it loads and shows the share value.
 * showTotalValues and a text watcher then render totals either as share counts (money divided by
 * share value) or as plain money, updating live as the amount is typed. saveDepositPayment
 * validates the entry before saving it through contributionService, announcing it by speech and
 * updating any withdrawal balance for the same meeting. Validation covers the available loan fund,
 * the minimum and maximum limits, the whole-share rule and that withdrawal.
 */
package com.bradeto.erecording.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.model.WithdrawalModel;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomTextView;

import roboguice.inject.InjectView;

/**
 * Loan fund contribution screen.
 */
public class LoanFundContributionActivity extends ContributionBaseActivity {

    @Inject
    private GroupService groupService;

    /**
     * Decided once in initialize; switches both display and validation between share counts and
     * money amounts.
     */
    private boolean isShareBased;

    @InjectView(R.id.share_value)
    private CustomTextView customShareValue;

    private Money totalcontri = Money.create();

    private TextView shareValue;

    /**
     * Set only by initShareBasedGrp, so it is read only inside share-based branches.
     */
    private Money singleShareValue;

    private Money savingMinLimit;

    /**
     * Set by the text watcher to the typed amount, minus the already recorded purchase in edit
     * mode; validate and saveDeposit add it back to work out balances.
     */
    private Money currentShareSavingsValue;

    private Money currentSharesPurchased;

    /**
     * The amount already recorded for this member in this meeting, set by loadData and refresh;
     * while it is null, the loan fund check in validate is skipped.
     */
    private Money originalContribution;

    /**
     * Available loan fund from the active meeting statement, reloaded on every refresh.
     */
    private Money currentCashBalance;

    private FinancialMeetingStatement financialMeetingStatement;

    @Inject
    private FinancialService financialService;

    @Inject
    private WithdrawalService withdrawalService;

    @Override
    public void initialize() {
        super.initialize();
        this.financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupId(),
                getActiveCycleNumber(), getActiveMeetingId());
        isShareBased = groupService.isShareBased(getGroupUUID().toString(), getActiveCycleNumber());
        currentCashBalance = financialMeetingStatement.getAvailableLoanFund();
        // Share settings must be loaded before showTotalValues, which divides by singleShareValue
        // in share-based groups.
        if (isShareBased) {
            initShareBasedGrp();
        }
        this.showTotalValues();
        goBackClazz = LoanFundMemberListActivity.class;
        context = this;

    }

    /**
     * Share-based totals are money divided by the share value, e.g. total deposits of 5000 with a
     * share value of 1000 show as 5 shares. The edit box still receives the money amount, not the
     * share count.
     */
    @Override
    public void showTotalValues() {
        super.showTotalValues();
        String etContributionAmountTxt = "";
        if (isShareBased) {
            totalcontri = savingSharesdeposit.getTotalDeposit().divide(singleShareValue);
            currentSharesPurchased = savingSharesdeposit.getSavingssharesPurchased().divide(
                    singleShareValue);
            tvContributionTotals.setText(Res.format(R.string.total_shareTxt, totalcontri));
            if (!savingSharesdeposit.getSavingssharesPurchased().isZero()) {
                etContributionAmountTxt = savingSharesdeposit.getSavingssharesPurchased()
                        .toString();
            }
            etContributionAmount.setText(etContributionAmountTxt);
            tvCurrentContribution.setText(Res.format(R.string.share_contributionTxt,
                    currentSharesPurchased));

        } else {
            totalcontri = savingSharesdeposit.getTotalDeposit();
            currentSharesPurchased = savingSharesdeposit.getSavingssharesPurchased();
            tvContributionTotals.setText(Res.format(R.string.total_savingsTxt, totalcontri));
            if (!currentSharesPurchased.isZero()) {
                etContributionAmountTxt = currentSharesPurchased.toString();
            }
            etContributionAmount.setText(etContributionAmountTxt);
            tvCurrentContribution.setText(Res.format(R.string.savings_contributionTxt,
                    currentSharesPurchased));
        }
    }

    /**
     * Reads the share value and the minimum saving from the cycle's saving rules and makes the
     * share value row visible.
     */
    public void initShareBasedGrp() {
        singleShareValue = constitutionService.getSavingRules(getGroupUUID().toString(),
                getActiveCycleNumber()).getShareValue();
        savingMinLimit = constitutionService.getSavingRules(getGroupUUID().toString(),
                getActiveCycleNumber()).getMinSaving();
        shareValue = (TextView) customShareValue.findViewById(R.id.customRightText);
        shareValue.setText(singleShareValue.toString());
        customShareValue.setVisibility(View.VISIBLE);
    }

    /**
     * Prefills the box with the recorded purchase and remembers it as the original; a zero
     * purchase leaves the box empty and originalContribution unchanged.
     */
    @Override
    public void loadData() {
        if (!savingSharesdeposit.getSavingssharesPurchased().isZero()) {
            etContributionAmount.setText(savingSharesdeposit.getSavingssharesPurchased().toString());
            originalContribution = savingSharesdeposit.getSavingssharesPurchased();
        } else {
            etContributionAmount.setText("");
        }

    }

    /**
     * The loan fund check runs first, and the other checks run only if it passes. Minimum and
     * maximum failures return false at once, while the whole-share and withdrawal checks only set
     * isValid and carry on. The first failing field is kept in invalidView so saveDeposit can
     * focus it.
     */
    private boolean validate() {

        boolean isValid = true;

        final Money savinsMaxLimit = constitutionService.getSavingRules(getGroupUUID()
                .toString(), getActiveCycleNumber()).getMaxShares();
        savingMinLimit = constitutionService.getSavingRules(getGroupUUID().toString(),
                getActiveCycleNumber()).getMinSaving();

        final Money contributionAmount = Parser.toMoney(etContributionAmount, 0d);

        // check the loan fund is sufficient
        if (originalContribution != null) {
            // Lowering a recorded contribution gives money back out of the loan fund. For example,
            // an original of 800 cut to 100 needs 700; with only 500 available, the entry is
            // rejected.
            if (originalContribution.substract(contributionAmount)
                    .isGreaterThan(currentCashBalance)) {
                etContributionAmount.setError(getString(R.string.not_enough_loanfund));
                isValid = false;
                if (invalidView == null) {
                    invalidView = etContributionAmount;
                }
            }
        }

        if (isValid) {
            /* validation when it is the first meeting */
            if (meetingService.isfirstMeeting()) {
                if (!savingMinLimit.isZero()) {
                    // if min Limit is set
                    final String errorMessage = getString(R.string.savings_minlimit_err) + " ( "
                            + savingMinLimit + ")";
                    final int nrOfSharesSavings = Utils.parseInt(etContributionAmount.getText()
                            .toString(), 0);

                    // An entry of 0 always passes, so a member may skip saving. With a minimum of
                    // 200, 150 is rejected.
                    if (savingMinLimit.doubleValue() > nrOfSharesSavings
                            && nrOfSharesSavings != 0) {
                        etContributionAmount.setError(errorMessage);
                        if (invalidView == null) {
                            invalidView = etContributionAmount;
                        }
                        return false;
                    } else {
                        etContributionAmount.setError(null);
                    }
                }
            } else {
                // check if the maximum limit exists
                if (isShareBased) {
                    if (Utils.parseDouble(etContributionAmount.getText().toString(), 0)
                            % singleShareValue.doubleValue() != 0) {
                    }
                }
                if (!savinsMaxLimit.isZero()) {
                    // if Limit is set
                    String errorMessage;
                    double nrOfSharesSavings;

                    // Share-based groups compare a share count with the limit, e.g. 6000 at a
                    // share value of 1000 is 6 shares, which is over a maximum of 5. Other groups
                    // compare the money amount directly.
                    if (isShareBased) {
                        errorMessage = getString(R.string.max_share_limit_err) + " ( "
                                + savinsMaxLimit + ")";
                        nrOfSharesSavings = Utils.parseDouble(etContributionAmount.getText()
                                .toString(), 0) / singleShareValue.doubleValue();
                    } else {
                        errorMessage = Res.format(R.string.savings_limit_err, savinsMaxLimit);
                        nrOfSharesSavings = Utils.parseDouble(etContributionAmount.getText()
                                .toString(), 0);
                    }

                    if (nrOfSharesSavings > savinsMaxLimit.doubleValue()) {
                        etContributionAmount.setError(errorMessage);
                        if (invalidView == null) {
                            invalidView = etContributionAmount;
                        }
                        return false;
                    } else {
                        etContributionAmount.setError(null);
                    }
                }

                /*
                 * When min saving limit is set and savings during any meeting
                 * is 0 there is no need for showing error message
                 */
                if (!savingMinLimit.isZero()) {
                    // if min Limit is set
                    final String errorMessage = getString(R.string.savings_minlimit_err) + " ( "
                            + savingMinLimit + ")";
                    final int nrOfSharesSavings = Utils.parseInt(etContributionAmount.getText()
                            .toString(), 0);

                    if (savingMinLimit.doubleValue() > nrOfSharesSavings
                            && nrOfSharesSavings != 0) {
                        etContributionAmount.setError(errorMessage);
                        if (invalidView == null) {
                            invalidView = etContributionAmount;
                        }
                        return false;
                    } else {
                        etContributionAmount.setError(null);

                    }
                }
            }

            if (isShareBased) {
                // Rejects amounts that are not a multiple of the share value, e.g. 2500 with a
                // share value of 1000 leaves 500 and fails.
                if (Utils.parseInt(etContributionAmount.getText().toString(), 0)
                        % singleShareValue.doubleValue() != 0) {
                    etContributionAmount.setError(getString(R.string.whole_shares));
                    isValid = false;
                    if (invalidView == null) {
                        invalidView = etContributionAmount;
                    }

                }
            }

            // When editing, if the member withdrew savings in this meeting, the edited balance
            // (typed change plus recorded purchase) must not fall below the amount withdrawn.
            if (editMode) {

                final WithdrawalModel withdrawal = withdrawalService
                        .memberMeetingSavingsWithdrawal(memberNumber, getGroupUUID().toString(),
                                getActiveCycleNumber(), getActiveMeetingId());

                if (withdrawal != null) {
                    if (currentShareSavingsValue.add(savingSharesdeposit.getSavingssharesPurchased())
                            .isSmallerThan(withdrawal.getAmountWithdrawn())) {
                        etContributionAmount.setError(getString(R.string.invalid_deposit));
                        isValid = false;
                        if (invalidView == null) {
                            invalidView = etContributionAmount;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Saves the typed money amount and passes the social and other fund contributions through from
     * the loaded deposit, with the deposit id cast to int. The result comes from saveContribution
     * alone; the speech outcome can only set success to true, never to false.
     */
    public boolean saveDeposit() {

        boolean success = false;
        if (validate()) {
            Money savingDeposit = Parser.toMoney(etContributionAmount, 0d);
            success = contributionService.saveContribution(
                    ((int) savingSharesdeposit.getId()), memberName, memberNumber,
                    getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId(),
                    savingDeposit, savingSharesdeposit.getSocialfundContribution(),
                    savingSharesdeposit.getOtherfundContribution());
            if (success) {
                final int speak = speak(Res.format(R.string.loan_fund_contribution_speech,
                        savingDeposit.toString()));
                if (speak == R.id.TEXT_TO_SPEECH_SUCCES) {
                    success = true;
                }
            }
            /*
             * Update the new savings balance after the contribution has been
             * recorded.
             */
            final WithdrawalModel withdrawal = withdrawalService
                    .memberMeetingSavingsWithdrawal(memberNumber, getGroupUUID().toString(),
                            getActiveCycleNumber(), getActiveMeetingId());

            // This runs whenever validation passed, whatever saveContribution returned, so the
            // withdrawal row's balance follows the new deposit total.
            if (withdrawal != null) {
                withdrawal.setBalance(currentShareSavingsValue.add(savingSharesdeposit
                        .getTotalDeposit()));
                withdrawalService.updateSavingsWithDrawal(withdrawal);
            }

        } else {
            // Focuses the first invalid field and then clears invalidView, so the next validation
            // records a fresh first failure.
            invalidView.setFocusableInTouchMode(true);
            invalidView.setFocusable(true);
            invalidView.requestFocus();
            invalidView = null;
        }

        return success;
    }

    /**
     * After the base refresh, reloads the loan fund and takes the now recorded purchase as the
     * original contribution for the next validation.
     */
    @Override
    protected void refresh() {
        super.refresh();
        this.financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupId(),
                getActiveCycleNumber(), getActiveMeetingId());
        currentCashBalance = financialMeetingStatement.getAvailableLoanFund();
        originalContribution = savingSharesdeposit.getSavingssharesPurchased();
    }

    @Override
    public boolean saveDepositPayment() {

        final boolean suc = saveDeposit();

        return suc;
    }

    @Override
    public void setTextChangeListeners() {

        etContributionAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes both totals on every edit. For example, in edit mode with 2000 recorded
            // and 3000 typed, the change is 1000; the overall total grows by 1000 and the current
            // contribution shows 3000, or 3 shares at a share value of 1000. Outside edit mode,
            // the typed amount is added to the recorded purchase unchanged.
            @Override
            public void afterTextChanged(Editable editable) {
                currentShareSavingsValue = Parser.toMoney(etContributionAmount, 0d);
                if (isShareBased) {

                    if (editMode) {
                        currentShareSavingsValue = currentShareSavingsValue
                                .substract(savingSharesdeposit.getSavingssharesPurchased());
                    }
                    tvContributionTotals.setText(Res
                            .format(R.string.total_shareTxt, (savingSharesdeposit.getTotalDeposit()
                                    .add(currentShareSavingsValue).divide(singleShareValue))));
                    tvCurrentContribution.setText(Res.format(R.string.share_contributionTxt,
                            currentShareSavingsValue.add(
                                    savingSharesdeposit.getSavingssharesPurchased())
                                    .divide(singleShareValue)));

                } else {

                    if (editMode) {
                        currentShareSavingsValue = currentShareSavingsValue
                                .substract(savingSharesdeposit.getSavingssharesPurchased());
                    }
                    tvContributionTotals.setText(Res.format(R.string.total_savingsTxt,
                            (savingSharesdeposit.getTotalDeposit().add(currentShareSavingsValue))));
                    tvCurrentContribution.setText(Res.format(R.string.savings_contributionTxt,
                            currentShareSavingsValue.add(savingSharesdeposit
                                    .getSavingssharesPurchased())));
                }
            }
        });
    }

    @Override
    public ContributionScreenSetUp getScreenInformation() {
        final ContributionScreenSetUp contributionScreenSetUp = new ContributionScreenSetUp();
        contributionScreenSetUp.setContributionLabel(getString(R.string.contribution_label));
        contributionScreenSetUp.setContributionHint(getString(R.string.contribution_hint));
        return contributionScreenSetUp;
    }

    /**
     * Identifies this screen's contributions as loan fund contributions.
     */
    @Override
    public FundType fundType() {
        return FundType.LoanFund;
    }
}
