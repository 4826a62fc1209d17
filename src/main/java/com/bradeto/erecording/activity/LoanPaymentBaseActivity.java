/*
 * Android screen where a member's loan is repaid, paid in full or rolled over. onCreate reads the
 * member from the intent extras, loads that member's loan issue and latest payment record for the
 * active cycle, and shows an abort dialog when no payment record exists. Mode flags decide which
 * rows hideRolloverOptions shows and what the continue button does. payInFullMode and
 * normalLoanPaymentMode come from the extras; rolloverMode and saveMode are set while the screen
 * runs. Choosing pay-in-full or normal payment relaunches this same activity with the matching
 * extra, while rollover stays on screen and switches to a save step. The amount text watcher keeps
 * isValid and balance current, and save() and savePayment() read them.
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
import com.bradeto.erecording.service.FinancialService;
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

public class LoanPaymentBaseActivity extends ActivityBase {
	private static final String TAG = LoanPaymentBaseActivity.class.getName();

	@Inject
	private LoanPaymentService loanPaymentService;

	@Inject
	private LoanIssueService loanIssueService;

	@Inject 
	private ConstitutionService constitutionService;

	@InjectView(R.id.normal_payment) private RadioButton normalLoanPaymentRB;
	@InjectView(R.id.rollover) private RadioButton rolloverRB;
	@InjectView(R.id.pay_in_full) private RadioButton payInFullRB;
	@InjectView(R.id.non_performing_loan) private RadioButton nonPerformingLoanRB;
	@InjectView(R.id.performing_loan) private RadioButton performingLoanRB;
	@InjectView(R.id.cancel_loan_pay) private Button cancelLoanPayment;
	@InjectView(R.id.conti_loan_payment_btn) private Button contiLoanPaymentBtn;
	@InjectView(R.id.rollover_interest_label) private TextView rolloverInterestLabel;
	@InjectView(R.id.rollover_date) private CustomDateField rolloverDate;
	@InjectView(R.id.charge_fine)
	private RadioButton chargeFine;
	@InjectView(R.id.rollover_amounts) private TextView rolloverAmountTV;
	@InjectView(R.id.rollover_counts) private TextView rolloverCounts;
	@InjectView(R.id.rollover_warning) private TextView rolloverWarning;
	@InjectView(R.id.amount_due) private CustomTextView customAmountDue;
	@InjectView(R.id.amount_paid) private CustomEditText customedAmountPaid;
	@InjectView(R.id.outstanding_amount) private CustomTextView customedBalance;
	@InjectView(R.id.loan_amount) private CustomTextView customLoanAmount;
	@InjectView(R.id.rollover_options_radiogroup) private RadioGroup rolloverOptionsRadioGroup;
	@InjectView(R.id.rollover_options_label) private TextView rolloverOptionsLabel;
	@InjectView(R.id.loan_rating) private RadioGroup loanRating;
	@InjectView(R.id.rating) private TextView rating;
	/**
	 * Holds the stored rollover count when rollover is allowed, otherwise 0, and becomes stored
	 * count + 1 once countRollovers runs; save() writes it into each new repayment and
	 * saveRollover passes it to the service.
	 */
	private int rollOverCount = 0;
	private int rollOverlimit;

	@Inject private FinancialService financialService;
	@Inject private IncomeExpenseService incomeExpenseService;

	private EditText amountPaid;
	private TextView amountDue;
	/**
	 * Outstanding amount after the entered payment. It starts as the loan balance and the text
	 * watcher recomputes it: balance 500 with 200 typed gives 300.
	 */
	private Money balance = Money.create();
	private Money loanAmount = Money.create();
	private String memberName;
	private long memberNumber = 0;
	private boolean isRolloverAllowed;
	protected Dialog dialog;
	private Money amountToBePaidEntered = Money.create();
	private Money loanOutstanding = Money.create();		// remaining amount to be paid
	private String loanAmountTxt;
	private String outstandingAmountTxt;
	private TextView loanAmountTV;
	private TextView amountOutstandingTV;
	/**
	 * Set only by the amount text watcher and false while the entry exceeds the outstanding
	 * amount; it gates savePayment, paymentOptions, chargeFineLoan and rollTheLoanOver.
	 */
	private boolean isValid = true;
	private long loanNumber = 0;
	private int paymentNo = 0;
	private Money prevAmount = Money.create();
	private Money interestToBePaid = Money.create();
	private boolean fromMemberExit;
	private boolean fromShareOut;
	/**
	 * First field that failed validateForm; savePayment focuses it and then resets it to null so
	 * the next validation can record a field again.
	 */
	private View invalidView;
	private LoanIssueModel loanIssueModel;
	private LoanPaymentModel loanPaymentModel = null;
	/**
	 * True when normal payment mode meets a past-due loan (set inside checkLoanPeriodExceeded); it
	 * makes the continue button save directly.
	 */
	private boolean saveMode = false;
	/**
	 * Set by rollTheLoanOver and cleared only after a successful rollover; while true the continue
	 * button calls saveRollover.
	 */
	private boolean rolloverMode = false;
	private boolean normalLoanPaymentMode = false;
	private boolean payInFullMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.pay_loan2);
		// intialize reads memberName and memberNumber from the intent, so the title must be built
		// after it.
		intialize();
		setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber ));
		setTextChangeListener();
	}

	public void intialize() {	
		// Each custom row wraps an inner view under a fixed id; the inner TextView or EditText is
		// what gets read and written.
		loanAmountTV = (TextView) customLoanAmount.findViewById(R.id.customRightText);
		amountDue = (TextView) customAmountDue.findViewById(R.id.customRightText);	
		amountOutstandingTV = (TextView) customedBalance.findViewById(R.id.customRightText);	
		amountPaid = (EditText) customedAmountPaid.findViewById(R.id.customed_edittext);	
		// validate the rollover date while it is typed
		((EditText) rolloverDate.findViewById(R.id.custom_date_field)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CustomDateFieldValidator.ValidationResult dateValidation = CustomDateFieldValidator.validate(activity, rolloverDate, true, false, true, R.string.creation_date_errorhint);
				rolloverDate.getValidateDateListener().validateCustomDateField(dateValidation.isValid(), dateValidation.getMessage());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// A missing member number falls back to 0 and the missing flags fall back to false.
		memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
		memberName = getIntent().getStringExtra(Extra.member_name.name());
		payInFullMode = getIntent().getBooleanExtra(Extra.pay_full_loan.name(), false);
		normalLoanPaymentMode = getIntent().getBooleanExtra(Extra.normal_loan_payment.name(), false);
		// The loan issue for this member, group and active cycle supplies the loan number used to
		// fetch the payment record.
		loanIssueModel = loanIssueService.getLoanByMemberNumber(memberNumber, getGroupUUID().toString(), getActiveCycleNumber());
		loanPaymentModel = loanPaymentService.getLoanPaymentDetail(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), loanIssueModel.getLoanNumber(), 1);
		// A null payment record means the member has no loan to pay, so only the abort dialog is
		// shown.
		if(loanPaymentModel != null) {
			isRolloverAllowed = constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getAllowRollover();
			// When the constitution forbids rollover, rollOverCount stays 0, and that is the count
			// save() stores.
			if(isRolloverAllowed) {
				rollOverCount = loanPaymentModel.getRolloverCount();
			}
			loanAmount = loanIssueModel.getLoanAmount();
			loanOutstanding = loanPaymentModel.getLoanBalance();
			// balance starts equal to the full outstanding amount, so a pay-in-full save subtracts
			// from the whole balance and reaches zero.
			balance = loanOutstanding;
			paymentNo = loanPaymentModel.getPaymentNo();
			loanNumber = loanPaymentModel.getLoanNumber();
			outstandingAmountTxt = loanOutstanding.toString();
			loanAmountTxt = loanAmount.toString();
			amountOutstandingTV.setText(outstandingAmountTxt);
			loanAmountTV.setText(loanAmountTxt);
			amountDue.setText(loanPaymentModel.getLoanBalance().toString());
			// With nothing outstanding, the amount field is disabled so no payment can be typed.
			if(loanPaymentModel.getLoanBalance().isZero()) {
				amountPaid.setEnabled(false);
			}
			loanPaymentOptions();
		}
		else {
			abortPrompt();
		}
			
	}


	/**
	 * Hides every amount row, the option group and the fine button first, then shows them again by
	 * case. A loan not yet due on the first screen with rollover allowed shows amount rows and
	 * options but no normal or full buttons. Normal mode shows amount rows. Pay-in-full or
	 * rollover mode shows only the amount due. No rollover allowed shows amount rows. Otherwise
	 * all options show. Because && is evaluated left to right, checkLoanPeriodExceeded runs on
	 * every call and may set saveMode.
	 */
	public void hideRolloverOptions() {
		customLoanAmount.setVisibility(View.GONE);	
		customedAmountPaid.setVisibility(View.GONE);
		customedBalance.setVisibility(View.GONE);
		rolloverOptionsRadioGroup.setVisibility(View.GONE);
		rolloverOptionsLabel.setVisibility(View.GONE);
		chargeFine.setVisibility(View.GONE);
		if(!checkLoanPeriodExceeded() && !rolloverMode && !normalLoanPaymentMode && isRolloverAllowed) {
			normalPaymentWithoutRolloverScreen();
			rolloverOptionsRadioGroup.setVisibility(View.VISIBLE);
			rolloverOptionsLabel.setVisibility(View.VISIBLE);
			normalLoanPaymentRB.setVisibility(View.GONE);
			// Charge fine appears only once the stored count has reached the maximum: with a
			// maximum of 2, a count of 2 shows it.
			if(loanPaymentModel.getRolloverCount() < constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxRolloverAllowed()) {
				chargeFine.setVisibility(View.GONE);
			}
			else {
				chargeFine.setVisibility(View.VISIBLE);	
			}
			payInFullRB.setVisibility(View.GONE);
		}
		else if(normalLoanPaymentMode) {
			normalPaymentWithoutRolloverScreen();
		}
		else if(payInFullMode || rolloverMode) {
			customAmountDue.setVisibility(View.VISIBLE);	
		}
		else if(!isRolloverAllowed) {
			normalPaymentWithoutRolloverScreen();
		}
		else {
			rolloverOptionsRadioGroup.setVisibility(View.VISIBLE);
			rolloverOptionsLabel.setVisibility(View.VISIBLE);
			// After the maximum is reached, the fine stays hidden when overdue rollovers are
			// written off, and shows only if fines after exceeded rollovers are enabled; when
			// neither rule is set it stays hidden from the reset above.
			if(loanPaymentModel.getRolloverCount() < constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxRolloverAllowed()) {
				chargeFine.setVisibility(View.GONE);
			}
			else if(constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getWriteoffRolloveredLoan()) {
				chargeFine.setVisibility(View.GONE);
			}
			else if(constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getFineAfterExceededRollovers()) {
				chargeFine.setVisibility(View.VISIBLE);
			}
		}
	}
	public void normalPaymentWithoutRolloverScreen() {
		customLoanAmount.setVisibility(View.VISIBLE);
		customAmountDue.setVisibility(View.VISIBLE);
		customedAmountPaid.setVisibility(View.VISIBLE);
		customedBalance.setVisibility(View.VISIBLE);
	} 

	/**
	 * Combines the mandatory-field check with a zero check. Text parsing to 0, such as "0", gets
	 * the zero_not_allowed error. Only the first failing view is kept in invalidView.
	 */
	public boolean validateForm() {
		boolean isValidForm = true;
		if(!EditTextValidator.validate(amountPaid, getString(R.string.mandatory), true, 1, -2)) {
			if(invalidView == null) {
				invalidView = amountPaid;
			}
			isValidForm = false;
		}
		if(amountPaid.length() != 0) {
			if(Utils.parseDouble(amountPaid.getText().toString(), 0) == 0) {
				amountPaid.setError(getString(R.string.zero_not_allowed));
				if(invalidView == null) {
					invalidView = amountPaid;
				}
				isValidForm = false;
			}
		}
		return isValidForm;
	}

	/**
	 * OK returns to the loan payment list; cancel only dismisses, leaving this screen open. The
	 * dialog is stored in a field so both listeners can dismiss it.
	 */
	public Dialog abortPrompt() {
		View.OnClickListener proceed = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoanPaymentBaseActivity.this, LoanPaymentListActivity.class));
				overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
				dialog.dismiss();
			}
		};		
		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.loan_payment), getString(R.string.member_has_no_loan), R.string.ok, proceed, R.string.cancel , cancel, true, activity);
		return dialog;
	}

	/**
	 * Asks the payment record whether the loan is due at the current time. As a side effect it
	 * turns saveMode on in normal payment mode, and it is called from several places, but it only
	 * ever sets the flag to true.
	 */
	public boolean checkLoanPeriodExceeded() {
		Log.i(TAG, "current date " + Utils.getTime());
		Log.i(TAG, "loan due date " + loanPaymentModel.getDueDate());
		boolean exceedDuePeriod = false;
		if(loanPaymentModel.isLoanDueOnDate(Utils.getTime())) {
			exceedDuePeriod = true;
			if(normalLoanPaymentMode) {
				saveMode = true;
			}
		}
		return exceedDuePeriod;
	}

	public void loanPaymentOptions() {
		hideRolloverOptions();
	}

	/**
	 * With no radio checked, getCheckedRadioButtonId returns -1, findViewById yields null and
	 * optionId stays 0, so the payment is saved directly when the amount is valid; otherwise the
	 * checked option's id picks the action.
	 */
	public void paymentOptions() {
		int optionId = 0;
		if(findViewById(rolloverOptionsRadioGroup.getCheckedRadioButtonId()) != null) {
			optionId = findViewById(rolloverOptionsRadioGroup.getCheckedRadioButtonId()).getId();
		}
		if(optionId == 0) {
			if(isValid) { 
				savePayment();
			}				
		}
		else {
			switch (optionId) {
			case R.id.pay_in_full:	payLoanInFull();
			break;
			case R.id.normal_payment: normalLoanPayment();
			break;
			case R.id.charge_fine: chargeFineLoan();
			break;
			case R.id.rollover:   rollTheLoanOver();
			break;
			}
		}
	}

	/**
	 * An entered amount counts only on the first, not-yet-due screen where the amount row is
	 * shown. A non-zero valid amount is recorded first; an invalid one returns without leaving the
	 * screen. Then the fine screen opens with the member and a from_Pay_Loan flag, and this
	 * activity finishes.
	 */
	public void chargeFineLoan() {	
		double amountPd = 0;
		if(!checkLoanPeriodExceeded() && !rolloverMode && !normalLoanPaymentMode && isRolloverAllowed) {
			amountPd = Utils.parseDouble(amountPaid.getText().toString(), 0);
		}
		if(amountPd != 0) {
			if(!isValid) {
				return;
			}
			save();
		}
		Intent intent = new Intent(this, FineFeeAddActivity.class);
		intent.putExtra(Extra.member_name.name(), memberName);
		intent.putExtra(Extra.member_number.name(), memberNumber);
		intent.putExtra(Extra.from_Pay_Loan.name(), true);
		loadForward();
		startActivity(intent);
		finish();
	}

	/**
	 * Any partial payment is saved first, and the payment record is then reloaded so the rollover
	 * count, interest and displayed total use the balance after that payment. Setting rolloverMode
	 * before hideRolloverOptions leaves only the amount due row visible. rolloverScreen relabels
	 * the buttons, so the next continue press reaches saveRollover.
	 */
	public void rollTheLoanOver() {
		double amountPd = 0;
		if(!checkLoanPeriodExceeded() && !rolloverMode && !normalLoanPaymentMode && isRolloverAllowed) {
			amountPd = Utils.parseDouble(amountPaid.getText().toString(), 0);
		}
		if(amountPd != 0) {
			if(!isValid) {
				return;
			}
			save();
			loanPaymentModel = loanPaymentService.getLoanPaymentDetail(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), loanIssueModel.getLoanNumber(), 1);
			amountDue.setText(loanPaymentModel.getLoanBalance().toString());
		}
		countRollovers();
		interestToBePaid = loanPaymentService.rolloverInterestsCalculation(getGroupUUID().toString(), getActiveCycleNumber(), loanPaymentModel);
		boolean interestOnrollover = constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getInterestonRolloverAmnt();
		// Whether interest is charged on the rolled-over amount decides if the interest figure is
		// added to the total text or replaced by the without-interest label.
		if(interestOnrollover) {
			rolloverAmountTV.setText(Res.format(R.string.total, loanPaymentModel.getLoanBalance()) + 
					Res.format(R.string.interest, getString(R.string.full_colon), interestToBePaid));
			
		}
		else {
			rolloverInterestLabel.setText(R.string.without_interest_txt);
			rolloverAmountTV.setText(Res.format(R.string.total, loanPaymentModel.getLoanBalance()));
		}
		rolloverInterestLabel.setVisibility(View.VISIBLE);
		rolloverAmountTV.setVisibility(View.VISIBLE);
		rolloverDate.setVisibility(View.VISIBLE);
		rolloverMode = true;
		hideRolloverOptions();
		rolloverScreen();
	}
	/**
	 * The new count is the stored count plus one; with a limit of 3 and a stored count of 3 the
	 * new count 4 exceeds it and the warning appears. This count is the one passed to
	 * rollOverLoan.
	 */
	public void countRollovers() {
		rollOverlimit = constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxRolloverAllowed();
		rollOverCount = loanPaymentModel.getRolloverCount() + 1;
		if(rollOverCount > rollOverlimit) {
			rolloverWarning.setVisibility(View.VISIBLE);

		}
		rolloverCounts.setText(Res.format(R.string.rollover_count_txt, getString(R.string.equals) ,rollOverCount));
		rolloverCounts.setVisibility(View.VISIBLE);
	}
	

	private void rolloverScreen() {
		customAmountDue.setVisibility(View.VISIBLE);		
		cancelLoanPayment.setText(R.string.back);
		contiLoanPaymentBtn.setText(R.string.save);
	}

	/**
	 * The date must pass field validation and fall before the same moment one month from now: a
	 * date 20 days ahead is accepted, one 40 days ahead gets the maximum_rollover_days error. Only
	 * when the service reports success is rolloverMode cleared and the list screen opened;
	 * otherwise the screen stays for another try.
	 */
	private void saveRollover() {
		boolean validDate = false;
		CustomDateFieldValidator.ValidationResult dValidation = CustomDateFieldValidator.validate(this, rolloverDate, true, false, true, R.string.creation_date_errorhint);
		rolloverDate.getValidateDateListener().validateCustomDateField(dValidation.isValid(), dValidation.getMessage());
		Calendar rollOverDate = DateUtil.getCalender(DateUtil.getDateInFormat(rolloverDate, DateUtil.FORMAT1), DateUtil.FORMAT1);
		Calendar currentPeriod = Calendar.getInstance();
		currentPeriod.add(Calendar.MONTH, 1);
		if(dValidation.isValid()) {
			if(rollOverDate == currentPeriod || rollOverDate.getTimeInMillis() < currentPeriod.getTimeInMillis()) {
				validDate = true;
			}
			// This call replaces the message from the field validation above with the result of
			// the one-month check.
			rolloverDate.getValidateDateListener().validateCustomDateField(validDate, getString(R.string.maximum_rollover_days));
		}
		if(validDate) {
			boolean isRolledOver = loanPaymentService.rollOverLoan(rollOverDate.getTime().getTime(), memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), rollOverCount, loanPaymentModel);
			if(isRolledOver) {
				rolloverMode = false;
				onBackPressed();
			}
		}
	}

	/**
	 * The relaunched screen enters payInFullMode and shows only the amount due. Its continue press
	 * finds no radio checked, so savePayment runs without form validation and save() pays the
	 * whole balance.
	 */
	private void payLoanInFull() {
		Intent intent = new Intent(this, LoanPaymentBaseActivity.class);
		intent.putExtra(Extra.member_name.name(), memberName);
		intent.putExtra(Extra.member_number.name(), memberNumber);
		if(payInFullRB.isChecked()) {
			intent.putExtra(Extra.pay_full_loan.name(), true);
		}
		startActivity(intent);
		loadForward();
		finish();
	}

	/**
	 * The relaunched screen enters normal payment mode and shows the amount rows. If the loan is
	 * past due, saveMode makes continue save directly.
	 */
	private void normalLoanPayment() {
		Intent intent = new Intent(this, LoanPaymentBaseActivity.class);
		intent.putExtra(Extra.member_name.name(), memberName);
		intent.putExtra(Extra.member_number.name(), memberNumber);
		if(normalLoanPaymentRB.isChecked()) {
			intent.putExtra(Extra.normal_loan_payment.name(), true);
		}
		startActivity(intent);
		loadForward();
		finish();
	}

	/**
	 * On each edit the amount is parsed with 0 as fallback and compared with the outstanding
	 * amount, which sets the error and isValid. The remaining balance is then recomputed and
	 * displayed.
	 */
	public void setTextChangeListener() {
		amountPaid.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}	
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void afterTextChanged(Editable arg0) {
				amountToBePaidEntered = Parser.toMoney(amountPaid, 0);

				Log.d(TAG, "loanOutstanding paid " + String.valueOf(loanOutstanding));
				Log.d(TAG, "amount paid " + String.valueOf(amountToBePaidEntered));
				if(amountToBePaidEntered.isGreaterThan(loanOutstanding)) {
					amountPaid.setError(getString(R.string.amount_paid_error));
					amountOutstandingTV.setText(prevAmount.toString());
					isValid = false;
					Log.d(TAG, "amount paid is valid" + isValid);
				}
				else {
					amountPaid.setError(null);
					isValid = true;
				}
				Log.d(TAG, "amount paid is valid " + isValid);
				prevAmount = loanOutstanding;
				balance = loanOutstanding.substract(amountToBePaidEntered);
				amountOutstandingTV.setText(balance.toString());
				// A fully repaid loan cannot be rolled over, so rollover is unchecked and made
				// unclickable: outstanding 500 with 500 typed gives balance 0.
				if(balance.isZero()) {
					if(rolloverRB.isChecked()) {
						rolloverOptionsRadioGroup.clearCheck();
					}
					rolloverRB.setClickable(false);	
				}
				else {
					rolloverRB.setClickable(true);
				}
			}
		});
	}

	/**
	 * Pay-in-full uses the whole record balance as the amount and subtracts it from balance; other
	 * modes take the typed amount. The new repayment gets payment number paymentNo + 1 (3 becomes
	 * 4), the current rollover count, the performing rating from its radio button, the current
	 * time, and group, cycle and meeting ids from a fresh read of the loan issue.
	 */
	private void save() {
		if(payInFullMode) {
			amountToBePaidEntered = loanPaymentModel.getLoanBalance();
			balance = balance.substract(amountToBePaidEntered);
		}
		else {
			amountToBePaidEntered = Parser.toMoney(amountPaid, 0);
		}
		int loanStatus = 1;
		Log.d(TAG, "amount outstanding" + balance);
		LoanIssueModel lim = loanIssueService.getLoanByMemberNumber(memberNumber, getGroupUUID().toString(), getActiveCycleNumber());
		LoanPaymentModel loanRepaymentModel = LoanPaymentModel.getNewLoanRepayment(0, memberNumber, loanPaymentModel.getLoanAmount(), loanPaymentModel.getDueDate(), 
				amountToBePaidEntered, Money.create(), balance,loanPaymentModel.isRolledOver(), rollOverCount, performingLoanRB.isChecked(), Utils.getTime(), loanStatus, loanNumber, paymentNo + 1,
				lim.getGroupId(), lim.getCycleNumber(), lim.getMeetingId());
		loanPaymentService.processLoanPayment(loanRepaymentModel);
	}

	/**
	 * saveMode takes priority over rolloverMode, and only when neither is set does the checked
	 * option decide the action.
	 */
	public void onclickBtn(View v) {
		switch (v.getId()) {
		case R.id.conti_loan_payment_btn: {
			if(saveMode) {
				savePayment();
			}
			else if(rolloverMode) {
				saveRollover();
				// rolloverMode is cleared only when the rollover succeeds, so after a failure the
				// next press retries the rollover.
			}
			else {
				paymentOptions();
			}
			break;
		}
		case R.id.cancel_loan_pay: {
			onBackPressed();			
			break;
		}
		}
	}

	/**
	 * Form validation is skipped when rollover is checked or in pay-in-full mode. If isValid is
	 * false nothing happens, leaving the watcher's error visible. A form failure moves focus to
	 * the first invalid field; success saves, clears saveMode and leaves the screen.
	 */
	public void savePayment() {
		boolean isFormValid = true;
		if(!rolloverRB.isChecked() && !payInFullMode) {
			isFormValid = validateForm();
		}
		if(isValid) {
			if (!isFormValid) {
				invalidView.setFocusableInTouchMode(true);
				invalidView.setFocusable(true);
				invalidView.requestFocus();
				invalidView = null;
			}
			else {		
				save();
				saveMode = false;
				onBackPressed();
			}
		}
	}

	/**
	 * Lets a second tap on an already checked rollover or fine button uncheck it. The view's
	 * selected state marks that the button was tapped once while checked, so the next tap clears
	 * the group. Other buttons pass through the switch unchanged.
	 */
	public void uncheckbt(View v) {
		switch(v.getId()) {
		case R.id.charge_fine: {
			if(rolloverOptionsRadioGroup.getCheckedRadioButtonId() != -1)  {
				if(rolloverOptionsRadioGroup.getCheckedRadioButtonId() == R.id.charge_fine) {
					if(v.isClickable()) {
						if(v.isSelected()){
							v.setSelected(false);
							rolloverOptionsRadioGroup.clearCheck();
						}
						else{
							v.setSelected(true);
						}
					}
					else {
						rolloverOptionsRadioGroup.clearCheck();
					}
				}
			}
			else {
				if(v.isClickable()) {
					v.setSelected(true);
				}
			}
			break;
		}
		case R.id.rollover: {
			if(rolloverOptionsRadioGroup.getCheckedRadioButtonId() != -1)  {
				if(rolloverOptionsRadioGroup.getCheckedRadioButtonId() == R.id.rollover) {
					if(v.isClickable()) {
						if(v.isSelected()){
							v.setSelected(false);
							rolloverOptionsRadioGroup.clearCheck();
						}
						else{
							v.setSelected(true);
						}
					}
					else {
						rolloverOptionsRadioGroup.clearCheck();
					}
				}
			}
			else {
				if(v.isClickable()) {
					v.setSelected(true);
				}
			}
			break;
		}

		}
	}

	/**
	 * Picks the screen to return to from the entry flags. Each branch finishes this activity, so
	 * it is not left on the back stack.
	 */
	public void goBack() {
		if(fromMemberExit) {
			Intent intent1 = new Intent(this, ExitMemberActivity.class);
			intent1.putExtra(Extra.member_number.name(), memberNumber);
			intent1.putExtra(Extra.member_name.name(), memberName);
			startActivity(intent1);
			loadBack();
			finish();
		}
		else if(fromShareOut) {
			Intent intent2 = new Intent(this, LoanPaymentListActivity.class);
			intent2.putExtra(Extra.from_shareout.name(), fromShareOut);
			startActivity(intent2);
			loadBack();
			finish();
		}
		else {
			startActivity(new Intent(this, LoanPaymentListActivity.class));
			overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
			loadBack();
			finish();
		}
	}

	/**
	 * Back, the cancel button and every successful save all route through goBack, so they open an
	 * explicit screen instead of popping the stack.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}
}
