/*
 * Base for the constitution setup screens: subclasses supply clearConstitution, and abortPrompt
 * shows a Yes/No modal dialog whose Yes choice opens the dashboard and closes this screen.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.utilities.Utils;

public abstract class ConstitutionActivityBase extends ActivityBase{
	
	protected boolean editMode = false;
	protected boolean readOnly = false;
	protected Dialog dialog;
	private ConstitutionActivityBase activityBase;
	/**
	 * Clears the partially created cycle. 
	 */
	protected abstract void clearConstitution();
	
	public Dialog abortPrompt() {
		// Kept in a field so the anonymous listener can use this screen as the Intent context; the
		// dialog field likewise lets both listeners dismiss the dialog created below.
		activityBase = this;
		View.OnClickListener proceed = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(activityBase, DashBoardActivity.class));
				loadForward();
				finish();
				dialog.dismiss();
			}
		};
		
		View.OnClickListener cancel = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		};
		
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.cancel_constitution), 
				getString(R.string.cancel_constitution_message), R.string.yes, proceed, 
				R.string.no, cancel, false, activity);
		return dialog;
	}
}
