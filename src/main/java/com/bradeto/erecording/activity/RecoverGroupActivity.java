/*
 * Lets a user recover a group by phone number and four-digit PIN. The recover button calls
 * recoverGroup, which validates the fields and first tries a local sign-in. If that sign-in fails
 * and the device is online, it hashes the PIN and starts RecoveryTask behind a progress dialog.
 * The task asks the recover service whether a group exists for that hash and phone, recovers it
 * while feeding percentages into the dialog, and onPostExecute picks the closing message. Success
 * paths end in signIn, which opens the dashboard. The shared dialog field holds whichever custom
 * alert was built last, and that alert's listeners read it to dismiss themselves.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.dao.AppInfoDataSource;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.SignInService;
import com.bradeto.erecording.service.cloud.CloudFactory;
import com.bradeto.erecording.service.cloud.RecoverService;
import com.bradeto.erecording.tasks.TaskPercentageReporter;
import com.bradeto.erecording.utilities.NetworkUtils;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;

import java.util.UUID;

import roboguice.inject.InjectView;

public class RecoverGroupActivity extends BaseAuthenticationActivity {

    /**
     * The lengths are exact in validateScreenInput, so an 11-digit phone or a 5-digit PIN fails
     * just like a short one.
     */
    private static final int PINLENGTH = 4;
    private static final int PHONENUMBER_LENGTH = 10;

    private String phoneNumber;
    private String pin;
    @InjectView(R.id.phone_number_text_2)
    private CustomEditText phoneNumberTxt2;

    @InjectView(R.id.pin_text_2)
    private CustomEditText pinTxt2;

    private EditText phoneNumberTxt;
    private RecoveryTask recoveryTask;
    protected Dialog dialog;

    @Inject
    private AppInfoDataSource appVersionDS;

    /**
     * Set when the base class handles a menu item, so that the next recoverGroup call fetches a
     * fresh recover service from CloudFactory.
     */
    private boolean resetRecoverService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
    }

    @InjectView(R.id.recover_warning_txt)
    private TextView recoverWarningTxt;

    private RecoverService recoverService;
    private EditText pinTxt;

    @Inject
    private SignInService signInService;

    @InjectView(R.id.wrong_pin)
    private TextView wrongPin;

    @Override
    protected void initialiseScreenComponents() {
        context = this;
        recoverService = CloudFactory.getRecoverService(this);
        // CustomEditText wraps an inner EditText with id customed_edittext, and text and errors
        // are read from that inner field.
        phoneNumberTxt = (EditText) phoneNumberTxt2.findViewById(R.id.customed_edittext);
        pinTxt = (EditText) pinTxt2.findViewById(R.id.customed_edittext);
        setActionBarTitle(R.string.recover_group);

        // older databases get a warning before recovering
        if (DatabaseHelper.getInstance().getCurrentDatabaseVersion() < 600) {
            recoverWarningTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void retrieveScreenInput() {
        phoneNumber = phoneNumberTxt.getText().toString();
        pin = pinTxt.getText().toString();
    }

    @Override
    protected void updateCalculatedScreenValues() {

    }

    @Override
    protected boolean validateScreenInput() {
        // Rereads the fields itself, so this gives a current answer even if a caller skipped
        // retrieveScreenInput.
        retrieveScreenInput();
        boolean validForm = true;

        // Hides the wrong-PIN label left over from an earlier failed sign-in before the checks run
        // again.
        wrongPin.setVisibility(View.GONE);

        // Both checks always run, so a 9-digit phone and a 3-digit PIN mark both fields at once
        // instead of stopping at the first.
        if (phoneNumber.length() != PHONENUMBER_LENGTH) {
            phoneNumberTxt.setError(getString(R.string.phone_number_errorhint));
            validForm = false;
        }

        if (pin.length() != PINLENGTH) {
            pinTxt.setError(getString(R.string.pin_errorhint));
            validForm = false;
        }

        return validForm;
    }

    private void recoverGroup() {
        retrieveScreenInput();
        if (validateScreenInput()) {
            // If a local sign-in with these values works, the group is already on the device, so
            // recovery is skipped and the user is offered a sign-in instead.
            boolean success = signInService.signIn(phoneNumber, pin);

            if (success) {
                groupExistMessage().show();
                return;
            }

            if (resetRecoverService) {
                recoverService = CloudFactory.getRecoverService(this);
            }

            if (NetworkUtils.isOnline(this)) {
                // Only the SHA-512 hash of the PIN goes to the task, and the array order (hash,
                // then phone) must match params[0] and params[1] in doInBackground.
                String pinHash = Sha512Hash.INSTANCE.encodeToSha512(pin);
                // showDialog makes onCreateDialog build pDialog, which the task's progress and
                // post-execute callbacks use, so this has to happen before execute.
                showDialog(PROGRESS_BAR_TYPE);
                recoveryTask = new RecoveryTask();

                recoveryTask.execute(new String[]{pinHash, phoneNumber});

            } else {
                Utils.showInternetMessage("", "", null, "", this);
            }
        }
    }

    @Inject
    private GroupService groupService;

    public Dialog groupExistMessage() {
        // Yes signs in with the values still in the fields and closes this screen, while No goes
        // back to the recover screen and closes this one.
        View.OnClickListener proceed = new View.OnClickListener() {
            public void onClick(View v) {
                signIn();
                finish();
                dialog.dismiss();
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {
            public void onClick(View v) {
                showRecoverGroupScreen();
                finish();
                dialog.dismiss();
            }
        };

        dialog = Utils.showCustomModalAlertDialog(
                getString(R.string.recover_group),
                getString(R.string.cannot_recover_group), R.string.yes, proceed,
                R.string.no, cancel, false, activity);

        return dialog;
    }

    public void signIn() {
        if (validateScreenInput()) {
            // dateError is inherited, and while it is set the button does nothing.
            if (!dateError) {
                boolean result = signInService.signIn(phoneNumberTxt
                        .getText().toString(), pinTxt.getText().toString());

                // On success the dashboard opens and this screen closes; on failure the wrong-PIN
                // label fades in until the next validation hides it.
                if (result) {
                    startActivity(new Intent(this, DashBoardActivity.class));
                    loadForward();
                    finish();
                } else {
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
                    wrongPin.setVisibility(View.VISIBLE);
                    wrongPin.startAnimation(fadeInAnimation);
                }
            }
        }
    }

    public static final int PROGRESS_BAR_TYPE = 0;
    private ProgressDialog pDialog;

    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case PROGRESS_BAR_TYPE:
                // A determinate 0–100 horizontal bar matches the percentages the task publishes,
                // and it can't be cancelled by the user while recovery runs.
                pDialog = new ProgressDialog(this);
                pDialog.setMessage(getString(R.string.wait_message));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                return pDialog;

            default:
                return null;
        }
    }


    /**
     * Plain message overload, used for both failure outcomes of the task.
     */
    protected void showRecoverResponseMessage(String results) {
        Utils.showMessage(getString(R.string.recovery_result), results, this);
    }

    /**
     * Builds the dialog shown after a group was recovered successfully.
     */
    protected Dialog showRecoverResponseMessage(final Group group) {

        // Proceed tries signIn with the fields still filled in, so a failed sign-in keeps the user
        // here with the wrong-PIN label shown.
        View.OnClickListener signInListener = new View.OnClickListener() {

            public void onClick(View v) {
                signIn();
                dialog.dismiss();
            }
        };

        // Cancel sends the user to the splash screen instead of signing in.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, SplashScreenActivity.class));
                finish();
                dialog.dismiss();
            }
        };


        dialog = Utils.showCustomModalAlertDialog(
                getString(R.string.recovery_result),
                String.format(getString(R.string.recovery_result_details),
                        group.getName()), R.string.proceed, signInListener,
                R.string.cancel, cancelListener, false, context);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recover_group_btn:
                recoverGroup();
                break;
            case R.id.cancel_btt:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // goBackClazz comes from the base class, and finishing drops this screen from the back
        // stack.
        startActivity(new Intent(this, goBackClazz));
        finish();
    }

    @Override
    public InitialModes initialMode() {
        return InitialModes.NoGroup;

    }

    @Override
    protected int getLayout() {
        return R.layout.recover_group_activity;
    }

    /**
     * Fields are written by doInBackground on the worker thread and read afterwards by
     * onPostExecute on the UI thread.
     */
    class RecoveryTask extends AsyncTask<String, Integer, Boolean> implements
            TaskPercentageReporter {
        private Group group = null;
        private UUID groupId;
        private boolean recoveryResult = false;
        private String progressText;
        private boolean recoverGroupExists = false;

        @Override
        protected Boolean doInBackground(String... params) {

            return recoverGroup(params[0], params[1]);

        }

        public boolean recoverGroup(String hashedPin, String phone) {
            boolean result = false;

            progressText = getString(R.string.recovering_group);

            // A null id means no group matches this hash and phone: the bar jumps to 100 and
            // recoverGroupExists stays false, so onPostExecute shows group_not_exists.
            groupId = recoverService.checkGroupExists(hashedPin, phone);

            if (groupId == null) {
                publishProgress(100);
                recoverGroupExists = false;
                recoveryResult = false;
            } else {
                recoverGroupExists = true;
                // Passing this as the reporter lets the service call reporProgress, which goes
                // through publishProgress so each percentage reaches the dialog on the UI thread.
                recoveryResult = recoverService.recoverGroup(groupId, this);
                publishProgress(100);
                result = recoveryResult;
            }

            return result;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progressText is set at the start of recoverGroup, before any publishProgress call,
            // so the message is ready on the first update.
            pDialog.setMessage(progressText);
            pDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {

            pDialog.dismiss();

            // A failure with recoverGroupExists true means the group was found but recovery
            // failed, so error_recovering_group is shown; otherwise group_not_exists.
            if (!success) {
                if (recoverGroupExists) {
                    showRecoverResponseMessage(getString(R.string.error_recovering_group));
                } else {
                    showRecoverResponseMessage(getString(R.string.group_not_exists));
                }

            } else {
                // After recovery succeeds, the group is read back from local storage by its UUID
                // string so its name can go in the result dialog.
                group = groupService.getGroup(groupId
                        .toString());
                showRecoverResponseMessage(group).show();
            }


        }

        @Override
        public void reporProgress(int percentage) {
            // use this to report all progress to the progress bar
            publishProgress(percentage);


        }

    }

    /**
     * A replaced service is kept until a handled menu item sets resetRecoverService, and after
     * that recoverGroup swaps in the factory's service.
     */
    public void setRecoverService(RecoverService service) {
        this.recoverService = service;
    }

    @Override
    public boolean processMenuClick(MenuItem item) {
        if (super.processMenuClick(item)) {
            resetRecoverService = true;
        }
        // Always reports the click as handled, whether or not the base class used it.
        return true;
    }


}
