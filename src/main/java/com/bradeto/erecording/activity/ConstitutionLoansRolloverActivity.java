/*
 * Edits whether loans may be rolled over, the maximum number of rollovers, and whether rollovers
 * recalculate interest or charge a fine, then passes on to the top-up screen. loadActivityData
 * fills the controls from the copy in ErecordingPreference under this class name, or from the
 * saved LoanRules when no copy exists. Both forward and back navigation call SaveData, which
 * stores a new rule with only the rollover fields set back into preferences. After the first
 * meeting every control is disabled.
 */
package com.bradeto.erecording.activity;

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
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.utilities.ErecordingPreference;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;

import roboguice.inject.InjectView;

public class ConstitutionLoansRolloverActivity extends ConstitutionActivityBase {
	@Inject
	ConstitutionService constitutionService;
	@Inject
	CycleService cycleService;
	@Inject
	MeetingService meetingService;

	@InjectView(R.id.max_number_of_rollovers)
	CustomEditText customNumberOfRollover;

	EditText numberOfRollover;

	@InjectView(R.id.allow_rollover)
	ToggleButton allowRollover;
	@InjectView(R.id.recalculate_interest_on_rolled_over_amount)
	ToggleButton intOnRollAmnt;
	@InjectView(R.id.rollover_charge_fine)
	ToggleButton chargefineOnRollover;

	ConstitutionLoansRolloverActivity activity;

	/**
	 * True when saved loan rules exist. It is passed to the top-up screen as the _EditMode extra
	 * and used by clearConstitution.
	 */
	private boolean editMode = false;
	private LoanRules loanRules = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.constloansview2_2);
		this.setActionBarTitle(R.string.allow_roll_over_label_hint);
		this.InstantiateLoansFund();

		activity = this;

	}

	//Method to check Edit Mode.
	public boolean checkEditMode(){
		return editMode;
	}
	
	public boolean validateForm() {
		boolean isValid = true;
		// The rollover count is checked only when rollovers are allowed, since the field is
		// disabled and empty otherwise.
		if(allowRollover.isChecked()){
			if (!EditTextValidator.validate(numberOfRollover,
					getString(R.string.max_number_of_rollovers_errorhint), true,
					1, -2)) {
				isValid = false;
			}
		}
		return isValid;
	}

	public Intent createNextViewIntent() {
		Intent _intent = new Intent(this, ConstitutionLoanTopupActivity.class);

		_intent.putExtra("_EditMode", checkEditMode());
		return _intent;

	}

	public void InstantiateLoansFund() {
		loadActivityData();
	}

	public void gotoOverview(View view) {
		if(!readOnly)
			abortPrompt().show();
		else
			startActivity(new Intent(this, DashBoardActivity.class));
	}

	/**
	 * Toggle handler for allowRollover. Turning it off clears and disables the dependent controls;
	 * turning it on re-enables them. The count is cleared in both branches, so it must be entered
	 * again.
	 */
	public void OnClick(View view) {
		if (!allowRollover.isChecked()) {
			intOnRollAmnt.setEnabled(false);
			intOnRollAmnt.setChecked(false);
			numberOfRollover.setText("");
			numberOfRollover.setEnabled(false);
			chargefineOnRollover.setEnabled(false);
			chargefineOnRollover.setChecked(false);
		} else {
			numberOfRollover.setText("");
			numberOfRollover.setEnabled(true);
			chargefineOnRollover.setEnabled(true);
			intOnRollAmnt.setEnabled(true);
		}
	}

	public void gotoTopUps(View view) {
		if(this.validateForm()){
			this.SaveData();
			startActivity(createNextViewIntent());
			loadForward();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Unlike the interest screen, going back saves first, so values entered here are kept in
		// preferences.
		this.SaveData();
		startActivity(new Intent(this, ConstitutionLoaninterestActivity.class));
		loadBack();
		this.finish();
	}

	private void SaveData() {
		if(!readOnly){
			Cycle c = this.cycleService.getOpenCycle(getGroupId().toString());
			LoanRules rule = null;
			try {
				if (allowRollover.isChecked()) {
					// Interest rate, multiplier and edit count are 0 here, because the interest
					// screen stores those in its own rule.
					rule = LoanRules.getNewLoanRules(getGroupId().toString(),
							c.getCycleNumber(), 0, 0, allowRollover.isChecked(),
							Utils.parseInt(numberOfRollover.getText().toString(),
									0), intOnRollAmnt.isChecked(), false,
							chargefineOnRollover.isChecked(), false, false,
							false, false, 0);
				} else {
					// With rollover off, the field is usually empty after OnClick or loading, so
					// the parsed count is the 0 fallback.
					rule = LoanRules.getNewLoanRules(getGroupId().toString(),
							c.getCycleNumber(), 0, 0, false, Utils.parseInt(
									numberOfRollover.getText().toString(), 0),
							false, false, false, false, false, false, false, 0);
				}
					ErecordingPreference.saveLoanRules(getClass()
							.getName(), this, rule);
				
			} catch (Exception ex) {
				ex.getLocalizedMessage();
			}
		}
	}

	@Override
	public void clearConstitution() {
		if (!editMode) {
			Cycle c = (this.cycleService.getOpenCycle(getGroupId().toString()));
			constitutionService.DeleteConstitution(c.getCycleNumber(),
					getGroupId().toString());
		}
	}

	public boolean loadActivityData() {
		cycleService.getOpenCycle(getGroupId().toString());

		allowRollover.requestFocus();
		numberOfRollover = (EditText) customNumberOfRollover
				.findViewById(R.id.customed_edittext);
		// Starts disabled; it is enabled below only when rollovers are allowed or saved rules are
		// used.
		numberOfRollover.setEnabled(false);

		
		this.loanRules = constitutionService.getLoanRules(getGroupId()
				.toString(), this.getActiveCycleNumber());
		
		if (loanRules != null) {
			editMode = true;
		}

		LoanRules rule = ErecordingPreference.LoadLoanRules(getClass()
				.getName(), this);
		// With no stored copy and no saved rules, the form keeps its defaults and false is
		// returned.
		if (rule == null) {
			if (!editMode)
				return false;
			else {
				rule = loanRules;
				numberOfRollover.setEnabled(true);
			}
		}
		
		allowRollover.setChecked(rule.getAllowRollover());
		// When rollovers are off, the count is blanked and the dependent toggles are disabled,
		// matching what OnClick does.
		if (allowRollover.isChecked()) {
			numberOfRollover.setText(String.valueOf(rule
					.getMaxRolloverAllowed()));
			numberOfRollover.setEnabled(true);
		} else {
			numberOfRollover.setText("");
			numberOfRollover.setEnabled(false);
			chargefineOnRollover.setEnabled(false);
			intOnRollAmnt.setEnabled(false);
		}
		
		intOnRollAmnt.setChecked(rule
				.getInterestonRolloverAmnt());
		chargefineOnRollover.setChecked(rule.getFineAfterExceededRollovers());
		
		//Disable editing on non constitutional meetings
		if(!this.meetingService.isfirstMeeting()) {
			allowRollover.setEnabled(false);
			numberOfRollover.setEnabled(false);
			chargefineOnRollover.setEnabled(false);
			intOnRollAmnt.setEnabled(false);
		}
		return true;
	}
}
