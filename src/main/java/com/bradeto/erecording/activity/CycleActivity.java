/*
 * Creates a new savings cycle for the current group from a cycle number and a start date, then
 * offers to set up the constitution. The save button calls createCycle, which runs validateForm,
 * getNewCycleInstance and openNewlyCreatedCycle in that order. Any failure after validation passes
 * ends in the error dialog. On success, the previous cycle number picks one of two modal dialogs,
 * which share the dialog field and the preCycleNumber value. Every exit path starts a new screen
 * and finishes this one.
 */
package com.bradeto.erecording.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.CycleStatus;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class CycleActivity extends ActivityBase {
	@InjectView(R.id.cycle_no)
	CustomEditText custom_cyclenumber;
	@InjectView(R.id.cycle_startdate)
	CustomDateField dateStarted;
	@Inject
	CycleService cycleService;
	@Inject
	ConstitutionService constitutionService;
	EditText cyclenumber;
	/**
	 * Holds whichever constitution dialog was built last; the click listeners dismiss it through
	 * this field, so it must be assigned before any button can be pressed.
	 */
	private Dialog dialog;
	private CycleActivity activity;
	/**
	 * Set by openNewlyCreatedCycle and read later by the reuse dialog's Yes listener as the cycle
	 * to clone from; a value of 0 or less means there is no earlier cycle to reuse.
	 */
	long preCycleNumber = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cycle2);
		setActionBarTitle(R.string.cycle_header);
		activity = this;
		
		// The plain EditText inside the custom view is the one that is read, validated and given
		// errors.
		cyclenumber = (EditText) custom_cyclenumber.findViewById(R.id.customed_edittext);

		EditText date_edit_text = (EditText) dateStarted.findViewById(R.id.custom_date_field);
		// Revalidates the start date on every keystroke and pushes the result to the field's
		// listener, so errors appear while typing and not only on save.
		date_edit_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, dateStarted, true, true, false, R.string.creation_date_errorhint);
				dateStarted.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * This is invoked when Save button is clicked: validate the form, get
	 * entered values form the view create cycle call open cycle service
	 * 
	 * @param view
	 */
	public void createCycle(View view) {
		// A form that fails validation stops here with its errors shown. After that, a null cycle
		// from getNewCycleInstance or a failed openCycle both end in the error dialog.
		if (validateForm()) {
			Cycle cycle = getNewCycleInstance();
			boolean success = openNewlyCreatedCycle(cycle);
			if (!success) {
				somethingWentWrong();
			}
		}
	}

	/**
	 * validate text boxes
	 * 
	 * @return true if validation succeed else false
	 */
	public boolean validateForm() {
		boolean validForm = true;
		String on_error_cycle_number = getString(R.string.cycle_number_errorhint);

		// A failed check only clears validForm, so the date is still checked and both errors can
		// show at once.
		if (!EditTextValidator.validate(cyclenumber, on_error_cycle_number, true, 1, -2)) {
			validForm = false;
		}
		CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this, dateStarted, true, true, false, R.string.creation_date_errorhint);
		dateStarted.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
		if (!validation.isValid()) {
			validForm = false;
		}
		// The database lookup runs only when both field checks passed. Any status other than
		// Invalid counts as a cycle number that is already taken for this group.
		if (validForm) {
			CycleStatus cyclestatus = cycleService.checkCycle(Long.valueOf(cyclenumber.getText().toString()), getGroupUUID().toString());
			if (cyclestatus != CycleStatus.Invalid) {
				cyclenumber.setError(getString(R.string.cycle_number_exists));
				validForm = false;
			}
		}

		return validForm;

	}

	/**
	 * get a new {@link Cycle} instance from TextView entered values.
	 * 
	 * @return a new {@link Cycle} instance.
	 */
	public Cycle getNewCycleInstance() {
		Cycle newCycle = null;
		// The date field is formatted and then parsed back with the same FORMAT1 to get a
		// Calendar; its epoch milliseconds become the cycle start date.
		String dateStartedStr = DateUtil.getDateInFormat(dateStarted, DateUtil.FORMAT1);
		Calendar dt = DateUtil.getCalender(dateStartedStr, DateUtil.FORMAT1);
		// Any exception is only logged, and null is returned; openNewlyCreatedCycle treats that
		// null as a failed save.
		try {
			newCycle = Cycle.getNewCycle(Long.valueOf(cyclenumber.getText().toString()), dt.getTime().getTime(), getGroupUUID().toString());
		} catch (Exception e) {
			Log.d("TAG", e.getMessage());
		}
		return newCycle;
	}

	/**
	 * save new cycle to database
	 * 
	 * @param cycle
	 *            new cycle instance
	 * @return true if save has succeeded.
	 */
	public boolean openNewlyCreatedCycle(Cycle cycle) {
		boolean success = false;
		if (cycle != null) {
			success = cycleService.openCycle(cycle);
		}
		if (success) {
			// The assignment stores the previous cycle number for the reuse listener. For example,
			// 3 gives the reuse-or-new dialog and 0 gives the first-constitution dialog.
			if ((preCycleNumber = cycleService.getPreviousCycleNumber(getGroupUUID().toString())) > 0) {
				createOrReuseConstitution().show();
			} else {
				createFirstConstitution().show();
			}
		}
		return success;
	}

	/**
	 * Yes opens the constitution screen and closes this one; No goes straight to the dashboard.
	 */
	public Dialog createFirstConstitution() {
		View.OnClickListener proceed = new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(activity, ConstitutionInformation.class));
				loadForward();
				finish();
				dialog.dismiss();
			}
		};
		View.OnClickListener cancel = new View.OnClickListener() {
			public void onClick(View v) {
				goToOverviewPage();
				dialog.dismiss();
			}
		};
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.cycle_saved), getString(R.string.create_consitution_option), R.string.yes, proceed, R.string.no,
				cancel, false, activity);
		return dialog;
	}

	public Dialog createOrReuseConstitution() {
		View.OnClickListener proceed = new View.OnClickListener() {
			public void onClick(View v) {
				// reuse the previous cycle's constitution, then go to the overview page
				constitutionService.cloneConstitution(getGroupUUID().toString(), preCycleNumber, getActiveCycleNumber());
				goToOverviewPage();
				dialog.dismiss();
			}
		};

		View.OnClickListener cancel = new View.OnClickListener() {
			public void onClick(View v) {
				// not reused, so open the constitution screen to create a new one
				startActivity(new Intent(activity, ConstitutionInformation.class));
				loadForward();
				finish();
				dialog.dismiss();
			}
		};

		dialog = Utils.showCustomModalAlertDialog(getString(R.string.reuse_constitution_title), getString(R.string.reuse_constitution_message), R.string.yes,
				proceed, R.string.no, cancel, false, activity);
		return dialog;
	}

	/**
	 * when something is wrong, this will show alert dialog
	 */
	@Override
	public void somethingWentWrong() {
		// The dialog cannot be cancelled by touching outside it; the single OK button has no
		// listener and only closes it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.something_wrong_title).setMessage(R.string.add_new_cycle_went_wrong)
				.setCancelable(false).setNegativeButton(R.string.ok, null).create();
		alertDialog.show();
	}
	/**
	 * Back press returns to the overview page
	 * 
	 */
	@Override
	public void onBackPressed() {
			// Back does not pop the activity stack; it opens the dashboard and finishes this
			// screen.
			goToOverviewPage();
			
	}
	/**
	 * Starts the dashboard, runs the base class's back transition, then finishes so this screen is
	 * not left underneath.
	 */
	public void goToOverviewPage() {
		startActivity(new Intent(this, DashBoardActivity.class));
		loadBack();
		finish();
	}
}
