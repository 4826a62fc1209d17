/*
 * Normal-mode loan payment screen. As the user types an amount, a watcher recomputes the remaining
 * balance and enables the rollover option only while the amount is valid and some balance is left.
 * Tapping rollover shows a panel with the amount to roll over, any interest and a date, limited to
 * one month ahead. Continue validates the form and hands any rollover details to
 * LoanpaymentNormalController. It then builds a new repayment record numbered one past the latest,
 * computes the interest paid, saves, and returns through back navigation.
 */
package com.bradeto.erecording.activity.loanpayment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.Extra;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import java.util.Calendar;

import roboguice.inject.InjectView;

/**
 * Normal Loan payment activity
 */

public class LoanPaymentNormalActivity extends LoanPaymentBaseActivity {
    private static final String TAG = LoanPaymentNormalActivity.class.getName();
    @InjectView(R.id.outstanding_amount)
    protected CustomTextView customOutstandingAmount;
    @InjectView(R.id.rollover)
    protected RadioButton rolloverRb;
    @InjectView(R.id.amount_paid)
    protected CustomEditText customAmountPaid;
    @InjectView(R.id.rollover_view)
    protected View rolloverView;
    protected TextView outstandingAmount;
    protected EditText amountPaid;
    @InjectView(R.id.rollover_amounts)
    private TextView rolloverAmount;
    @InjectView(R.id.rollover_counts)
    private TextView rolloverCounts;
    @InjectView(R.id.rollover_date)
    private CustomDateField rolloverDate;
    @InjectView(R.id.rollover_options_label)
    private TextView rolloverOptionsLabel;
    @InjectView(R.id.rollover_interest_label)
    private TextView rolloverInterestLabel;
    @InjectView(R.id.rollover_warning)
    private TextView rolloverWarning;
    @InjectView(R.id.rollover_options_radiogroup)
    private RadioGroup rolloverOptionRadioGroup;
    @Inject
    private LoanPaymentService loanPaymentService;
    @Inject
    private IncomeExpenseService incomeExpenseService;
    @Inject
    private ConstitutionService constitutionService;
    private EditText rolloverDateET;
    private int paymentMode;
    private String loanAmountTxt;
    private Money amountToRollover;
    private String outstandingAmountTxt;
    private boolean isValid = true;
    private Money newLoanInterest = Money.create();
    private View invalidView;
    private LoanpaymentNormalController normalLoanController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate immediately lays out and
        // initializes the screen.
        paymentMode = getIntent().getIntExtra(Extra.mode.name(), 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Ignores the requested layout and always uses the normal one.
        super.setContentView(R.layout.pay_loan2_normal_layout);
    }

    public void initializeComponents() {
        super.initializeComponents();

        outstandingAmount = (TextView) customOutstandingAmount
                .findViewById(R.id.customRightText);
        amountPaid = (EditText) customAmountPaid
                .findViewById(R.id.customed_edittext);

        rolloverDateET = (EditText) rolloverDate.findViewById(R.id.custom_date_field);
        // The rollover date is revalidated on every edit, and the field's listener shows the
        // result or the error hint.
        rolloverDateET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, rolloverDate, true, false, true
                        , R.string.creation_date_errorhint);
                rolloverDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The amount watcher can only be attached once amountPaid has been bound above.
        setTextChangeListener();

    }

    @Override
    public void initializeScreenComponents() {

        // Set before the controller is built and before the base lookup, both of which use
        // memberNumber.
        memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
        memberName = getIntent().getStringExtra(Extra.member_name.name());
        paymentMode = getIntent().getIntExtra(Extra.mode.name(), 0);

        normalLoanController = new LoanpaymentNormalController(getGroupUUID().toString(), getActiveCycleNumber(), memberNumber);
        // Stored in the base field as well, so goBack can ask it for the return activity.
        loanPaymentController = normalLoanController;
        // The cast is needed because getLoanPayment is declared to return LoanPayment.
        originalLoanPaymentModel = (LoanPaymentModel) normalLoanController.getLoanPayment();
        outstandingAmount.setText(originalLoanPaymentModel.getLoanBalance().toString());

        // The base now fills the rollover rules, count, loan amount and amount due, or shows the
        // no-loan dialog.
        super.initializeScreenComponents();

        if (!isRolloverAllowed) {
            rolloverRb.setVisibility(View.GONE);
            rolloverOptionsLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Checks Rollover count and shows it
     */
    public boolean showRolloverCountAndLimitExceededWarning() {

        boolean result = true;
        rolloverCounts.setText(Res.format(R.string.rollover_count_txt, getString(R.string.equals), rollOverCount));
        rolloverCounts.setVisibility(View.VISIBLE);

        if (rollOverCount + 1 > rollOverlimit) {

            rolloverWarning.setVisibility(View.VISIBLE);
            result = false;
        }

        return result;

    }

    /**
     * Toggles the rollover panel only while the amount paid is below the balance; e.g. with a
     * balance of 1000 and 1000 paid, a click does nothing.
     */
    public void uncheckbt(View v) {
        switch (v.getId()) {
            case R.id.rollover:
                final Money amountToPay = Parser.toMoney(amountPaid, 0);

                if (amountToPay.isSmallerThan(originalLoanPaymentModel.getLoanBalance())) {

                    // A hidden panel is filled and shown; a visible one has its options cleared
                    // and is hidden.
                    if (rolloverView.getVisibility() == View.GONE) {
                        prepareLoanRollover();
                        rolloverView.setVisibility(View.VISIBLE);
                    } else {
                        rolloverOptionRadioGroup.clearCheck();
                        rolloverView.setVisibility(View.GONE);
                    }

                }
                break;

        }
    }

    /**
     * Performs loan rollover
     */
    public void prepareLoanRollover() {
        // The return value is ignored here, so exceeding the limit only displays the warning and
        // does not block the rollover.
        showRolloverCountAndLimitExceededWarning();
        Money totalToRollover = Money.create();
        totalToRollover = Money.create(0);
        amountToRollover = Money.create(0);
        Money amountPd = Parser.toMoney(amountPaid, 0);

        // E.g. a balance of 1000 with 300 paid rolls over 700; with nothing paid, the whole 1000
        // rolls over.
        if (amountPd.aboveZero()) {
            amountToRollover = originalLoanPaymentModel.getLoanBalance().substract(amountPd);
        } else {
            amountToRollover = originalLoanPaymentModel.getLoanBalance();
        }

        // Stored on the model so calculateRolloverInterest can read the amount from it.
        originalLoanPaymentModel.setAmountToRollover(amountToRollover);

        // In both branches the shown total equals amountToRollover; when interest applies, it is
        // shown separately rather than added.
        if (interestOnRolloverAmnt) {
            newLoanInterest = normalLoanController.calculateRolloverInterest(getGroupUUID()
                    .toString(), getActiveCycleNumber(), originalLoanPaymentModel);
            totalToRollover = amountToRollover;
            rolloverAmount.setText(Res.format(R.string.total, totalToRollover) + Res
                    .format(R.string.interest, getString(R.string.full_colon), newLoanInterest));
        } else {
            rolloverInterestLabel.setText(R.string.without_interest_txt);
            totalToRollover = amountToRollover;
            rolloverAmount.setText(Res.format(R.string.total, totalToRollover));
        }

        rolloverInterestLabel.setVisibility(View.VISIBLE);
        rolloverAmount.setVisibility(View.VISIBLE);
        rolloverDate.setVisibility(View.VISIBLE);

    }

    /**
     * Validate field in rollover form
     */
    protected boolean validateRolloverForm() {

        boolean isValidForm = false;

        CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this, rolloverDate, true, false
                , true, R.string.creation_date_errorhint);
        rolloverDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());

        // Parses the chosen rollover date from the field in FORMAT1.
        final Calendar rollingDate = DateUtil.getCalender(DateUtil.getDateInFormat(rolloverDate, DateUtil.FORMAT1), DateUtil.FORMAT1);

        // The latest allowed rollover date is one month from now.
        final Calendar oneMonth = Calendar.getInstance();
        oneMonth.add(Calendar.MONTH, 1);

        // A valid date is accepted only if it falls before one month from now; otherwise the field
        // shows the maximum rollover days message.
        if (validation.isValid()) {
            if (rollingDate == oneMonth || rollingDate.getTimeInMillis() < oneMonth
                    .getTimeInMillis()) {
                isValidForm = true;

            } else {
                rolloverDate.getValidateDateListener().validateCustomDateField(isValidForm, getString(R.string
                        .maximum_rollover_days));
            }
        }

        if (!isValidForm) {
            // Remembers the date field so onclickBtn can focus it.
            invalidView = rolloverDate;
        }

        return isValidForm;
    }

    public void setTextChangeListener() {
        amountPaid.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; e.g. with 500 outstanding, entering 200 shows a balance
                // of 300, while entering 600 marks the amount invalid and keeps 500 on screen.
                amountEntered = Parser.toMoney(amountPaid, 0);
                Log.d(TAG, "loanOutstanding paid " + loanOutstanding);
                Log.d(TAG, "amount paid " + amountEntered);

                if (amountEntered.isGreaterThan(loanOutstanding)) {
                    amountPaid.setError(getString(R.string.amount_paid_error));
                    outstandingAmount.setText(prevAmountoutStanding.toString());
                    isValid = false;
                    Log.d(TAG, "amount paid is valid" + isValid);
                } else {
                    amountPaid.setError(null);
                    isValid = true;
                }
                Log.d(TAG, "amount paid is valid " + isValid);

                prevAmountoutStanding = loanOutstanding;
                // balance is computed even when the amount is invalid, and can then be negative;
                // only the display falls back to loanOutstanding.
                balance = loanOutstanding.substract(amountEntered);
                outstandingAmount.setText((isValid ? balance : loanOutstanding).toString());

                // A zero balance or an invalid amount clears and hides the rollover panel and
                // makes its button unclickable; otherwise a checked rollover is recomputed for the
                // new amount.
                if (balance.isZero() || !isValid) {
                    rolloverOptionRadioGroup.clearCheck();
                    rolloverView.setVisibility(View.GONE);

                    rolloverRb.setClickable(false);
                } else {
                    rolloverRb.setClickable(true);
                    if (rolloverRb.isChecked()) {
                        prepareLoanRollover();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

    }

    @Override
    public boolean validateForm() {

        boolean isValidForm = true;

        // Checks that an amount is present; only the first failing field is kept in invalidView.
        if (!EditTextValidator.validate(amountPaid, getString(R.string.mandatory), true, 1, -2)) {
            if (invalidView == null) {
                invalidView = amountPaid;
            }
            isValidForm = false;
        }

        // With rollover checked, the result is the rollover form's result alone.
        if (rolloverRb.isChecked()) {

            isValidForm = validateRolloverForm();
        } else {

            // A non-empty amount that parses to zero, such as 0.00, is rejected when not rolling
            // over.
            if (amountPaid.length() != 0 && Utils.parseDouble(amountPaid.getText().toString(), 0) == 0) {

                amountPaid.setError(getString(R.string.zero_not_allowed));
                if (invalidView == null) {
                    invalidView = amountPaid;
                }
                isValidForm = false;
            }
        }

        return isValidForm;

    }

    /**
     * Cancel goes back through goBack; Continue validates and saves.
     */
    public void onclickBtn(View v) {
        switch (v.getId()) {
            case R.id.cancel_loan_pay:

                onBackPressed();

                break;
            case R.id.conti_loan_payment_btn:

                // form validation : manual
                boolean isFormValid = validateForm();

                // isValid comes from the amount watcher, so an amount above the outstanding
                // balance makes Continue do nothing beyond the error already shown.
                if (isValid) {

                    if (!isFormValid) {
                        // Focuses the first invalid field, then clears invalidView for the next
                        // attempt.
                        invalidView.setFocusableInTouchMode(true);
                        invalidView.setFocusable(true);
                        invalidView.requestFocus();
                        invalidView = null;
                    } else {

                        // rollover
                        if (rolloverRb.isChecked()) {
                            // Rollover details are passed to the controller only when rollover is
                            // checked, before it saves.
                            normalLoanController.setRolloverDate(rolloverDate.getTimeInMillis());
                            normalLoanController.setRolloverCount(rollOverCount);
                            normalLoanController.setRolledOver(true);
                            normalLoanController.setAmountToRollover(amountToRollover);
                            normalLoanController.setOriginalLoanPaymentModel(originalLoanPaymentModel);
                        }

                        int loanStatus = 1;
                        // The new record takes the entered amount, the remaining balance and
                        // payment number paymentNo + 1; its interest starts at zero and is filled
                        // in by calculateInterestPaid.
                        final LoanPaymentModel loanRepaymentModel = LoanPaymentModel.getNewLoanRepayment(0, memberNumber, originalLoanPaymentModel.getLoanAmount(),
                                originalLoanPaymentModel.getDueDate(), amountEntered, Money.create(), balance, originalLoanPaymentModel.isRolledOver(),
                                rollOverCount, true, Utils.getTime(), loanStatus, loanNumber, paymentNo + 1, originalLoanPaymentModel.getGroupId(), originalLoanPaymentModel.getCycleNumber()
                                , getActiveMeetingId());

                        // The order matters: interest is set on the new model, the model is handed
                        // over, and saveLoanPayment, which takes no arguments, then works on that
                        // state.
                        normalLoanController.calculateInterestPaid(loanRepaymentModel, originalLoanPaymentModel);
                        normalLoanController.setUpdatedLoanPaymentModel(loanRepaymentModel);
                        final boolean saveLoanPayment = normalLoanController.saveLoanPayment();

                        if (saveLoanPayment) {
                            // Leaves the screen only when the save succeeds; otherwise it stays
                            // open.
                            onBackPressed();
                        }
                    }

                }


                break;
        }
    }

    @Override
    public int getPaymentMode() {
        // Mode 1 selects the normal layout in the base onCreate.
        return 1;
    }
}
