/*
 * Form for recording or editing a withdrawal from the social fund or other funds, chosen by the
 * "FUND_PAYOUT_MODE" extra, with an option to mark it for payback. onCreate picks the fund type
 * and a FundPayoutController for the mode, then initialiseScreenComponents gets the available
 * balance, builds the member list, loads an existing payout in edit mode, reads the inputs and
 * shows the balance that would remain after the typed amount. Listeners keep the read values and
 * the balance current as fields change; saveFund reads, validates, then fills a FundPayoutModel
 * and upserts it through PayoutService. Every exit goes through goBack, which reopens
 * FundPayoutListActivity with the same mode.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.ActivityBase2;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.fund.FundPayoutController;
import com.bradeto.erecording.fund.FundPayoutControllerFactory;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.PayoutService;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Enables the user to input fund payout data.
 * 
 */
public class FundPayoutActivity extends ActivityBase2 {

	@InjectView(R.id.fund_payment_date) private CustomDateField fundPaybackDateField;
	@InjectView(R.id.fund_payback_option) private CheckBox fundPaybackOption;
	@InjectView(R.id.payout_balance) private CustomTextView balance;
	@InjectView(R.id.payout_date) private CustomDateField payoutDate;
	@InjectView(R.id.payout_members) private Spinner memberSpinner;
	@InjectView(R.id.withdraw_reason) private CustomEditText withdrawReasonTxt;
	@InjectView(R.id.withdraw_amount) private EditText withdrawAmount;
	@InjectView(R.id.fund_beneficiary) private CustomEditText beneficiaryTxt;
	@InjectView(R.id.member_name_label) private TextView memberNameLabel;

	private FundPayoutModel fundPayoutModel;
	private FundType currentFundType;

	@Inject private MemberService memberService;
	@Inject private PayoutService payoutService;

	@InjectView(R.id.member_error) private TextView memberError;

	/**
	 * Starts as the controller's available funds; in edit mode the edited payout's own amount is
	 * added back so it can be kept. Example: available 500, editing a payout of 200 gives 700, and
	 * re-entering 200 shows 500 remaining.
	 */
	private Money fundsBalance = Money.create();
	private Money amountEntered = Money.create();
	/**
	 * Id of the payout being edited, read from the "ID" extra and 0 when absent; validation
	 * compares it with memberRepayableFundID.
	 */
	private long editFundId = 0;
	private long memberNumber = 0;
	private String memberName = null;

	private String beneficiary;
	private long fundPaybackDate;
	private long fundPayoutDate;
	private boolean payBackFund;
	private String withdrawReason;

	private FundPayoutController controller;
	private ArrayList<String> memberNames;
	private ArrayList<Long> memberNumbers;
	private View invalidView = null;
	/**
	 * Set in validateScreenInput from hasRepayableFund; the member checks treat -1 as the member
	 * having no repayable fund.
	 */
	private long memberRepayableFundID;

	private int payoutMode;
	private boolean editMode;

	/**
	 * Only MODE_SOCIAL_FUND is tested; any other value, including MODE_OTHER_FUND and the default
	 * 0, selects FundType.OtherFund.
	 */
	public static final int MODE_SOCIAL_FUND = 1;
	public static final int MODE_OTHER_FUND = 2;

	/** This contains the activity startup initializations */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_payout_2);
		setActionBarTitle(R.string.fund_payout_header);

		payoutMode = getIntent().getIntExtra("FUND_PAYOUT_MODE", 0);
		// Only accepts social fund, and other funds
		if (payoutMode == MODE_SOCIAL_FUND) {
			currentFundType = FundType.SocialFund;
		} else {
			currentFundType = FundType.OtherFund;
		}

		// editMode decides whether loadExistingFundData runs and which unpaid-fund check
		// validation applies.
		editFundId = getIntent().getLongExtra("ID", (long) 0);
		editMode = getIntent().getBooleanExtra("MODE_EDIT", false);

		// The controller built for this mode, group, cycle and meeting supplies the available
		// balance read in initialiseScreenComponents.
		controller = FundPayoutControllerFactory.getController(payoutMode, getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId());

		initialiseScreenComponents();
	}

	/** This initialises the screen components */
	@Override
	protected void initialiseScreenComponents() {
		// Order matters: the member lists must exist before the spinner is filled and before
		// loadExistingFundData looks up the member's index, inputs are read after loading so they
		// reflect the loaded values, and listeners are attached last so the loading setText calls
		// do not fire them.
		fundsBalance = controller.getAvailableFunds();

		createMemberList();
		populateMemberSpinner();

		if (editMode) {
			loadExistingFundData();
		}
		retrieveScreenInput();
		updateCalculatedScreenValues();
		setViewListeners();
	}

	/** This retrieves the screen input */
	@Override
	protected void retrieveScreenInput() {
		amountEntered = Parser.toMoney(withdrawAmount, 0.0);
		// Spinner position indexes both parallel lists; position 0 is the placeholder whose number
		// -1 validation rejects.
		int selectedmemberIndex = memberSpinner.getSelectedItemPosition();
		memberName = memberNames.get(selectedmemberIndex);
		memberNumber = memberNumbers.get(selectedmemberIndex);
		payBackFund = fundPaybackOption.isChecked();
		if (payBackFund) {
			fundPaybackDate = fundPaybackDateField.getTimeInMillis();
		} else {
			// With payback unchecked the date is 0, and saveFund only stores a payment date when
			// payBackFund is true.
			fundPaybackDate = 0;
		}
		fundPayoutDate = payoutDate.getTimeInMillis();
		withdrawReason = withdrawReasonTxt.getEditText().getText().toString();
		beneficiary = beneficiaryTxt.getEditText().getText().toString();
	}

	/** This  calculates and updates the calculated screen values */
	@Override
	protected void updateCalculatedScreenValues() {
		// Example: balance 500 and amount 120 show 380; an amount above the balance shows a
		// negative remainder, which validation then rejects.
		balance.setRightText(fundsBalance.substract(amountEntered).toString());
	}

	/** This validates the form input */
	@Override
	protected boolean validateScreenInput() {
		// Clears the member label and amount error left by an earlier failed attempt before checks
		// run again.
		memberNameLabel.setTextColor(Color.BLACK);
		memberNameLabel.setText(getString(R.string.payout_members_hint));
		withdrawAmount.setError(null);


		// The balance is checked first; the repayable-fund lookup and date checks only run once
		// the amount fits.
		if (fundsBalance.substract(amountEntered).belowZero()) {
			withdrawAmount.setError(getString(R.string.exceeded_balance));
			invalidView = withdrawAmount;
			return false;
		} else {
			memberRepayableFundID = payoutService.hasRepayableFund(memberNumber, currentFundType, getGroupUUID(), getActiveCycleNumber());

			// The payout date result is pushed to the field's own listener so it shows or clears
			// its error before the method decides.
			CustomDateFieldValidator.ValidationResult drawDateValidationResult = CustomDateFieldValidator.validate(this, payoutDate, true, true, false, R.string.creation_date_errorhint);
			payoutDate.getValidateDateListener().validateCustomDateField(drawDateValidationResult.isValid(), drawDateValidationResult.getMessage());

			if (!drawDateValidationResult.isValid()) {
				invalidView = payoutDate;
				return false;
			} else if (payoutMode == MODE_SOCIAL_FUND && fundPaybackOption.isChecked()) {
				drawDateValidationResult = CustomDateFieldValidator.validateComparedDate(this, true, fundPaybackDateField, payoutDate, true, R.string.date_of_sf_payment_error);
				fundPaybackDateField.getValidateDateListener().validateCustomDateField(drawDateValidationResult.isValid(), drawDateValidationResult.getMessage());

				if (!drawDateValidationResult.isValid()) {
					invalidView = payoutDate;
					return false;
				} 
			}
		}

		// -1 is the placeholder entry, meaning no member was chosen.
		if (memberNumber == -1) {
			memberNameLabel.setText(Res.format(R.string.select_member_warning));
			memberNameLabel.setTextColor(Color.RED);
			invalidView = memberNameLabel;
			return false;

		} else if (!editMode && memberRepayableFundID != -1 && fundPaybackOption.isChecked()) {
			memberNameLabel.setText(Res.format(R.string.unpaid_fund_warning, memberName));
			memberNameLabel.setTextColor(Color.RED);
			invalidView = memberNameLabel;
			return false;

		} else if (editMode && (memberRepayableFundID != editFundId && memberRepayableFundID != -1) && fundPaybackOption.isChecked()) {
			memberNameLabel.setText(Res.format(R.string.unpaid_fund_warning, Res.format(R.string.member_name, memberName, memberNumber)));
			memberNameLabel.setTextColor(Color.RED);
			invalidView = memberNameLabel;
			return false;
		}

		// Validate the amount
		if (!EditTextValidator.validate(withdrawAmount, getString(R.string.mandatory), true, 1, -2)) {
			invalidView = withdrawAmount;
			return false;
		} else {
			Money payoutAmount = Parser.toMoney(withdrawAmount, 0.0);
			if(payoutAmount.isZero()){
				withdrawAmount.setError(Res.format(R.string.less_than_zero_error));
				invalidView = withdrawAmount;
				return false;
			}
		}

		if (!EditTextValidator.validate(withdrawReasonTxt.getEditText(), getString(R.string.mandatory), true, 1, -2)) {
			invalidView = withdrawReasonTxt;
			return false;
		}
		if (!EditTextValidator.validate(beneficiaryTxt.getEditText(), getString(R.string.mandatory), false, 1, 30)) {
			invalidView = beneficiaryTxt;
			return false;
		}

		return true;
	}

	/** This sets the listeners that react to changes occurring on the controls */
	public void setViewListeners() {
		// Spinner
		memberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				retrieveScreenInput();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		// TextField
		withdrawAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				retrieveScreenInput();
				updateCalculatedScreenValues();
			}
		});

		payoutDate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The payout date is revalidated on every text change so its error updates while
				// typing.
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, payoutDate, true, true, false, R.string.creation_date_errorhint);
				payoutDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		fundPaybackDateField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The payback date is revalidated against the payout date on every change.
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validateComparedDate(activity, true, fundPaybackDateField, payoutDate, true, R.string.payment_date_errorhint);
				fundPaybackDateField.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	};

	/**
	 * This method will be triggered when user opts to edit a payout.
	 */
	public void loadExistingFundData() {
		// Loads the stored payout and copies its values into the fields; no listeners are attached
		// yet, so these setText calls trigger no recalculation.
		fundPayoutModel = payoutService.getPayout(editFundId);

		withdrawAmount.setText(fundPayoutModel.getAmount().toString());
		Calendar fundPayoutDateCal = Calendar.getInstance();
		fundPayoutDateCal.setTimeInMillis(fundPayoutModel.getDate());
		payoutDate.updateDate(fundPayoutDateCal);

		// The spinner position is found by the member's number in memberNumbers, which is offset
		// by the placeholder at index 0.
		int selectedMemberIndex = memberNumbers.indexOf(fundPayoutModel.getMemberNumber());
		memberSpinner.setSelection(selectedMemberIndex);

		// The payout's own amount is added back to the available balance so editing it is not
		// counted twice.
		fundsBalance = fundsBalance.add(fundPayoutModel.getAmount());

		if (fundPayoutModel.isPayable()) {
			fundPaybackOption.setChecked(true);
			fundPaybackDateField.setVisibility(View.VISIBLE);

			Calendar payBackDate = Calendar.getInstance();
			payBackDate.setTimeInMillis(fundPayoutModel.getPaymentDate());

			fundPaybackDateField.updateDate(payBackDate);

			// Once any amount has been paid back, the payback checkbox and date are locked so the
			// payback terms cannot change.
			if (fundPayoutModel.getPaid().aboveZero()) {
				fundPaybackOption.setEnabled(false);
				fundPaybackDateField.setEnabled(false);
			}
		}

		withdrawReasonTxt.setText(fundPayoutModel.getWithdrawalReason());
		beneficiaryTxt.setText(fundPayoutModel.getBeneficiaryName());
	}

	/** this method will populate the list of member names */
	public void populateMemberSpinner() {
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(activity, R.layout.custom_spinner_list, memberNames);
		spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_list);

		memberSpinner.setAdapter(spinnerAdapter);
	}

	/** This method initializes the members holder and their respective names and numbers. */
	public void createMemberList() {

		// Index 0 holds the placeholder with number -1; each member then appears as "name
		// (number)" at the same index in both lists, keeping them parallel.
		memberNames = new ArrayList<String>();
		memberNumbers = new ArrayList<Long>();

		memberNames.add(getString(R.string.select_member));
		memberNumbers.add((long) -1);

		List<Member> members = memberService.getMembers(getGroupUUID(), false);

		for (Member member : members) {
			memberNames.add(String.format("%s (%s)", member.getName(), member.getMemberNumber()));
			memberNumbers.add(member.getMemberNumber());
		}
	}

	/** This contains the fundPaybackOption controls behaviour when clicked */
	public void toggleFundPayback(View view) {
		// Only toggles visibility; retrieveScreenInput reads isChecked directly to decide whether
		// the payback date counts.
		if (fundPaybackOption.isChecked()) {
			fundPaybackDateField.setVisibility(View.VISIBLE);
		} else {
			fundPaybackDateField.setVisibility(View.GONE);
		}
	}

	/** This contains the saveFund button behaviour when clicked */
	public void saveFund(View view) {
		// Inputs are re-read before validating; on failure the field recorded in invalidView gets
		// focus and invalidView is reset.
		retrieveScreenInput();
		if (!validateScreenInput()) {
			if (invalidView != null) {
				invalidView.setFocusableInTouchMode(true);
				invalidView.setFocusable(true);
				invalidView.requestFocus();
				invalidView = null;
			}

			return;
		}
		amountEntered.roundOffNearestFive();

		// A new model is created only outside edit mode; when editing, the model loaded by
		// loadExistingFundData is updated in place.
		if (!editMode) {
			fundPayoutModel = new FundPayoutModel();
			fundPayoutModel.setMeetingId(getActiveMeetingId());
			fundPayoutModel.setCycleNumber(getActiveCycleNumber());
			fundPayoutModel.setGroupID(getGroupUUID().toString());
		}

		// When payback is chosen the balance owed equals the amount; otherwise it is zero. Paid is
		// reset to zero on every save.
		if (payBackFund) {
			fundPayoutModel.setBalance(amountEntered);
			fundPayoutModel.setPaymentDate(fundPaybackDate);
		} else {
			fundPayoutModel.setBalance(Money.create());
		}

		fundPayoutModel.setFundType(currentFundType);
		fundPayoutModel.setAmount(amountEntered);
		fundPayoutModel.setBeneficiaryName(beneficiary);
		fundPayoutModel.setWithdrawalReason(withdrawReason);
		fundPayoutModel.setDate(fundPayoutDate);
		fundPayoutModel.setMemberName(memberName);
		fundPayoutModel.setMemberNumber(memberNumber);
		fundPayoutModel.setPayable(payBackFund);
		fundPayoutModel.setPaid(Money.create());
		fundPayoutModel.setMeetingId(getActiveMeetingId());

		// On a failed upsert the form stays open and somethingWentWrong is called.
		if (payoutService.upsertFundsPayout(fundPayoutModel)) {
			goBack();
		} else {
			somethingWentWrong();
		}
	}

	/** This contains the cancel button behaviour when clicked */
	public void cancel(View view){
		goBack();
	}

	/**
	 * returns to the payout list
	 */
	@Override
	public void onBackPressed() { 
		goBack();
	}
	
	/**
	 * Reopens the payout list with the same mode before calling loadBack and finishing this form.
	 */
	public void goBack(){
		Intent intent = new Intent(this, FundPayoutListActivity.class);
		Bundle b = new Bundle();
        b.putInt("FUND_PAYOUT_MODE", payoutMode);
        intent.putExtras(b);
		startActivity(intent);
		super.loadBack();
		finish();
	}
	
}
