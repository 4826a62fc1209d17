/*
 * Base for sign-in style screens. onCreate turns off the sign-in requirement, inflates the
 * subclass layout and lets the subclass wire its views. It then warns when development mode is on.
 * Language buttons store a language code, apply it to the app's resources and call updateUI. Other
 * buttons open the recover-group or registration screen. The options menu opens a dialog that
 * edits the server address and port saved under "sync_path". checkDate stops sign-in and sends the
 * user to date settings when the device clock is earlier than a stored date.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase2;
import com.bradeto.erecording.framework.Settings;
import com.bradeto.erecording.framework.SettingsImpl;
import com.bradeto.erecording.utilities.ErecordingPreference;
import com.bradeto.erecording.utilities.Utils;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public abstract class BaseAuthenticationActivity extends ActivityBase2 {
    private static final String TAG = SplashScreenActivity.class.getName();
    public enum InitialModes {
        SignIn, NoGroup
    }

    protected static Class<?> goBackClazz;
    private Locale myLocale;
    private Dialog options;
    private EditText portTxt = null;
    private EditText addressTxt = null;
    protected EditText phoneNumberTxt, pinTxt;
    protected Context context;
    private Settings settings;
    protected boolean dateError = false;

    @InjectView(R.id.recover_group_btn)
    protected Button recoverGroupBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs so the parent sees it during creation.
        requiresSignIn = false;
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Subclasses must set context here, because the development-mode check below uses it.
        initialiseScreenComponents();
        settings = new SettingsImpl();

        if (settings.isDevelopmentMode(context)) {
            showMessage("DEVMODE=ON, THIS VERSION IS NOT FOR RELEASE!");
        }
    }

    @Override
    protected void initialiseScreenComponents() {
        // Default implementation does nothing
    }

    @Override
    protected void retrieveScreenInput() {
        // Default implementation does nothing
    }

    @Override
    protected void updateCalculatedScreenValues() {
        // Default implementation does nothing
    }

    /**
     * Returns false by default, so a subclass that does not override it never passes validation.
     */
    @Override
    protected boolean validateScreenInput() {
        // Default implementation does nothing
        return false;
    }

    protected abstract int getLayout();
    public abstract InitialModes initialMode();

    /**
     * Stores the code under "Language" in the private "CommonPrefs" file; commit writes it
     * synchronously.
     */
    public void saveLocale(String lang) {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }

    public void changeLanguage(String lang) {
        // An empty code is ignored; a null code would throw here.
        if (lang.equalsIgnoreCase("")) {
            return;
        }

        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Once the resources carry the new locale, later getString calls return the new language,
        // which updateUI relies on.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        updateUI();
    }

    public void updateUI() {
        MenuItem optionMenu = menu.findItem(R.id.options);
        optionMenu.setTitle(getString(R.string.options));

        MenuItem aboutMenu = menu.findItem(R.id.about);
        aboutMenu.setTitle(getString(R.string.about));

        activity.invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale after a configuration change so the system configuration
        // does not switch the texts back.
        if (myLocale != null) {
            newConfig.locale = myLocale;
            Locale.setDefault(myLocale);
            getBaseContext().getResources().updateConfiguration(newConfig,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnglish:
                // The code goes through SplashScreenActivity's static holder, then is read back
                // from it.
                SplashScreenActivity.setLocaleLanguage("en");
                changeLanguage(SplashScreenActivity.getLocaleLanguage());
                break;
            case R.id.btnKinyarwanda:
                SplashScreenActivity.setLocaleLanguage("rw");
                changeLanguage(SplashScreenActivity.getLocaleLanguage());
                break;
            case R.id.recover_group_btn:
                showRecoverGroupScreen();
                break;
            case R.id.register_new_btn:
                showRegisterNewGroup();
                break;
            default:
                break;
        }
    }

    public void showRecoverGroupScreen() {
        Intent intent = new Intent(context, RecoverGroupActivity.class);
        intent.putExtra(Extra.recover_group_mode.name(),true);
        startActivity(intent);
        finish();
    }

    public void showRegisterNewGroup() {
        startActivity(new Intent(context, RegistrationInformation.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private View.OnClickListener customDialogUpdateOnClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            try {
                String address = addressTxt.getText().toString();
                String port = portTxt.getText().toString();
                String path ="";

                String defaultServiceURL = context.getString(R.string.service_url);
                if (address.startsWith("http://")) {
                    String folderName = defaultServiceURL.split("/")[3];
                    path = StringUtils.trim(address) + ":" + port + "/" + folderName + "/";
                } else {
                    String folderName = defaultServiceURL.split("/")[3];
                    path = "http://" + StringUtils.trim(address) + ":" + port + "/" + folderName + "/";
                }

                ErecordingPreference.setUrl("sync_path", context, path);
                options.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private void createSettingsDialog() {

        options = new Dialog(context, R.style.CustomDialog);
        options.setContentView(R.layout.settings);
        options.setTitle(getString(R.string.options));


        String [] array = ErecordingPreference.getUrl("sync_path",
                context).split(":");
        String address = array[0] + ":" + array[1];

        addressTxt=(EditText)options.findViewById(R.id.addressedittext);
        addressTxt.setText(address);

        portTxt=(EditText)options.findViewById(R.id.portedittext);
        String port = "";
        // In development mode the port field is left empty and the third part is never read.
        if(!settings.isDevelopmentMode(context)) {
            port = array[2].split("/")[0];
            portTxt.setText(port);
        }

        Button dismissOk = (Button) options.findViewById(R.id.dialogdismissOk);
        Button dismissKo = (Button) options.findViewById(R.id.dialogdismissKo);

        dismissOk.setOnClickListener(customDialogUpdateOnClickListener);
        dismissKo.setOnClickListener(customDialogDismissOnClickListener);

        options.show();
    }

    private View.OnClickListener customDialogDismissOnClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            options.dismiss();
        }
    };

    protected void checkDate() {
        // When the current time is earlier than the stored date, dateError is set and a modal
        // dialog offers the date settings; choosing it also finishes this activity.
        long datetime = ErecordingPreference.getDate(this);
        if (Utils.getTime() < datetime) {
            dateError = true;
            DialogInterface.OnClickListener posAction = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS), 0);
                    BaseAuthenticationActivity.this.finish();
                }
            };

            Utils.showModalDialog("Alert!", getString(R.string.datetime_alert), 0, getString(R.string.datetime_adjust), posAction,
                    "", this);
        }
    }

    @Override
    public boolean processMenuClick(MenuItem item) {
        Log.d(TAG, "@Override: processMenuClick: " + item.getTitle());

        switch (item.getItemId()) {
            case R.id.options:
                createSettingsDialog();
                break;

            case R.id.about:
                about();
                break;
            default:
                Log.v(TAG, "UNDEFINED LISTENER: " + item.getTitle());

                break;
        }

        // The parent also gets the click, and the method always reports it as handled.
        super.processMenuClick(item);
        return true;
    }

    private void about() {
        AboutDialog about = new AboutDialog(this);
        about.setTitle("about e-Recording");
        about.show();
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.about;
    }
}
