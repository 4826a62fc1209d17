/*
 * Records a repayment on a member's current loan, or sets up a rollover or a fine, on one Android
 * screen. On creation it reads the member from the intent, loads the loan issue and its latest
 * payment record, and fills the amount fields. It then calls hideRolloverOptions, which picks the
 * widgets to show from the group's constitution rules and the mode flags. A watcher on the amount
 * field keeps balance and isValid current as the user types. The continue button goes through
 * onclickBtn, where saveMode and rolloverMode choose between saving a payment, saving a rollover,
 * or acting on the checked option. Pay in full and normal payment restart this same activity with
 * an intent flag set.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class LoanPaymentActivityold extends ActivityBase {

	private static final String TAG = LoanPaymentActivityold.class.getName();
	@Inject
	private ConstitutionService constitutionService;
	@Inject
	private LoanPaymentService loanPaymentService;
	@Inject
	private LoanIssueService loanIssueService;
	@Inject
	private IncomeExpenseService incomeExpenseService;


	@InjectView(R.id.amount_due)
	private CustomTextView customAmountDue;
	@InjectView(R.id.outstanding_amount)
	private CustomTextView customOutstandingAmount;
	@InjectView(R.id.amount_paid)
	private CustomEditText customAmountPaid;
	@InjectView(R.id.loan_amount)
	private CustomTextView customloanAmount;
	@InjectView(R.id.rollover_date)
	private CustomDateField rolloverDate;
	@InjectView(R.id.charge_fine)
	private RadioButton chargeFine;
	@InjectView(R.id.cancel_loan_pay)
	private Button cancelLoanPay;
	@InjectView(R.id.conti_loan_payment_btn)
	private Button contiLoanPaymentBtn;

	@InjectView(R.id.pay_in_full)
	private RadioButton payInFullRb;
	@InjectView(R.id.normal_payment)
	private RadioButton normalLoanPayment;
	@InjectView(R.id.rollover)
	private RadioButton rolloverRb;
	@InjectView(R.id.loan_rating)
	private RadioGroup loanRating;
	@InjectView(R.id.rating)
	private TextView rating;
	@InjectView(R.id.performing_loan)
	private RadioButton performingLoan;
	@InjectView(R.id.non_performing_loan)
	private RadioButton nonPerformingLoan;

	@InjectView(R.id.rollover_interest_label)
	private TextView rolloverInterestLabel;
	@InjectView(R.id.rollover_amounts)
	private TextView rolloverAmount;
	@InjectView(R.id.rollover_warning)
	private TextView rolloverWarning;
	@InjectView(R.id.rollover_counts)
	private TextView rolloverCounts;

	private Money loanAmount = Money.create();

	private String loanAmountTxt;

	private String outstandingAmountTxt;
	
	/**
	 * Rollover count written with each payment and rollover: the stored count when rollover is
	 * allowed, 0 otherwise, and the stored count plus one once countRollovers has run.
	 */
	private int rollOverCount = 0;
	private int rollOverlimit;
	private Money loanOutstanding = Money.create();
	/**
	 * Set by the amount watcher: false while the typed amount exceeds loanOutstanding, and checked
	 * before any payment is written.
	 */
	private boolean isValid = true;
	private long loanNumber = 0;
	/**
	 * Balance left after this payment. It starts as the outstanding amount, and the watcher sets
	 * it to outstanding minus the typed amount, e.g. 500 - 200 = 300. save() stores it on the new
	 * record.
	 */
	private Money balance = Money.create();
	private int paymentNo = 0;
	private Money amountEntered = Money.create();
	/**
	 * Outstanding value shown again when an entry is refused; the watcher sets it to
	 * loanOutstanding after each accepted entry.
	 */
	private Money prevAmountoutStanding = Money.create();
	private TextView loanAmountTV;
	private EditText amountPaid;
	private TextView amountDue;
	private TextView outstandingAmount;
	private boolean isRolloverAllowed;
	private Money newLoanInterest = Money.create();
	private LoanPaymentModel originalLoanPaymentModel = null;
	/**
	 * When true, the continue button saves directly. checkLoanPeriodExceeded sets it when the loan
	 * is due and a normal payment was requested; savePayment clears it after a save.
	 */
	private boolean saveMode = false;
	/**
	 * True while the rollover date screen is up, so the next continue press calls saveRollover
	 * instead of paymentOptions.
	 */
	private boolean rolloverMode = false;
	private boolean normalLoanPaymentSelected = false;
	private boolean payInFullMode = false;
	private String memberName;
	private boolean fromMemberExit;
	private boolean fromShareOut;
	private long memberNumber;
	@InjectView(R.id.rollover_options_radiogroup)
	private RadioGroup rolloverOptionsRadioGroup;
	@InjectView(R.id.rollover_options_label)
	private TextView rolloverOptionsLabel;
	
	/**
	 * First view that failed validateForm. savePayment focuses it and then resets it to null so
	 * the next validation records afresh.
	 */
	private View invalidView;
	private LoanIssueModel originalLoanIssueModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_loan2);
		intialize();
		setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
		setTextChangeListener();
	}

	public void intialize() {

		// Each custom widget wraps an inner text or edit view, and values are read from and
		// written to these inner views.
		loanAmountTV = (TextView) customloanAmount.findViewById(R.id.customRightText);
		amountDue = (TextView) customAmountDue.findViewById(R.id.customRightText);
		outstandingAmount = (TextView) customOutstandingAmount.findViewById(R.id.customRightText);
		amountPaid = (EditText) customAmountPaid.findViewById(R.id.customed_edittext);
		EditText rolloverDateValue = (EditText) rolloverDate.findViewById(R.id.custom_date_field);
		// Revalidates the rollover date on every edit and passes the result to the field's own
		// listener, so the error shows while typing.
		rolloverDateValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, rolloverDate, true, false, true, R.string.creation_date_errorhint);
				rolloverDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
		memberName = getIntent().getStringExtra(Extra.member_name.name());
		payInFullMode = getIntent().getBooleanExtra(Extra.pay_full_loan.name(), false);
		normalLoanPaymentSelected = getIntent().getBooleanExtra(Extra.normal_loan_payment.name(), false);
		// The payment detail is fetched with index 1 for the member's current loan. It supplies
		// the balance, payment number and rollover count this screen works from.
		originalLoanIssueModel = loanIssueService.getLoanByMemberNumber(memberNumber, getGroupUUID().toString(), getActiveCycleNumber());
		originalLoanPaymentModel = loanPaymentService.getLoanPaymentDetail(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), originalLoanIssueModel.getLoanNumber(),
				1);

		// Without a payment record there is nothing to pay, so the prompt leading back to the loan
		// list is shown.
		if (originalLoanPaymentModel != null) {

			isRolloverAllowed = constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getAllowRollover();
			if (isRolloverAllowed)
				rollOverCount = originalLoanPaymentModel.getRolloverCount();

			loanAmount = originalLoanIssueModel.getLoanAmount();
			loanOutstanding = originalLoanPaymentModel.getLoanBalance();
			// balance starts equal to the outstanding amount. Pay in full skips the watcher, so
			// save() subtracts from this full amount.
			balance = loanOutstanding;
			paymentNo = originalLoanPaymentModel.getPaymentNo();
			loanNumber = originalLoanPaymentModel.getLoanNumber();
			outstandingAmountTxt = loanOutstanding.toString();
			loanAmountTxt = loanAmount.toString();
			outstandingAmount.setText(outstandingAmountTxt);
			loanAmountTV.setText(loanAmountTxt);
			amountDue.setText(originalLoanPaymentModel.getLoanBalance().toString());
			// A loan with a zero balance gets its amount field disabled.
			if (originalLoanPaymentModel.getLoanBalance().isZero())
			amountPaid.setEnabled(false);
			loanPaymentOptions();

		} else {
			abortPrompt();
		}

	}

	// //////////////////////////////hiding the rollover
	// /////////////////////////////

	public void hideRolloverOptions() {

		// Hides every optional widget first, then each branch below shows again only what its case
		// needs.
		customloanAmount.setVisibility(View.GONE);
		customAmountPaid.setVisibility(View.GONE);
		customOutstandingAmount.setVisibility(View.GONE);
		rolloverOptionsRadioGroup.setVisibility(View.GONE);
		rolloverOptionsLabel.setVisibility(View.GONE);
		chargeFine.setVisibility(View.GONE);
		// Loan not yet due, no mode chosen, rollover allowed: the amount fields show with the
		// option radios, minus normal payment and pay in full. Charge fine appears only once the
		// stored count reaches the group's maximum, e.g. count 3 with maximum 3.
		// checkLoanPeriodExceeded runs on every call and may set saveMode.
		if (!checkLoanPeriodExceeded() && !rolloverMode && !normalLoanPaymentSelected && isRolloverAllowed) {
			normalPaymentWithoutRolloverScreen();
			rolloverOptionsLabel.setVisibility(View.VISIBLE);
			rolloverOptionsRadioGroup.setVisibility(View.VISIBLE);
			normalLoanPayment.setVisibility(View.GONE);
			if (originalLoanPaymentModel.getRolloverCount() < constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxRolloverAllowed())
				chargeFine.setVisibility(View.GONE);
			else {
				chargeFine.setVisibility(View.VISIBLE);
			}
			payInFullRb.setVisibility(View.GONE);
		} else if (normalLoanPaymentSelected) {
			normalPaymentWithoutRolloverScreen();
		} else if (payInFullMode || rolloverMode) {
			customAmountDue.setVisibility(View.VISIBLE);
		} else {
			// Reached when the loan is due, or when rollover is disallowed, with no mode flag set.
			if (!isRolloverAllowed) {
				normalPaymentWithoutRolloverScreen();
			} else {
				rolloverOptionsLabel.setVisibility(View.VISIBLE);
				rolloverOptionsRadioGroup.setVisibility(View.VISIBLE);
				if (originalLoanPaymentModel.getRolloverCount() < constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxRolloverAllowed()) {
					chargeFine.setVisibility(View.GONE);
				} else {
					// Past the maximum, charge fine shows only when the rules do not write such
					// loans off and do fine after exceeded rollovers; otherwise it stays hidden.
					if (!constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getWriteoffRolloveredLoan()) {
						if (constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getFineAfterExceededRollovers())
							chargeFine.setVisibility(View.VISIBLE);
					} else {
						chargeFine.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	public void normalPaymentWithoutRolloverScreen() {
		customloanAmount.setVisibility(View.VISIBLE);
		customAmountDue.setVisibility(View.VISIBLE);
		customAmountPaid.setVisibility(View.VISIBLE);
		customOutstandingAmount.setVisibility(View.VISIBLE);
	}

	// //////////////////////////////form validation
	// /////////////////////////////

	public boolean validateForm() {
		boolean isValidForm = true;
		// The first failing view goes into invalidView, unless an earlier one is already stored
		// there.
		if (!EditTextValidator.validate(amountPaid, getString(R.string.mandatory), true, 1, -2)) {
			if (invalidView == null)
				invalidView = amountPaid;
			isValidForm = false;
		}
		// A non-empty entry that parses to zero, e.g. "0", is rejected as well.
		if (amountPaid.length() != 0) {
			if (0 == Utils.parseDouble(amountPaid.getText().toString(), 0)) {
				amountPaid.setError(getString(R.string.zero_not_allowed));
				if (invalidView == null)
					invalidView = amountPaid;
				isValidForm = false;
			}
		}
		return isValidForm;
	}

	public Dialog abortPrompt() {
		// Set up the positive button click listener
		View.OnClickListener proceed = new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(LoanPaymentActivityold.this, LoanPaymentListActivity.class);
				startActivity(intent);
				dialog.dismiss();

			}
		};

		// Set up the negative button click listener
		View.OnClickListener cancel = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		};

		dialog = Utils.showCustomModalAlertDialog(getString(R.string.loan_payment), getString(R.string.member_has_no_loan), R.string.ok, proceed, R.string.cancel, cancel, true, activity);
		return dialog;
	}

	// ///////////////////////checks if the loanDuedate exceeds or not
	// //////////////////////

	public boolean checkLoanPeriodExceeded() {
		
		Log.i(TAG, "current date " + Utils.getTime());
		Log.i(TAG, "loan due date " + originalLoanPaymentModel.getDueDate());
		boolean exceedDuePeriod = false;
		// When the payment model reports the loan due at the current time, the period counts as
		// exceeded. With a normal payment requested, this also makes the continue button save
		// directly.
		if (originalLoanPaymentModel.isLoanDueOnDate(Utils.getTime())) {
			exceedDuePeriod = true;

			if (normalLoanPaymentSelected)
				saveMode = true;
		}
		return exceedDuePeriod;
	}

	public void loanPaymentOptions() {
		// Lays out the option widgets once the loan data has been loaded.
		hideRolloverOptions();
	}

	public void paymentOptions() {
		int id = 0;
		// getCheckedRadioButtonId gives -1 when nothing is checked. findViewById then returns null
		// and id stays 0, which means a plain payment with no option.
		if (findViewById(rolloverOptionsRadioGroup.getCheckedRadioButtonId()) != null)
			id = findViewById(rolloverOptionsRadioGroup.getCheckedRadioButtonId()).getId();
		if (id == 0) {
			if (isValid)
				savePayment();
		}
		else { 
					switch (id) {
					case R.id.pay_in_full:
						payLoanInFull();
						break;
					case R.id.normal_payment:
						normalLoanPayment();
						break;
					case R.id.charge_fine:
						chargeFineLoan();
						break;
					case R.id.rollover:
						rollTheLoanOver();
						break;
					}
		}

	}

	public void chargeFineLoan() {
		double amountPd = 0;
		// The amount is read only in the layout where the amount field shows beside the options;
		// elsewhere it stays 0 and nothing is saved.
		if (!checkLoanPeriodExceeded() && !rolloverMode && !normalLoanPaymentSelected && isRolloverAllowed)
			amountPd = Utils.parseDouble(amountPaid.getText().toString(), 0);

		// An amount the watcher refused stops here. A valid non-zero amount is saved as a payment
		// before moving to the fine screen.
		if (amountPd != 0 && !isValid)
			return;
		if (amountPd != 0)
			save();
		// from_Pay_Loan tells the fine screen it was opened from here, and this activity finishes
		// so it does not stay underneath.
		Intent intent = new Intent(this, FineFeeAddActivity.class);
		intent.putExtra(Extra.member_name.name(), memberName);
		intent.putExtra(Extra.member_number.name(), memberNumber);
		intent.putExtra(Extra.from_Pay_Loan.name(), true);
		loadForward();
		startActivity(intent);
		finish();
	}

	// /////////////////////////////////////sub layouts actions
	// /////////////////////

	public void rollTheLoanOver() {

		double amountPd = 0;
		// Same rule as in chargeFineLoan: an amount is taken only when the amount field shows
		// alongside the options.
		if (!checkLoanPeriodExceeded() && !rolloverMode && !normalLoanPaymentSelected && isRolloverAllowed)
			amountPd = Utils.parseDouble(amountPaid.getText().toString(), 0);
		if (amountPd != 0 && !isValid)
			return;
		// After saving a partial payment, the record is reloaded so the interest and totals below
		// use the reduced balance. Clearing the field fires the amount watcher again.
		if (amountPd != 0) {
			save();
			originalLoanPaymentModel = loanPaymentService.getLoanPaymentDetail(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), originalLoanIssueModel.getLoanNumber(), 1);
			amountDue.setText(originalLoanPaymentModel.getLoanBalance().toString());
			amountPaid.setText("");
		}
		// Must run before saveRollover, whose rollOverLoan call stores the count set here. The
		// save above still writes the previous count.
		countRollovers();
		newLoanInterest = loanPaymentService.rolloverInterestsCalculation(getGroupUUID().toString(), getActiveCycleNumber(), originalLoanPaymentModel);
		boolean interestOnRolloverAmnt = constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getInterestonRolloverAmnt();
		// When the rules charge interest on the rolled amount, the total and the new interest are
		// both shown; otherwise the label says there is none.
		if (interestOnRolloverAmnt) {
			rolloverAmount.setText(Res.format(R.string.total, originalLoanPaymentModel.getLoanBalance()) +  Res.format(R.string.interest, getString(R.string.full_colon), newLoanInterest));
		} else {
			rolloverInterestLabel.setText(R.string.without_interest_txt);
			rolloverAmount.setText(Res.format(R.string.total, originalLoanPaymentModel.getLoanBalance()));
		}
		rolloverInterestLabel.setVisibility(View.VISIBLE);
		rolloverAmount.setVisibility(View.VISIBLE);
		rolloverDate.setVisibility(View.VISIBLE);
		// rolloverMode must be set before hideRolloverOptions so that it takes the amount-due-only
		// branch. It also routes the next continue press to saveRollover.
		rolloverMode = true;
		hideRolloverOptions();
		rolloverScreen();
	}

	public void countRollovers() {
		rollOverlimit = constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxRolloverAllowed();

		// Count this rollover would reach. Stored 3 with maximum 3 gives 4, which is over the
		// limit, so the warning shows; stored 2 gives 3 and no warning.
		rollOverCount = originalLoanPaymentModel.getRolloverCount() + 1;
		if (rollOverCount > rollOverlimit)
			rolloverWarning.setVisibility(View.VISIBLE);
		rolloverCounts.setText(Res.format(R.string.rollover_count_txt, getString(R.string.equals), rollOverCount));
		rolloverCounts.setVisibility(View.VISIBLE);
	}

	private void rolloverScreen() {
		customAmountDue.setVisibility(View.VISIBLE);
		cancelLoanPay.setText(R.string.back);
		contiLoanPaymentBtn.setText(R.string.save);
	}

	private void saveRollover() {

		boolean isValidForm = false;
		CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator
				.validate(this, rolloverDate, true, false, true, R.string.creation_date_errorhint);
		rolloverDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
		Calendar rollingDate = DateUtil.getCalender(DateUtil.getDateInFormat(rolloverDate, DateUtil.FORMAT1),
				DateUtil.FORMAT1);
		// Upper bound is now plus one calendar month. A date at or past it is refused with the
		// maximum-rollover-days message on the field.
		Calendar oneMonth = Calendar.getInstance();
		oneMonth.add(Calendar.MONTH, 1);

		if (validation.isValid()) {
			isValidForm = rollingDate == oneMonth
					|| rollingDate.getTimeInMillis() < oneMonth.getTimeInMillis() ? true : false;
			rolloverDate.getValidateDateListener().validateCustomDateField(isValidForm,
					getString(R.string.maximum_rollover_days));
		}

		if (isValidForm) {
			// rollOverLoan gets the date as epoch milliseconds and the count from countRollovers.
			// Only a true result leaves the screen.
			boolean rollOverLoan = loanPaymentService.rollOverLoan(rollingDate.getTime().getTime(), memberNumber,
					getGroupUUID().toString(), getActiveCycleNumber(), rollOverCount, originalLoanPaymentModel);
			if (rollOverLoan)
				onBackPressed();
		}

	}

	private void payLoanInFull() {

		// Relaunches this activity with pay_full_loan set, so the new instance opens in
		// pay-in-full mode showing only the amount due. The current one finishes.
		Intent intent = new Intent(this, LoanPaymentActivityold.class);
		intent.putExtra(Extra.member_name.name(), memberName);
		intent.putExtra(Extra.member_number.name(), memberNumber);
		if (payInFullRb.isChecked())
			intent.putExtra(Extra.pay_full_loan.name(), true);
		startActivity(intent);
		loadForward();
		finish();
	}

	private void normalLoanPayment() {

		// Relaunches with normal_loan_payment set, so the new instance shows only the amount
		// fields and may enter saveMode if the loan is due.
		Intent intent = new Intent(this, LoanPaymentActivityold.class);
		intent.putExtra(Extra.member_name.name(), memberName);
		intent.putExtra(Extra.member_number.name(), memberNumber);
		if (normalLoanPayment.isChecked())
			intent.putExtra(Extra.normal_loan_payment.name(), true);
		startActivity(intent);
		loadForward();
		finish();
	}

	// ///////////////////////////////////////ammountPaid
	// customeEdittext//////////////////

	public void setTextChangeListener() {
		amountPaid.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				
				amountEntered = Parser.toMoney(amountPaid, 0);
				Log.d(TAG, "loanOutstanding paid " + String.valueOf(loanOutstanding));
				Log.d(TAG, "amount paid " + String.valueOf(amountEntered));

				// Over-payment is refused, e.g. 600 against 500 outstanding. The error shows, the
				// previous outstanding value is shown again, isValid goes false, and balance keeps
				// its last value.
				if (amountEntered.isGreaterThan(loanOutstanding)) {
					amountPaid.setError(getString(R.string.amount_paid_error));
					outstandingAmount.setText(prevAmountoutStanding.toString());
					isValid = false;
					Log.d(TAG, "amount paid is valid" + isValid);
					return;
				} else {
					amountPaid.setError(null);
					isValid = true;
				}
				Log.d(TAG, "amount paid is valid " + isValid);
				prevAmountoutStanding = loanOutstanding;
				// Each accepted amount recomputes balance from the full outstanding amount, not
				// from the last balance, e.g. 500 - 200 = 300.
				balance = loanOutstanding.substract(amountEntered);
				outstandingAmount.setText(balance.toString());
				// A zero balance leaves nothing to roll over. Any rollover choice is cleared, and
				// the radio stays unclickable until a later entry leaves a balance.
				if (balance.isZero()) {
					if(rolloverRb.isChecked())
						rolloverOptionsRadioGroup.clearCheck();
					rolloverRb.setClickable(false);
				}else {
					rolloverRb.setClickable(true);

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


	private void save() {
		// a normal payment's balance was already computed by the amount watcher
		if (payInFullMode) {
			// Pay in full pays the whole stored balance. Because balance started equal to that
			// balance, the subtraction brings it to zero.
			amountEntered = originalLoanPaymentModel.getLoanBalance();
			balance = balance.substract(amountEntered);
		} else
			amountEntered = Parser.toMoney(amountPaid, 0);
		int loanStatus = 1;
		Log.d(TAG, "amount outstanding" + balance);
		// The issue record is read again for its group, cycle and meeting ids, which the new
		// payment carries.
		LoanIssueModel lim = loanIssueService.getLoanByMemberNumber(memberNumber, getGroupUUID().toString(), getActiveCycleNumber());
		// Appends a payment numbered one after the loaded one, e.g. 3 is followed by 4. It has
		// status 1 and takes the performing flag from the rating radio.
		LoanPaymentModel loanRepaymentModel = LoanPaymentModel.getNewLoanRepayment(0, memberNumber,
				originalLoanPaymentModel.getLoanAmount(), originalLoanPaymentModel.getDueDate(), amountEntered,
				Money.create(), balance, originalLoanPaymentModel.isRolledOver(), rollOverCount, performingLoan.isChecked(),
				Utils.getTime(), loanStatus, loanNumber, paymentNo + 1, lim.getGroupId(), lim.getCycleNumber(), lim.getMeetingId());
		loanPaymentService.processLoanPayment(loanRepaymentModel);

	}

	public void onclickBtn(View v) {
		switch (v.getId()) {
		case R.id.conti_loan_payment_btn:
			// saveMode is checked first, so a due loan in normal-payment mode saves even if other
			// flags are set.
			if (saveMode) {
				savePayment();
			} else if (rolloverMode) {
				saveRollover();
				// Cleared whatever saveRollover did. After a refused date, the next press goes
				// through paymentOptions and, with rollover still checked, rebuilds the rollover
				// screen.
				rolloverMode = false;
			} else
				paymentOptions();
			break;
		case R.id.cancel_loan_pay:
			onBackPressed();
			break;
		}

	}

	public void savePayment() {
		boolean isFormValid = true;
		// The amount field is not validated when rollover is checked, or in pay-in-full mode,
		// where the field is hidden.
		if (!rolloverRb.isChecked() && !payInFullMode)
			isFormValid = validateForm();
		// If the watcher refused the amount, nothing happens here, since the field already shows
		// its error.
		if (isValid) {
			if (!isFormValid) {
				// Focus moves to the first invalid view, and invalidView is reset for the next
				// attempt.
				invalidView.setFocusableInTouchMode(true);
				invalidView.setFocusable(true);
				invalidView.requestFocus();
				invalidView = null;
			} else {
				save();
				saveMode = false;
				onBackPressed();
			}
		}

	}

	public void uncheckbt(View v) {
		switch (v.getId()) {

		case R.id.charge_fine:
			// Lets a second tap uncheck a radio. The radio is already checked when this runs: the
			// first tap marks it selected, and a tap while it is selected clears the mark and the
			// group's check. A non-clickable button just has the check cleared.
			if (rolloverOptionsRadioGroup.getCheckedRadioButtonId() != -1) {
				if (rolloverOptionsRadioGroup.getCheckedRadioButtonId() == R.id.charge_fine) {
					if (v.isClickable()) {
						if (v.isSelected()) {
							v.setSelected(false);
							rolloverOptionsRadioGroup.clearCheck();
						} else {
							v.setSelected(true);
						}
					} else {
						rolloverOptionsRadioGroup.clearCheck();
					}
				}
			} else {
				if (v.isClickable())
					v.setSelected(true);
			}
			break;
		case R.id.rollover:
			// Same two-tap toggle for the rollover radio, which the watcher makes unclickable at a
			// zero balance.
			if (rolloverOptionsRadioGroup.getCheckedRadioButtonId() != -1) {
				if (rolloverOptionsRadioGroup.getCheckedRadioButtonId() == R.id.rollover) {
					if (v.isClickable()) {
						if (v.isSelected()) {
							v.setSelected(false);
							rolloverOptionsRadioGroup.clearCheck();
						} else {
							v.setSelected(true);
						}
					} else {
						rolloverOptionsRadioGroup.clearCheck();
					}
				}
			} else {
				if (v.isClickable())
					v.setSelected(true);
			}
			break;
		}
	}

	// ////////////////////////////////Back
	// Button////////////////////////////

	public void goBack() {
		// Each branch starts its target activity and finishes this one, so leaving never returns
		// through the activity stack.
		if (fromMemberExit) {
			Intent intent = new Intent(this, ExitMemberActivity.class);
			intent.putExtra(Extra.member_number.name(), memberNumber);
			intent.putExtra(Extra.member_name.name(), memberName);
			startActivity(intent);
			loadBack();
			finish();
		} else if (fromShareOut) {
			Intent intent = new Intent(this, LoanPaymentListActivity.class);
			intent.putExtra(Extra.from_shareout.name(), fromShareOut);
			startActivity(intent);
			loadBack();
			finish();
		} else {
			startActivity(new Intent(this, LoanPaymentListActivity.class));
			loadBack();
			finish();
		}
	}

    @Override
	public void onBackPressed() {
		goBack();
    }
}
