/*
 * Entry screen for a device with no group: it reports InitialModes.NoGroup, uses the
 * initial_set_up layout, and reapplies the register and recover button labels whenever the
 * language changes.
 */
package com.bradeto.erecording.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeto.erecording.R;

import roboguice.inject.InjectView;

public class InitialSetUpActivity extends BaseAuthenticationActivity {

    @InjectView(R.id.btnKinyarwanda) ImageButton btnKinyarwanda;
    @InjectView(R.id.btnEnglish) ImageButton btnEn;
    @InjectView (R.id.register_new_btn) RelativeLayout registerGroupBtn;
    @InjectView (R.id.register_icon_text) TextView registerGroupBtnText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialiseScreenComponents() {
        // context and goBackClazz are base-class fields; goBackClazz is set to this screen's own
        // class.
        context = this;
        goBackClazz = this.getClass();
    }

    @Override
    public void changeLanguage(String language) {
        super.changeLanguage(language);
        // After the base class changes the language, the labels are set again from string
        // resources.
        updateUI();
    }

    @Override
    public void updateUI() {
        registerGroupBtnText.setText(R.string.register_new_group_btntext);
        recoverGroupBtn.setText(R.string.recover_group);
        super.updateUI();
    }

    @Override
    protected void retrieveScreenInput() {

    }

    @Override
    protected void updateCalculatedScreenValues() {

    }

    @Override
    protected boolean validateScreenInput() {
        // The screen takes no input, so there is nothing to validate and it returns false.
        return false;
    }

    @Override
    public InitialModes initialMode() {
        return InitialModes.NoGroup;
    }



    @Override
    protected int getLayout() {
        return R.layout.initial_set_up;
    }
}
