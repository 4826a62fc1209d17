/*
 * Registers a new group from a name, phone number, group type and a PIN entered twice. The
 * register button runs showRegisterInCloud, which builds a Group, validates every field and
 * rejects a phone number already used on the device. Otherwise it starts
 * VerifyPhoneNumberOnlineTask, which asks the group REST service about the number in the
 * background. A non-error reply leads to finalizeLocalRegistration, which stores the group and
 * opens GroupFullRegistration with the new local id. Error paths show custom alerts through the
 * shared dialog field, whose listeners dismiss it. An alert also appears when the activity is
 * created while offline.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.RegisterGroupService;
import com.bradeto.erecording.service.cloud.CloudFactory;
import com.bradeto.erecording.service.cloud.GroupRestService;
import com.bradeto.erecording.service.cloud.Response;
import com.bradeto.erecording.utilities.NetworkUtils;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomedLabelSpinner;

import java.io.IOException;
import java.util.ArrayList;

import org.springframework.web.client.HttpClientErrorException;

import roboguice.inject.InjectView;

public class RegisterGroup extends ActivityBase {

	private static final String TAG = RegisterGroup.class.getName();

	private static final int PIN_LENGTH = 4;
	private static final int PHONE_NUMBER_LENGTH = 10;
	private static final String TEST_GROUP = "Test";
	private static final String LIVE_GROUP = "Live";

	@Inject 
	private GroupService groupService;

	private ProgressDialog verifyNumberDialog;

	private VerifyPhoneNumberOnlineTask verifyPhoneNumberOnlineTask;

	@InjectView(R.id.phone_number_text) 
	private CustomEditText phoneNumberTxt;

	@InjectView(R.id.group_name) 
	private CustomEditText groupNameTxt ;

	@InjectView(R.id.group_type) 
	private CustomedLabelSpinner  groupType; 

	@InjectView(R.id.pin_text) 
	private EditText pinTxt;

	@InjectView(R.id.repeat_pin_text) 
	private EditText pinTxt2;

	@Inject 
	private RegisterGroupService registerGroupService;

	protected Dialog dialog;

	private Group group;
	private String pin;
	private RegisterGroup activity = this;
	private GroupRestService groupRestService;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_group2);
		setActionBarTitle(R.string.register_group);
		// Fetched once here, and setGroupRestService can replace it before the next task is
		// created.
		groupRestService = CloudFactory.getGroupRestServiceContract(this);
		populateGroupTypeSpinner();
		if(!(NetworkUtils.isOnline(this))){
			showInternetAlert().show();
		}
	}


	/**
	 * Position 0 is a placeholder, so the types sit at 1 and 2; showRegisterInCloud subtracts one
	 * (Test 0, Live 1, placeholder -1) and validateFields rejects position 0.
	 */
	private void populateGroupTypeSpinner() {
		ArrayList<String> groupTypes = new ArrayList<String>();
		groupTypes.add("Select Group Type");
		groupTypes.add(TEST_GROUP);
		groupTypes.add(LIVE_GROUP);
		SpinnerAdapter groupTypeSpinnerAdapter = new SpinnerAdapter(this, R.layout.custom_spinner_list, groupTypes);
		groupType.setAdapter(groupTypeSpinnerAdapter);
	}

	/**
	 * OK leaves for the splash screen and closes this one; Cancel only dismisses, so the form
	 * stays usable offline.
	 */
	public Dialog showInternetAlert() {
		View.OnClickListener proceed = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(activity, SplashScreenActivity.class));
				finish();
				dialog.dismiss();
			}
		};

		View.OnClickListener cancel = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.internet_connection), getString(R.string.internet_information),
				R.string.ok, proceed, R.string.cancel, cancel, true, activity);
		return dialog;

	}




	public void showRegisterInCloud(View view) {
		EditText _groupNameTxt = (EditText)groupNameTxt.findViewById(R.id.customed_edittext);
		EditText _phoneNumberTxt = (EditText)phoneNumberTxt.findViewById(R.id.customed_edittext);

		// The group is built before validation, so the phone number it holds is what both the
		// local check and the background task use.
		group = Group.getNewGroup(_groupNameTxt.getText().toString(),
				_phoneNumberTxt.getText().toString());
		// The group type is stored even for the placeholder row, but validateFields blocks that
		// case before anything is registered.
		group.setGroupType(groupType.getSelectedItemPosition() - 1); //minus 1 because of the Select Option label in the spinner
		pin = pinTxt.getText().toString();

		// validate correctly filled fields
		if(validateFields()){

			/** checking phone number exists locally **/
			if (registerGroupService.phoneNumberInUse(group.getPhoneNumber())) {
				showPhoneNumberExistsDialog();
			} else {

				// A new task is built on each valid click, since an AsyncTask runs only once; it
				// reads the activity's group field when it runs.
				verifyPhoneNumberOnlineTask = new  VerifyPhoneNumberOnlineTask(groupRestService);
				verifyPhoneNumberOnlineTask.execute();

			}
		}


	}

	/**
	 * Every check runs and either sets or clears its own error, so stale messages from an earlier
	 * attempt disappear as fields are fixed.
	 */
	public boolean validateFields() {
		boolean isValid = true;

		// validate phone number text
		if(phoneNumberTxt.getEditText().getText().toString().length() != PHONE_NUMBER_LENGTH){
			phoneNumberTxt.getEditText().setError(getString(R.string.phone_number_errorhint));
			isValid = false;
		} else {
			phoneNumberTxt.getEditText().setError(null);
		}

		// validate group name text
		if(groupNameTxt.getEditText().getText().toString().length() == 0) {
			groupNameTxt.getEditText().setError(getString(R.string.group_name_errorhint));
			isValid = false;
		} else {
			groupNameTxt.getEditText().setError(null);
		}

		// validate pin
		if(pinTxt.getText().toString().length() != PIN_LENGTH) {
			pinTxt.setError(getString(R.string.pin_errorhint));
			isValid = false;
		} else {
			pinTxt.setError(null);
		}

		// validate pin 2
		if(pinTxt2.getText().toString().length() != PIN_LENGTH) {
			pinTxt2.setError(getString(R.string.pin_errorhint));
			isValid = false;
		} else {
			pinTxt2.setError(null);
		}

		//checking if pin matches pin re-entered
		if(!pinTxt2.getText().toString().equals(pinTxt.getText().toString())) {
			pinTxt2.setError(getString(R.string.pin_notmatching_errorhint));
			isValid = false;
		} else {
			pinTxt2.setError(null);
		}
		//checking if group type is selected
		if(groupType.getInner().getSelectedItemPosition()==0){
			// This shows the error label. A valid selection hides it again.
			groupType.getErrorLabel().setVisibility(View.VISIBLE);
			isValid = false;
		} else {
			groupType.getErrorLabel().setVisibility(View.GONE);
		}

		return isValid;
	}


	/**
	 * Wipes the group for the inherited getGroupId; any exception is only logged at debug level,
	 * and navigation to the splash screen goes ahead.
	 */
	public void showSignIn(View view) {

		// wipe the group; failures are only logged
		try{
			groupService.wipeGroup(getGroupId());
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}

		startActivity(new Intent(this, SplashScreenActivity.class));
		finish();

	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SplashScreenActivity.class));
		finish();
	}

	private void finalizeLocalRegistration() {
		// The check treats -1 as failure, and any other value is passed to GroupFullRegistration
		// as the "LocalID" extra.
		long groupId = registerGroupService.register(group, pin);

		if (groupId != -1) {
			Intent intent = new Intent(activity, GroupFullRegistration.class);

			Bundle bundle = new Bundle();
			bundle.putLong("LocalID", groupId);
			intent.putExtras(bundle);

			activity.startActivity(intent);
			finish();
		} else {
			// On failure both the inherited somethingWentWrong and the custom dialog run.
			somethingWentWrong();
			somethingWentWrongDialog().show();
		}

	}

	/**
	 * Builds the dialog shown when the local registration fails.
	 */
	public Dialog somethingWentWrongDialog() {
		// Both buttons only dismiss, leaving the filled form as it was.
		View.OnClickListener proceed = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		};

		View.OnClickListener cancel = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog = Utils.showCustomModalAlertDialog(
				getString(R.string.something_wrong_title),
				getString(R.string.something_wrong_message), R.string.close,
				proceed, R.string.cancel, cancel, true, activity);
		return dialog;

	}

	/**
	 * Overload with no message, which leads to the title and body both being phone_number_exists.
	 */
	private void showPhoneNumberExistsDialog() {
		EditText _phoneNumberTxt = (EditText) phoneNumberTxt.findViewById(R.id.customed_edittext);
		_phoneNumberTxt.setError(getString(R.string.phone_number_exists));

		phoneNumberExistsDialog(null).show();
	}

	/**
	 * Overload used with the server's error text, which goes on the phone field and into the
	 * dialog.
	 */
	private void showPhoneNumberExistsDialog(String errorMessage) {
		EditText phoneNumberET = (EditText) phoneNumberTxt.findViewById(R.id.customed_edittext);

		phoneNumberET.setError(errorMessage);

		phoneNumberExistsDialog(errorMessage).show();
	}

	public Dialog phoneNumberExistsDialog(String errorMessage) {
		final String error;
		final String title;

		// A non-null message, such as one from the verification reply, gets the generic Error
		// title; null falls back to the phone-exists text.
		if (errorMessage != null) {
			error = errorMessage;
			title = getString(R.string.Error);
		} else {
			error = getString(R.string.phone_number_exists);
			title = getString(R.string.phone_number_exists);
		}

		// Yes gives up and goes to the splash screen; No keeps the form and puts the error text
		// back on the phone field.
		View.OnClickListener proceed = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, SplashScreenActivity.class));
				finish();
				dialog.dismiss();
			}
		};

		final String capturedError = error;

		View.OnClickListener cancel = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText _phoneNumberTxt = (EditText) phoneNumberTxt.findViewById(R.id.customed_edittext);
				_phoneNumberTxt.setError(capturedError);
				dialog.dismiss();
			}
		};
		dialog = Utils.showCustomModalAlertDialog(title, error, R.string.yes, proceed, R.string.no, cancel,
				false, activity);
		return dialog;

	}

	private final class VerifyPhoneNumberOnlineTask extends AsyncTask<Void, String, Response<String>> {

		private GroupRestService groupRestService;

		private VerifyPhoneNumberOnlineTask(GroupRestService groupRestService) {
			this.groupRestService = groupRestService;
		}

		@Override
		protected void onPreExecute() {
			// Built in onPreExecute on the UI thread, so it is showing before the request starts;
			// it is indeterminate and not cancellable.
			verifyNumberDialog = new ProgressDialog(activity);
			verifyNumberDialog.setTitle(R.string.phone_number_verification_title);
			verifyNumberDialog.setMessage(getString(R.string.phone_number_verification_title));
			verifyNumberDialog.setCancelable(false);
			verifyNumberDialog.setIndeterminate(true);

			verifyNumberDialog.show();
		}

		@Override
		protected Response<String> doInBackground(Void... params) {
			Response<String> response;

			try {
				// Reads the activity's group from the worker thread, which means it uses the group
				// built on the click that started this task.
				Group currentGroup = group;
				response = groupRestService.verifyPhoneNumber(currentGroup.getPhoneNumber());

			} catch (Exception ex) {
				String errorMessage;
				errorMessage = getString(R.string.service_error);

				if (ex instanceof IOException || ex instanceof HttpClientErrorException) {
					errorMessage = getString(R.string.connection_problem);
				}

				response = new Response<String>(true, errorMessage, "Exception");
			}

			return response;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Response<String> results) {

			try {
				// A failure while dismissing is logged and does not stop the result from being
				// handled below.
				verifyNumberDialog.dismiss();
				verifyNumberDialog = null;
			} catch (Exception ex) {
				Log.e(TAG, Log.getStackTraceString(ex));
			}

			// A null result only calls somethingWentWrong; an error reply shows its message in the
			// phone-number dialog; anything else goes on to local registration.
			if (results == null) {
				somethingWentWrong();
			} else {
				if (results.isError()) {
					showPhoneNumberExistsDialog(results.getMessage());
				} else {
					finalizeLocalRegistration();
				}
			}
		}
	}

	/**
	 * Both setters replace collaborators that showRegisterInCloud and finalizeLocalRegistration
	 * use afterwards.
	 */
	public void setGroupRestService(GroupRestService groupRestService) {
		this.groupRestService = groupRestService;

	}

	public void setRegisterGroupService(RegisterGroupService registerGroupService) {
		this.registerGroupService = registerGroupService;

	}

}
