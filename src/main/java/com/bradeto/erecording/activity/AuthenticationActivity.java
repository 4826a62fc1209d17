/*
 * Sign-in screen for a group member, built on BaseAuthenticationActivity's setup hooks. It clears
 * the session while setting up its views. It checks that the phone number has exactly 10
 * characters and the PIN exactly 4. It then asks SignInService to sign in. On success it records a
 * backup-check result code in the session and opens the dashboard; on failure it fades in a
 * wrong-PIN message. updateUI reloads every label after a language change.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.enums.ResultCode;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.service.SignInService;

import roboguice.inject.InjectView;

public class AuthenticationActivity extends BaseAuthenticationActivity {
    private static final int PINLENGTH = 4;
    private static final int PHONENUMBER_LENGTH = 10;

    private TextView wrongPin;
    private EditText phoneNumberTxt;
    private EditText pinTxt;

    @Inject
    private SignInService signInService;

    @InjectView(R.id.register_new_btn)
    private RelativeLayout registerGroupBtn;

    @InjectView(R.id.register_icon_text)
    private TextView registerGroupBtnText;

    @InjectView(R.id.sign_in_btn)
    private Button signInBtn;

    @InjectView(R.id.sing_in_label)
    private TextView singInLabel;
    
    @InjectView(R.id.btnEnglish)
    private ImageButton btnEn;

    @InjectView(R.id.btnKinyarwanda)
    private ImageButton btnKinyarwanda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialiseScreenComponents() {
        setActionBarTitle(R.string.sign_in);
        // Clears any earlier session each time the screen is set up, so a previous sign-in does
        // not carry over.
        ErApplication.session().remove();

        wrongPin = (TextView) findViewById(R.id.wrong_pin);
        phoneNumberTxt = (EditText) findViewById(R.id.phone_number_text);
        pinTxt = (EditText) findViewById(R.id.pin_text);
        // Must be set here: the base onCreate uses context for the development-mode check right
        // after this method returns.
        context = AuthenticationActivity.this;

        // These base-class fields are separate from this class's fields of the same name;
        // assigning both lets base code reach the same views.
        super.phoneNumberTxt = phoneNumberTxt;
        super.pinTxt = pinTxt;
        // goBackClazz is static, so this value is shared by every instance.
        super.goBackClazz = getClass();
    }

    @Override
    protected void retrieveScreenInput() {
    }

    @Override
    protected void updateCalculatedScreenValues() {
    }

    @Override
    protected boolean validateScreenInput() {
        boolean validForm = true;

        // Hidden at each attempt so a message from an earlier failed sign-in does not linger.
        wrongPin.setVisibility(View.GONE);

        // Validations for phone number
        if (phoneNumberTxt.getText().toString().length() != PHONENUMBER_LENGTH) {
            phoneNumberTxt.setError(getString(R.string.phone_number_errorhint));
            validForm = false;
        }

        // Validations for pin number
        String pin = pinTxt.getText().toString();
        if (pin.length() != PINLENGTH) {
            pinTxt.setError(getString(R.string.pin_errorhint));
            validForm = false;
        }

        return validForm;
    }

    @Override
    public InitialModes initialMode() {
        return InitialModes.SignIn;
    }

    public void signIn() {
        // dateError is set by the base checkDate when the device clock is earlier than a stored
        // date, which blocks sign-in.
        if (validateScreenInput() && !dateError) {
            boolean success = signInService.signIn(phoneNumberTxt.getText().toString(),
                                                 pinTxt.getText().toString());

            if (success) {
                // The result code is stored in the session before the dashboard opens.
                ErApplication.session().addResultCode(ResultCode.BACKUP_CHECK_REQUIRED);

                startActivity(new Intent(AuthenticationActivity.this, DashBoardActivity.class));
                loadForward();
                finish();
            }
            else {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
                wrongPin.setVisibility(View.VISIBLE);
                wrongPin.startAnimation(fadeInAnimation);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handles the language, recover-group and register buttons first; this switch
        // only adds sign-in.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.sign_in_btn:
                signIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateUI() {
        registerGroupBtnText.setText(R.string.register_new_group_btntext);
        phoneNumberTxt.setHint(R.string.phone_number_hint);
        pinTxt.setHint(R.string.pin_hint);
        signInBtn.setText(R.string.sign_in_btntext);
        recoverGroupBtn.setText(R.string.recover_group);
        wrongPin.setText(R.string.wrong_pin);
        singInLabel.setText(R.string.sign_in);

        // The base then renames the menu items and rebuilds the options menu.
        super.updateUI();
    }

    @Override
    protected int getLayout() {
        return R.layout.authentication;
    }
}
