/*
 * Chooses where the group keeps money (cash box only, or cash box and bank) and whether amounts
 * use decimals or rounding, for the active cycle. loadActivityData reads saved MonetaryRulesModel
 * rules. saveActivityData writes them through ConstitutionService and copies the choices into the
 * application Session before Money.configure runs. OnClick keeps each pair of options mutually
 * exclusive, and both navigation directions save first and then move on whatever the save
 * returned.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.Session;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;

import roboguice.inject.InjectView;

public class ConstitutionMonetaryActivity extends ConstitutionActivityBase {
	ConstitutionMonetaryActivity activity;

	
	@Inject
	ConstitutionService constitutionService;
	@Inject
	CycleService cycleService;
	private boolean editMode = false;
	private MonetaryRulesModel model = null;

	@InjectView(R.id.cash_box)
	CheckBox cashBox;
	@InjectView(R.id.cash_box_bank)
	CheckBox both;
	@InjectView(R.id.decimals)
	CheckBox decimal;
	@InjectView(R.id.roundoff)
	CheckBox roundoff;
	
	private static final String TAG = ConstitutionMonetaryActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.constlmonetary2);
		this.setActionBarTitle(R.string.monetary);
		this.InstantiateLoansFund();
		
		activity = this;
	}
	
	//Method to check Edit Mode.
		public boolean checkEditMode(){
			return editMode;
		}

		public Intent createFineFeeBackIntent() {
		Intent _intent = new Intent(this, ConstitutionShareOutOptionActivity.class);
		
		return _intent;

		}
	
	public void InstantiateLoansFund() {
		this.cashBox.requestFocus();
		loadActivityData();
	}
	
	/**
	 * Checking one box of a pair unchecks its partner, so at most one of each pair is set; a pair
	 * can still be left with neither checked.
	 */
	public void OnClick(View v) {
		switch (v.getId()) {
		
		case R.id.cash_box:
			both.setChecked(false);
			break;
			
		case R.id.cash_box_bank:
			cashBox.setChecked(false);
			break;
		case R.id.decimals:
			roundoff.setChecked(false);
			break;
		case R.id.roundoff:
			decimal.setChecked(false);
			break;
		
		default:
			break;
		}
	}

	public void gotoOverview(View view) {
		if(!readOnly)
			abortPrompt().show();
		else
			startActivity(new Intent(this, DashBoardActivity.class));
	}

	public void gotoFinesandFees(View view) {
		this.saveActivityData();
		startActivity(createFineFeeBackIntent());
		loadForward();
		this.finish();
	}

	@Override
	public void onBackPressed() {
		this.saveActivityData();
		startActivity(new Intent(this, ConstitutionLoanTopupActivity.class));
		loadBack();
		this.finish();
	}

		
	public boolean saveActivityData(){
		
		//If a user does not click on any CheckBox it should autoclick the cashbox
		if(!both.isChecked() && !cashBox.isChecked()){
			cashBox.setChecked(true);
		}
		
		boolean success = false;
		
		try{
			// Id 0L is passed for both new and updated rules; editMode picks saveMonetaryRules or
			// updateMonetaryRules.
			MonetaryRulesModel rule = MonetaryRulesModel.getNew(0L, getGroupId(), getActiveCycleNumber(), cashBox.isChecked(), both.isChecked(), decimal.isChecked(), roundoff.isChecked());
			
			if(!editMode){
				success = constitutionService.saveMonetaryRules(rule);
			}else{
				success = constitutionService.updateMonetaryRules(rule);
			}
			
			// The session is updated only after a successful write, and Money.configure is called
			// after the session fields are set.
			if(success){
				Session session = ErApplication.getInstance().getSession();
				session.setUsesBank(rule.isCashBoxBank());
				session.setUseDecimals(rule.isDecimalise());
				session.setRoundOff(rule.isRoundingoff());
				Money.configure();
			}
			
		}catch (Exception ex){
			// Failures are logged and false is returned; the navigation methods ignore the result.
			Log.e(TAG, Log.getStackTraceString(ex));
		}
		
		return success;
	}
	
	public boolean loadActivityData(){
		model = constitutionService.getMonetaryRules(getGroupId(), getActiveCycleNumber());
		
		
		// Existing rules put the screen in edit mode and mark it read-only, which makes
		// gotoOverview go straight to the dashboard.
		if(model != null){
			editMode = true;
			readOnly = true;
			cashBox.setChecked(model.isCashBox());
			both.setChecked(model.isCashBoxBank());
			decimal.setChecked(model.isDecimalise());
			roundoff.setChecked(model.isRoundingoff());
		} else {
			// A new constitution defaults to the cash box option.
			cashBox.setChecked(true);
		}
		
		return false;
	}
	
	@Override
	public void clearConstitution() {
		// Deletes the constitution for the active cycle only when no monetary rules were saved.
		if (!editMode)
			constitutionService.DeleteConstitution(getActiveCycleNumber(), getGroupId());
	}
}
