/*
 * Records a member's payback on one fund payout, identified by the id extra, with an option to
 * roll an overdue payment date forward or to hand off to fine charging. init loads the payout
 * model and shows the amount, the due balance and the payment date. It prepares the rollover limit
 * only when the payout is overdue at the current time. The amount watcher keeps paidAmount,
 * balance and isValid in step with the field, and validateForm checks the form and records the
 * first failing view. contin either saves the payout through updatePayoutModel and PayoutService,
 * or, when the fine box is checked, saves any nonzero payment and opens FineFeeAddActivity. Every
 * exit path reopens FundPaybackListActivity with the payout mode.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.PayoutService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class FundPaybackActivity extends ActivityBase {

    private FundPaybackActivity activity;

    @InjectView(R.id.fund_rollover_LL)
    private View fundRolloverLL;

    @InjectView(R.id.fund_rollover)
    private CheckBox rolloverCheckBox;

    @InjectView(R.id.charge_a_fine)
    private CheckBox chargeFine;

    /**
     * Read from the FUND_PAYOUT_MODE extra (0 when absent) and passed on unchanged to the next
     * screen. Mode 2 also relabels the amount row.
     */
    private int payoutMode;

    private TextView sfAmountTVLeft;

    @InjectView(R.id.fund_amount)
    private CustomTextView sfAmountTV;

    private TextView sfAmountTVRight;

    @InjectView(R.id.fund_amount_due)
    private CustomTextView customAmountDue;

    private TextView amountDue;

    @InjectView(R.id.fund_amount_paid)
    private CustomEditText customAmountPaid;

    private EditText amountPaid;

    @InjectView(R.id.fund_outstanding_amount)
    private CustomTextView customOutstandingAmount;

    private TextView outstandingAmount;

    private String formattedPaymentDate;

    @InjectView(R.id.rollover_payment_date)
    private CustomDateField customRolloverDate;

    private EditText customDateEditField;

    /**
     * Holds the payment date for display in init. updatePayoutModel later overwrites it with the
     * date parsed from the date field.
     */
    private Calendar calendar;

    /**
     * The payment date plus ROLLOVER_DAYS_LIMIT days. It is set only on init's overdue path and
     * serves as the bound when the rollover date is validated.
     */
    private Calendar calendarRolloverLimit;

    private long fundId;

    private FundPayoutModel payoutModel;

    private boolean isOverDue;

    /**
     * The amount typed by the user, kept up to date by the watcher. It starts at zero so the
     * comparisons in validateForm and contin work before any typing.
     */
    private Money paidAmount = Money.create();

    /**
     * The outstanding amount to store. It starts equal to the amount due and changes only on an
     * accepted edit; a rejected edit leaves the last accepted value.
     */
    private Money balance;

    /**
     * The amount due at load time. Every comparison and subtraction uses it rather than the latest
     * balance, so repeated edits never compound.
     */
    private Money currentBalance = Money.create();

    private Money prevAmountoutStanding = Money.create();

    /**
     * The first view that failed in validateForm. Later failures do not replace it, so focus goes
     * to the earliest failure, and contin clears it after focusing.
     */
    private View invalidView;

    private boolean isValid;

    private String memberName;

    private long memberNumber;

    @Inject
    private PayoutService payoutService;

    @Inject
    private MeetingSummaryService meetingSummaryService;

    /*
     * Number of days after the payment date up to which an overdue payment
     * may be rolled over.
     */
    private static final int ROLLOVER_DAYS_LIMIT = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_social_fund_2);
        init();
        activity = this;
    }

    /**
     * Initialize views, retrieve values from intent bundle, sets listener on editable views
     * and updates UI.
     */

    public void init() {

        // Missing extras default to 0, so an absent id makes getPayout look up id 0.
        payoutMode = getIntent().getIntExtra("FUND_PAYOUT_MODE", 0);
        memberName = getIntent().getStringExtra(Extra.member_name.name());
        memberNumber =  getIntent().getLongExtra(Extra.member_number.name(), 0);
        setActionBarTitle(Res.format(R.string.member_name2, memberName));

        fundId = getIntent().getLongExtra(Extra.id.name(), 0);

        amountDue = (TextView) customAmountDue.findViewById(R.id.customRightText);
        amountPaid = (EditText) customAmountPaid.findViewById(R.id.customed_edittext);
        outstandingAmount = (TextView) customOutstandingAmount.findViewById(R.id.customRightText);
        sfAmountTVRight = (TextView) sfAmountTV.findViewById(R.id.customRightText);

        if (payoutMode == 2) {
            sfAmountTVLeft = (TextView) sfAmountTV.findViewById(R.id.customLeftText);
            sfAmountTVLeft.setText(getString(R.string.of_amount_txt).toUpperCase());
        }

        customDateEditField = (EditText) customRolloverDate.findViewById(R.id.custom_date_field);

        payoutModel = payoutService.getPayout(fundId);

        // Being overdue decides the layout. An overdue payout shows the rollover option, prefilled
        // with the original payment date. Otherwise the rollover row is hidden and the date field
        // just shows the payment date.
        isOverDue = payoutModel.isFundOverdueOnDate(Utils.getTime());
        if (isOverDue) {
            calendar = Calendar.getInstance();
            calendar.setTime(Utils.getDate2(payoutModel.getPaymentDate()));
            // The dd/MM/yyyy text is kept in formattedPaymentDate so onClick can restore it when
            // the rollover date is hidden.
            formattedPaymentDate = DateFormat.format("dd/MM/yyyy", calendar).toString();
            customDateEditField.setText(formattedPaymentDate);

            calendarRolloverLimit = Calendar.getInstance();
            calendarRolloverLimit.setTime(Utils.addDaysToDate(Utils.getDate2(payoutModel
                    .getPaymentDate()), ROLLOVER_DAYS_LIMIT));

        } else {
            fundRolloverLL.setVisibility(View.GONE);
            customDateEditField.setText(DateFormat.format("dd/MM/yyyy", Utils.getDate2(payoutModel.getPaymentDate())).toString());
        }
        sfAmountTVRight.setText(payoutModel.getAmount() + " ");
        amountDue.setText("" + payoutModel.getBalance());
        currentBalance = payoutModel.getBalance();
        balance = currentBalance;
        // setting back initial value when the payoutModel is retrieved, useful
        // when till this level the amount is not updated.
        outstandingAmount.setText("" + currentBalance);
        setTextChangeListener();

    }

    /**
     * sets listener on editable views
     */
    public void setTextChangeListener(){

        amountPaid.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable input counts as 0, so paidAmount is never null here. An
                // amount above the due amount shows an error and the full due amount, and balance
                // keeps its previous value.
                paidAmount = Parser.toMoney(amountPaid,0.0);
                prevAmountoutStanding = currentBalance;
                if(paidAmount.isGreaterThan(currentBalance)){
                    amountPaid.setError(getString(R.string.sf_amount_paid_error));
                    outstandingAmount.setText(prevAmountoutStanding.toString());
                    isValid = false;
                }else{
                    amountPaid.setError(null);
                    isValid = true;
                    // balance starts at the amount due, so updatePayoutModel stores the outstanding amount
                    // from the last edit, e.g. 1000 due and 400 typed stores 600.
                    balance = currentBalance.substract(paidAmount);
                    outstandingAmount.setText(balance.toString());
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        ((EditText) customRolloverDate.findViewById(R.id.custom_date_field))
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    // On each change, the date text is compared with the rollover limit, and the
                    // result goes to the field's own listener to show or clear the error.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator
                                .compareCustomDateToDate(activity, customRolloverDate,
                                        calendarRolloverLimit.getTime(), true,
                                        R.string.sf_rollover_days_exceeded);
                        customRolloverDate.getValidateDateListener().validateCustomDateField(
                                validationRst.isValid(), validationRst.getMessage());

                    }
                });
    }

    /**
     * Validate the form
     *
     * It validates just amount, amountPaid and f amountPaid > amount show error
     * Check for rollover with payment date not to be greater than rollover
     * date. For check box rollover.
     */
    public void validateForm(){
        // Without rollover, the amount field must pass EditTextValidator; with rollover,
        // CustomDateFieldValidator checks the rollover date against the limit. In both modes, a
        // non-empty amount that parses to zero also fails, as does an amount above the due amount.
        // Example: with 1000 due, typing "0" gives zero_not_allowed and typing 1200 gives
        // sf_amount_paid_error.
        isValid = true;

        if (!rolloverCheckBox.isChecked()){

            if (!EditTextValidator
                    .validate(amountPaid, getString(R.string.mandatory), true, 1, -2)) {
                if (invalidView == null) {
                    invalidView = amountPaid;
                }
                isValid = false;
            }

        } else {
            CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator
                    .compareCustomDateToDate(
                            activity,
                            customRolloverDate,
                            calendarRolloverLimit.getTime(),
                            true,
                            R.string.sf_rollover_days_exceeded);

            customRolloverDate.getValidateDateListener().validateCustomDateField(
                    validationRst.isValid(), validationRst.getMessage());

            if (!validationRst.isValid()) {
                if (invalidView == null) {
                    invalidView = customDateEditField;
                }
                isValid = false;
            }
        }
        if (amountPaid.length() != 0) {
            if (Utils.parseDouble(amountPaid.getText().toString(), 0) == 0) {
                amountPaid.setError(getString(R.string.zero_not_allowed));
                if (invalidView == null) {
                    invalidView = customAmountPaid;
                }
                isValid = false;
            }
        }
        if(paidAmount.isGreaterThan(currentBalance)){
            amountPaid.setError(getString(R.string.sf_amount_paid_error));
            if (invalidView == null) {
                invalidView = amountPaid;
            }
            isValid = false;
        }
    }

    /**
     * handles click events for the clickable views of the activity
     * @param v
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fund_rollover:
                // Hiding the rollover date resets the field to the original payment date, so
                // updatePayoutModel then stores that date.
                if (customRolloverDate.getVisibility() == View.VISIBLE) {

                    customDateEditField.setText(formattedPaymentDate);
                    customRolloverDate.setVisibility(View.GONE);

                } else {
                    customRolloverDate.setVisibility(View.VISIBLE);
                }
                break;

            // The fine checkbox and the continue button both go through contin, which branches on
            // the checkbox state.
            case R.id.charge_a_fine:
                contin();
                break;

            case R.id.conti_sf_payment_btn:
                contin();
                break;

            case R.id.cancel_sf_pay:
                goBack();
                break;
            default:
                break;
        }

    }

    /**
     * sets the properties of the charge fine checkbox
     */
    public void chargeFineCheck(){
        // Uses the selected state as the toggle. Turning it on clears and disables the amount;
        // turning it off clears and re-enables it.
        if (chargeFine.isSelected()) {
            chargeFine.setChecked(false);
            chargeFine.setSelected(false);
            amountPaid.setText("");
            customAmountPaid.setEnabled(true);

        } else {
            chargeFine.setSelected(true);
            chargeFine.setChecked(true);
            amountPaid.setText("");
            customAmountPaid.setEnabled(false);

        }
    }

    /**
     * Store for further details for fund payback and call charge fine method.
     * Also saves the data to database.
     */
    public void contin() {
        // The fine path skips validateForm. It only rejects an amount above the due amount,
        // unchecking the box and focusing the field. It saves the payout only when the paid amount
        // is nonzero, reopens the meeting's loan fund, then moves to fine entry. The other path
        // saves and returns to the list only if the whole form is valid; otherwise focus moves to
        // the first invalid view.
        if (chargeFine.isChecked()) {

            if (paidAmount.isGreaterThan(currentBalance)) {
                amountPaid.setError(getString(R.string.sf_amount_paid_error));
                chargeFine.setChecked(false);
                amountPaid.requestFocus();
                return;
            }

            if (payoutModel != null) {
                updatePayoutModel();
                if(!payoutModel.getPaid().isZero()){
                    payoutService.fundPayBack(payoutModel);
                }
            }

            MeetingSummary meetingSummary = meetingSummaryService.getMeetingSummary(getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId());
            if (meetingSummary != null) {
                meetingSummary.setLoanFundClosed(false);
                meetingSummaryService.saveMeeting(meetingSummary);
            }
            chargeFine();
        } else {
            validateForm();
            if (isValid) {
                updatePayoutModel();
                payoutService.fundPayBack(payoutModel);
                goBack();
            } else {
                invalidView.setFocusableInTouchMode(true);
                invalidView.setFocusable(true);
                invalidView.requestFocus();
                invalidView = null;
            }

        }
    }

    /**
     * Call member Fine and add Fee Activity to add the fine or fee for member
     */
    public void chargeFine() {

        // Passes the member name, number, payout mode and the from_social_fund flag. finish
        // removes this screen, so backing out of fine entry does not return here.
        Intent intent = new Intent(activity, FineFeeAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(Extra.member_name.name(), memberName);
        bundle.putInt("FUND_PAYOUT_MODE", payoutMode);
        bundle.putBoolean(Extra.from_social_fund.name(), true);
        bundle.putLong(Extra.member_number.name(), memberNumber);

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * updates the fundModel updating paid amount meeting id and
     * remaining balance for fund.
     */
    public void updatePayoutModel() {

        // Takes the payment date from the date field text, whether that is still the original date
        // or a rollover date. The balance written is the last value the amount watcher accepted.
        calendar = DateUtil.getCalender(DateUtil.getDateInFormat(customRolloverDate,DateUtil.FORMAT1),DateUtil.FORMAT1);

        payoutModel.setPaymentDate(calendar.getTime().getTime());
        payoutModel.setPaid(paidAmount);
        payoutModel.setMeetingId(getActiveMeetingId());
        payoutModel.setBalance(balance);

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Always returns to the payback list with the same payout mode, replacing this screen.
     */
    private void goBack(){
        Intent intent = new Intent(FundPaybackActivity.this, FundPaybackListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FUND_PAYOUT_MODE", payoutMode);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

    }
}
