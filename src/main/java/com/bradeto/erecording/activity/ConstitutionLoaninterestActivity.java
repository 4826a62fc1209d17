/*
 * Edits the loan interest rate, the maximum loan multiplier and whether interest counts in partial
 * share-outs for the open cycle, then moves on to the rollover screen. loadActivityData fills the
 * form from the copy stored in ErecordingPreference under this class name, and falls back to the
 * saved LoanRules when there is no copy. SaveData writes a new rule back to that store. After the
 * first meeting only the multiplier stays editable, and changing it asks for confirmation, raises
 * an edit count and queues an SMS constitution change.
 */
package com.bradeto.erecording.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.SmsConstitutionChange;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.SmsNotificationService;
import com.bradeto.erecording.utilities.ErecordingPreference;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;

import roboguice.inject.InjectView;

public class ConstitutionLoaninterestActivity extends ConstitutionActivityBase {
	@Inject
	ConstitutionService constitutionService;
	@Inject
	CycleService cycleService;

	@InjectView(R.id.maximum_loan_amount)
	CustomEditText customEditTextMaximumLoanAmount;
	@InjectView(R.id.interest_rate)
	CustomEditText customEditTextInterestRate;
	
	@InjectView(R.id.include_interest_during_partial_share_out_calculation)
	ToggleButton includeInterestPartialShareOutCalculation;
	
	EditText interestRate;
	EditText maximumLoanAmount;
	/**
	 * Used inside the dialog listener in SaveData, where this refers to the listener.
	 */
	ConstitutionLoaninterestActivity activity;

	/**
	 * Set when the database already holds loan rules for the open cycle.
	 */
	private boolean editMode = false;
	/**
	 * Saved rules. SaveData compares the entered multiplier with them and uses their multiplier as
	 * the old value in the SMS change.
	 */
	private LoanRules loanRules = null;
	@Inject
	MeetingService meetingService;
	@Inject
	private SmsNotificationService smsNotificationService;	
	
	/**
	 * Times the multiplier was changed after the first meeting; it is loaded with the rules and
	 * stored in each new rule.
	 */
	private int maxLoanIndexEditCount;
	private Cycle c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.constloansview1_2);
		
		this.setActionBarTitle(R.string.loan_header);
		
		this.InstantiateLoansFund();

		activity = this;

	}

	
	//Method to check Edit Mode.
	public boolean checkEditMode() {
		return editMode;
	}

	public boolean validateForm() {
		boolean isValid = true;
		// Both checks always run, so each invalid field shows its own hint.
		if (!EditTextValidator.validate(interestRate,
				getString(R.string.interest_rate_errorhint), true, 1, -2)) {
			isValid = false;
		}
		if (!EditTextValidator.validate(maximumLoanAmount,
				getString(R.string.max_loanAmount_errorhint), true, 1, -2)) {
			isValid = false;
		}
		return isValid;
	}

	public Intent ConstitutionLoansRolloverIntent() {
		Intent _intent = new Intent(this,
				ConstitutionLoansRolloverActivity.class);

		return _intent;

	}

	public void InstantiateLoansFund() {
		loadActivityData();
	}

	public void gotoOverview(View view) {
		// Editable screens confirm leaving through the abort prompt; read-only ones go straight to
		// the dashboard.
		if(!readOnly)
			abortPrompt().show();
		else
			startActivity(new Intent(this, DashBoardActivity.class));
	}

	public void loadDataFromDb() {
		
	}

	public void gotoRollover(View view) {
		if(validateForm()){
			this.SaveData();
		}
	}

	@Override
	public void onBackPressed() {
		
		// Goes back without calling SaveData, so edits made here are not stored.
		startActivity(new Intent(this, ConstitutionSavingsFund.class));
		loadBack();
		this.finish();
	}

	private void SaveData() {
		if(!readOnly){
			// Kept in a field, not a local, because the proceed listener reads its cycle number
			// after this method returns.
			c = cycleService.getOpenCycle(getGroupId().toString());
			boolean isUpdatableLoanRules = false;
			try {
	
				if(loanRules != null) {
					maxLoanIndexEditCount = loanRules.getMaxLoanIndexEditCount();
					// Example: saved multiplier 3, count 0, and the user enters 4 at a later
					// meeting; the count becomes 1 and confirmation is required. At the first
					// meeting the change is saved directly.
					if(loanRules.getMaxLoanIndex() != Utils.parseInt(
						this.maximumLoanAmount.getText().toString(), 0)) {					
							if(!this.meetingService.isfirstMeeting()) {
								maxLoanIndexEditCount = maxLoanIndexEditCount + 1;
								isUpdatableLoanRules = true;
							}
					}
				}
					
				if(isUpdatableLoanRules) {
					DialogInterface.OnClickListener proceed = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the interest rate, multiplier, partial share-out flag and edit
							// count come from this screen; the remaining arguments are false or 0.
							LoanRules rule = LoanRules.getNewLoanRules(getGroupId().toString(), c.getCycleNumber(), Utils.parseFloat(interestRate
									.getText().toString(), 0f), Utils.parseInt(
									maximumLoanAmount.getText().toString(), 0),
									false, 0, false, false, false, false, false,
									false, includeInterestPartialShareOutCalculation.isChecked(), maxLoanIndexEditCount);
							if (rule != null) {
								ErecordingPreference.saveLoanRules(activity
										.getClass().getName(), activity, rule);
								
								/******** Capturing SMS Constitution Changes ********/					
								if(!meetingService.isfirstMeeting() && (loanRules != null)) {
									// The count was raised before the dialog, so this holds, and
									// the old and new multipliers (e.g. 3 and 4) are queued for
									// SMS.
									if(loanRules.getMaxLoanIndexEditCount() != rule.getMaxLoanIndexEditCount()) {
										SmsConstitutionChange smsConstitutionChange = new SmsConstitutionChange();
										smsConstitutionChange.setLoanMultiplierOld(loanRules.getMaxLoanIndex());
										smsConstitutionChange.setLoanMultiplierNew(rule.getMaxLoanIndex());
										smsNotificationService.storeSmsConstitutionChange(getGroupUUID(), smsConstitutionChange);
									}
								}
								/*********** Capturing SMS Constitution Changes ********/
								startActivity(ConstitutionLoansRolloverIntent());
								loadForward();
								finish();
							}
						}
					};
					
					DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
	
					Utils.showModalDialog(getString(R.string.notify_loan_index_edit_title), 
							 String.format(getString(R.string.notify_loan_index_edit_message), maxLoanIndexEditCount) , null, getString(R.string.ok), 
							proceed, getString(R.string.cancel), cancel, this);
				} else {
					LoanRules rule = LoanRules.getNewLoanRules(getGroupId().toString(), c.getCycleNumber(), Utils.parseFloat(interestRate
							.getText().toString(), 0f), Utils.parseInt(
							maximumLoanAmount.getText().toString(), 0),
							false, 0, false, false, false, false, false,
							false, this.includeInterestPartialShareOutCalculation.isChecked(), maxLoanIndexEditCount);
						ErecordingPreference.saveLoanRules(getClass().getName(),
								this, rule);
						startActivity(ConstitutionLoansRolloverIntent());
						loadForward();
						finish();
				}
				
			} catch (Exception ex) {
				// A failure leaves the user on this screen, because navigation comes after the
				// save.
				ex.getLocalizedMessage();
			}
		}
	}

	//Checks and load the Loan from the loan rules if components are empty
	public boolean loadActivityData() {
		// Each CustomEditText wraps the real EditText, which is found by the shared
		// customed_edittext id.
		interestRate = (EditText) customEditTextInterestRate
				.findViewById(R.id.customed_edittext);
		interestRate.requestFocus();
		maximumLoanAmount = (EditText) customEditTextMaximumLoanAmount
				.findViewById(R.id.customed_edittext);

		Cycle c = this.cycleService.getOpenCycle(getGroupId().toString());

		this.loanRules = constitutionService.getLoanRules(getGroupId()
				.toString(), c.getCycleNumber());
		if (loanRules != null) {
			editMode = true;
		}
		
		LoanRules rule = ErecordingPreference.LoadLoanRules(getClass()
				.getName(), this);
		// Without a stored copy or saved rules, the fields stay empty and false is returned.
		if (rule == null) {
			if (!editMode)
				return false;
			else
				rule = loanRules;

		}
		
		this.maxLoanIndexEditCount = rule.getMaxLoanIndexEditCount();
		interestRate.setText(String.valueOf(rule.getInterestRate()));
		maximumLoanAmount.setText(String.valueOf(rule.getMaxLoanIndex()));
		includeInterestPartialShareOutCalculation.setChecked(rule.getInterestOnPartialShareout());
		//Disable maximumLoanAmount field once it has been edited
		//at least once
		if(!this.meetingService.isfirstMeeting() && (this.maxLoanIndexEditCount >= 1)) {
			this.maximumLoanAmount.setEnabled(false);
		}
		
		//Disable editing on non constitutional meetings
		if(!this.meetingService.isfirstMeeting()) {
			this.interestRate.setEnabled(false);
			this.includeInterestPartialShareOutCalculation.setEnabled(false);
		}
		return true;
	}

	@Override
	public void clearConstitution() {

		// Deletes the open cycle's constitution only when no loan rules were saved, so one being
		// edited survives.
		if (!editMode) {
			Cycle c = this.cycleService.getOpenCycle(getGroupId().toString());
			constitutionService.DeleteConstitution(c.getCycleNumber(),
					getGroupId().toString());
		}
	}
}
