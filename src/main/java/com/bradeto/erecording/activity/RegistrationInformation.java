/*
 * Shows an intro screen before registration: one button opens RegisterGroup, while the other
 * button and the back key open BaseAuthenticationActivity.goBackClazz.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase;

/**
 * Provides information to the new user about the registration process.
 */
public class RegistrationInformation extends ActivityBase {

	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_information);

    }
    
    public void showRegisterGroup(View view) {
        // Each navigation here finishes this screen, so it is not left on the back stack behind
        // the next one.
        startActivity(new Intent(this, RegisterGroup.class));
        finish();

    }
    
    public void showSignIn(View view) {
        startActivity(new Intent(this, BaseAuthenticationActivity.goBackClazz));
        finish();

    }
    
    @Override
    public void onBackPressed() {
    	startActivity(new Intent(this, BaseAuthenticationActivity.goBackClazz));
        finish();
        
    }

}
