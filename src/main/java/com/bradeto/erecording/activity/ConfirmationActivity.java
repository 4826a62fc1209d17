/*
 * Shows and checks the bank and cash confirmation for one fund of the active meeting. onCreate
 * reads the fund mode from the launching intent, loads the previous meeting summary, the stored
 * confirmation and the social fund carried forward, and picks a ConfirmationController for that
 * mode. Every balance shown or checked afterwards comes from that controller. retrieveScreenInput
 * parses the three input fields into the Money fields, and each text change re-parses them and
 * recomputes the derived labels. Saving re-reads the input, checks it against the controller's
 * expected amounts, stores it through the controller and returns to the previous screen.
 */
package com.bradeto.erecording.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.confirmation.ConfirmationController;
import com.bradeto.erecording.confirmation.ConfirmationControllerFactory;
import com.bradeto.erecording.framework.ActivityBase2;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.service.BankCashConfirmationService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.SocialFundService;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import roboguice.inject.InjectView;

public class ConfirmationActivity extends ActivityBase2 {
	/**
	 * Values expected in the CONFIRMATION_MODE intent extra; any other value, including the
	 * default 0 when the extra is absent, falls to the default branch in onCreate.
	 */
	public final static int MODE_LOAN_FUND = 1;
	public final static int MODE_SOCIAL_FUND = 2;
	public final static int MODE_OTHER_FUND = 3;
	
	@InjectView(R.id.prev_bank_balance)
	private CustomTextView prevBankBalanceLbl;
	@InjectView(R.id.current_fund_bank_balance)
	private CustomTextView currentFundBankBalanceLbl;
	@InjectView(R.id.amount_banked)
	private CustomEditText actualFundAmountBankedTxt;
	@InjectView(R.id.expected_fund_banked)
	private CustomTextView expectedFundBankedLbl;
	@InjectView(R.id.amount_withdrawn)
	private CustomEditText actualFundAmountWithdrawnTxt;
	@InjectView(R.id.actual_fund_cash_balance)
	private CustomEditText actualFundCashBalanceTxt;
	@InjectView(R.id.expected_fund_cash_balance)
	private CustomTextView expectedFundCashBalanceLbl;
	
	@Inject
	private BankCashConfirmationService bankCashConfirmationService;
	@Inject
	private MeetingSummaryService meetingSummaryService;
	@Inject
	private SocialFundService socialFundService;
	
	/**
	 * Read from the session in onCreate; when false the screen runs in cash-only mode with the
	 * bank fields hidden.
	 */
	private boolean useBank;
	private MonetaryRulesModel monetaryRules;
	private ConfirmationController controller;
	private int confirmationMode = 0;
	private MeetingSummary prevMeetingSummary;
	private BankCashConfirmation bankCashConfirmation;
	private Money socialFundCarriedForward;
	
	/**
	 * Last parsed values of the three input fields, refreshed by retrieveScreenInput and passed to
	 * the controller for the derived balances and validation.
	 */
	private Money actualFundAmountBanked = Money.create();
	private Money actualFundAmountWithdrawn = Money.create();
	private Money actualFundCashBalance = Money.create();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation);
		
		confirmationMode = getIntent().getIntExtra("CONFIRMATION_MODE", 0);
		// The previous meeting summary is fetched first because loadConfirmation and the
		// controller factories both take it.
		prevMeetingSummary = meetingSummaryService.getPreviousMeetingSummary(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
		bankCashConfirmation = bankCashConfirmationService.loadConfirmation(getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId(), prevMeetingSummary);		
		// Loaded in every mode but passed on only to the social fund controller.
		socialFundCarriedForward = socialFundService.getSocialFundCarriedForward(getGroupUUID());
		
		// Social fund uses its own factory method so it can receive the carried-forward amount;
		// loan and other fund share getController, keyed by the mode.
		switch (confirmationMode) {
			case MODE_SOCIAL_FUND:
				controller = ConfirmationControllerFactory.getSocialFundController(bankCashConfirmation, prevMeetingSummary, socialFundCarriedForward);
				break;
			case MODE_LOAN_FUND:
				controller = ConfirmationControllerFactory.getController(confirmationMode, bankCashConfirmation, prevMeetingSummary);
				break;
			case MODE_OTHER_FUND:
				controller = ConfirmationControllerFactory.getController(confirmationMode, bankCashConfirmation, prevMeetingSummary);
				break;
			default:
				controller = null;
				somethingWentWrong();
		}
				
		// useBank must be set before initialiseScreenComponents, which reads it to decide which
		// fields to hide.
		useBank = ErApplication.session().usesBank();
		initialiseScreenComponents();
	}
	
	@Override
	protected void initialiseScreenComponents() {
		if(!useBank) { //cash only
			setActionBarTitle(R.string.confirmation_cash_title);
			
			//lets hide the following fields
			prevBankBalanceLbl.setVisibility(View.GONE);
			expectedFundBankedLbl.setVisibility(View.GONE);
			currentFundBankBalanceLbl.setVisibility(View.GONE);
			actualFundAmountBankedTxt.setVisibility(View.GONE);
			actualFundAmountWithdrawnTxt.setVisibility(View.GONE);
		}
		else
			setActionBarTitle(R.string.confirmation_cashbank_title);
		
		//update screen values
		prevBankBalanceLbl.setRightText(controller.getCurrentFundBankBalance(getGroupUUID(), getActiveCycleNumber(), actualFundAmountBanked, actualFundAmountWithdrawn).toString());
		// The expected banked amount comes from the controller alone and does not depend on what
		// is typed, so it is set once here rather than in updateCalculatedScreenValues.
		expectedFundBankedLbl.setRightText(controller.getExpectedFundBanked().toString());
		
		if(controller.isFundConfirmationDone()) { //we are revisiting the screen
			if(controller.getActualFundBanked() != null)
				actualFundAmountBankedTxt.setText(controller.getActualFundBanked().toString());
			
			if(controller.getActualFundWithdrawn() != null)
				actualFundAmountWithdrawnTxt.setText(controller.getActualFundWithdrawn().toString());
			
			if(controller.getNewFundCashBalance() != null)
				actualFundCashBalanceTxt.setText(controller.getNewFundCashBalance().toString());
		}
		
		// Listeners are attached only after the stored values are written, so prefilling does not
		// trigger them; the explicit calls that follow pick up those prefilled values and fill the
		// derived labels.
		setTextChangeListeners();
		retrieveScreenInput();
		updateCalculatedScreenValues();
	}
	
	private void setTextChangeListeners() {
		actualFundAmountBankedTxt.getEditText().addTextChangedListener(new TextChangeListener());
		actualFundAmountWithdrawnTxt.getEditText().addTextChangedListener(new TextChangeListener());
		actualFundCashBalanceTxt.getEditText().addTextChangedListener(new TextChangeListener());
	}
	
	@Override
	protected void retrieveScreenInput() {
		actualFundAmountBanked = Parser.toMoney(actualFundAmountBankedTxt.getEditText(), 0D);
		actualFundAmountWithdrawn = Parser.toMoney(actualFundAmountWithdrawnTxt.getEditText(), 0D);
		actualFundCashBalance = Parser.toMoney(actualFundCashBalanceTxt.getEditText(), 0D);
	}

	@Override
	synchronized protected void updateCalculatedScreenValues() {
		
		// The bank balance depends on both the banked and withdrawn amounts, while the expected
		// cash balance depends only on the withdrawn amount; both are recomputed after every edit.
		currentFundBankBalanceLbl.setRightText(controller.getCurrentFundBankBalance(getGroupUUID(), getActiveCycleNumber(), actualFundAmountBanked, actualFundAmountWithdrawn).toString());
		expectedFundCashBalanceLbl.setRightText(controller.getExpectedFundCashBalance(actualFundAmountWithdrawn).toString());
	}
	
	@Override
	protected boolean validateScreenInput() {
		
		// Checks run in a fixed order and stop at the first failure, putting the error on the
		// field at fault: banked must equal the expected banked amount exactly, then the resulting
		// bank balance must not go below zero, then the entered cash balance must equal the
		// expected cash balance for the withdrawn amount.
		if(!actualFundAmountBanked.equals(controller.getExpectedFundBanked())) { //invalid
			actualFundAmountBankedTxt.getEditText().setError(getString(R.string.amount_banked_error));
			return false;
		}
		else { //banked amount tests out.
			Money currenBalanceToCheck = controller.getCurrentFundBankBalance(getGroupUUID(), getActiveCycleNumber(), actualFundAmountBanked, actualFundAmountWithdrawn);
			if(currenBalanceToCheck.belowZero()) {
				actualFundAmountWithdrawnTxt.getEditText().setError(getString(R.string.withdrawn_more_than_balance));
				return false;
			}
				
			if(!actualFundCashBalance.equals(controller.getExpectedFundCashBalance(actualFundAmountWithdrawn))) { //invalid
				actualFundCashBalanceTxt.getEditText().setError(getString(R.string.cash_diff_error));
				return false;
			}
		}
		
		return true;
	}

	public void saveConfirmation(View view) {
		// Input is re-read here so validation and saving use the current field contents even if no
		// text change fired since the last parse.
		retrieveScreenInput();
		if(validateScreenInput()) {
			// The screen is left only after validation passes; on failure the error set on the
			// field stays visible and nothing is stored.
			controller.saveConfirmation(bankCashConfirmation, actualFundAmountBanked, 
					actualFundAmountWithdrawn, actualFundCashBalance);			
			goToOverview();
		}
	}
	
	public void cancelConfirmation(View view) {
		goToOverview();
	}
	
	private void goToOverview() {
		loadBack();
		finish();
	}
	
	/**
	 * Shared by all three input fields; only afterTextChanged does work, re-parsing every field
	 * and refreshing the derived labels, so the other two callbacks are empty.
	 */
	private class TextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			retrieveScreenInput();
			updateCalculatedScreenValues();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}	
	}
	public ConfirmationController getController() { return this.controller; }
}
