/*
 * Lets the group choose how savings are shared out, proportional or calendar based, using two
 * checkboxes kept mutually exclusive and defaulting to proportional. loadActivityData shows any
 * stored choice and locks it after the first meeting. saveActivityData combines the choice with
 * the stored monetary rules and updates the share-out method. Both forward and back navigation
 * save before leaving.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;

import roboguice.inject.InjectView;

public class ConstitutionShareOutOptionActivity extends ConstitutionActivityBase {
	
	@InjectView(R.id.proportional) CheckBox  proportional;
	@InjectView(R.id.bank_like)    CheckBox bankLike; 
	
	@Inject
	ConstitutionService constitutionService;
	@Inject
	CycleService  cycleService;
	@Inject
	MeetingService  meetingService;
	
	ConstitutionShareOutOptionActivity activity;
	/**
	 * True once a stored share-out option is found; it decides whether clearConstitution deletes
	 * and is passed on to the fees screen.
	 */
	private boolean editMode = false;
	private ShareOutOptionModel model=null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.constitution_shareout_options2);
        setActionBarTitle(R.string.shareout_option_title);
        // Loads the stored choice before activity is assigned.
        InstantiateShareOutOption();
        activity = this;
    }
    public boolean checkEditMode() {
		return editMode;
	}
    
    public Intent createFineFeeBackIntent() {
		Intent _intent = new Intent(this,
				ConstitutionFeesAndFinesActivity.class);
		// The fees and fines screen receives this edit mode flag under the key "_feeFineEditMode".
		_intent.putExtra("_feeFineEditMode", checkEditMode());
		return _intent;
	}
	
    public void InstantiateShareOutOption(){
    	proportional.requestFocus();
		loadActivityData();
	}
   
	/**
	 * Checking one option unchecks the other; unchecking the only checked one leaves neither,
	 * which saveActivityData treats as proportional.
	 */
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.proportional:
				bankLike.setChecked(false);
				break;
			case R.id.bank_like:
				proportional.setChecked(false);
				break;
		}
	}
	
	public void gotoOverview(View view) {
		if (!readOnly) {
			abortPrompt().show();
		} else {
			startActivity(new Intent(this, DashBoardActivity.class));
		}
	}
	public void gotoFinesandFees(View view) {

		// The save result is ignored; navigation happens whether or not it succeeded.
		saveActivityData();
		startActivity(createFineFeeBackIntent());
		loadForward();
		finish();
	}
	@Override
	public void onBackPressed() {
		// Back also saves before returning to the money-handling step.
		saveActivityData();
		startActivity(new Intent(this, ConstitutionMonetaryActivity.class));
		loadBack();
		finish();
	}
	
	
	public boolean saveActivityData() {
		
		// Neither box checked falls back to proportional, so a method is always stored.
		if(!bankLike.isChecked() && !proportional.isChecked())
			proportional.setChecked(true);
		boolean success = false;
		
		try{
		// Takes the monetary rules id and cash box flags from the stored monetary rules; if these
		// are missing, the exception is caught and false is returned.
		MonetaryRulesModel monetaryRules=constitutionService.getMonetaryRules(getGroupId(),getActiveCycleNumber());
		ShareOutOptionModel shareOutOptionModel = ShareOutOptionModel.getNew(
									monetaryRules.getId(),
									getGroupId(),
									getActiveCycleNumber(),
									monetaryRules.isCashBox(),
									monetaryRules.isCashBoxBank(),
								 	(proportional.isChecked())?ShareOutOptionModel.PROPORTIONAL_BASED:ShareOutOptionModel.CALENDAR_BASED
								 );
		success = constitutionService.updateShareOutMethod(shareOutOptionModel);
		}catch(Exception ex){
			ex.getLocalizedMessage();
		}
			
		return success;
	}


	public boolean loadActivityData() {
		model = constitutionService.getShareOutMethod(getGroupId(),getActiveCycleNumber());
		
		if(model != null){
			editMode=true;
			// Setting readOnly makes gotoOverview go straight to the dashboard without the abort
			// prompt.
			readOnly=true;
			proportional.setChecked(model.getShareOutMethod()==ShareOutOptionModel.PROPORTIONAL_BASED);
			bankLike.setChecked(model.getShareOutMethod()==ShareOutOptionModel.CALENDAR_BASED);
			if(!meetingService.isfirstMeeting()){
				proportional.setEnabled(false);
				bankLike.setEnabled(false);
			}
		}
		else
			proportional.setChecked(true);
		
		// Returns false in both branches.
		return false;
	}
	
	@Override
	public void clearConstitution() {
		// Only a constitution without a stored share-out option is deleted.
		if (!editMode)
			constitutionService.DeleteConstitution(getActiveCycleNumber(),getGroupId());
	}
	
}
