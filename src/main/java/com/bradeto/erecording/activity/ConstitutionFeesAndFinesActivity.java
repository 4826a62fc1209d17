/*
 * Edits the standard fees and fines for the open cycle of the current group. onCreate finds the
 * open cycle, then loadActivityData binds the inner EditText of each custom field, loads the
 * stored fees for that cycle and writes each matching one into its field and into the standard fee
 * map from FeeFineUtils. saveData walks the six fields through savetoDB, which compares each field
 * with its map entry and, when they differ, updates the stored fee of that name or saves a new
 * one. Moving forward saves first and proceeds only on success; going back saves and then returns
 * to the monetary screen whatever the result.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.view.CustomEditText;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.InjectView;

public class ConstitutionFeesAndFinesActivity extends ConstitutionActivityBase{	
	
	private ConstitutionFeesAndFinesActivity activity;
	@Inject private ConstitutionService constitutionService;
	@InjectView(R.id.txt_memberregistrationfee)private CustomEditText customTxtmemberregistrationfee;
	@InjectView(R.id.txt_disturbmeetingfine)private CustomEditText customTxtdisturbmeetingfine;
	@InjectView(R.id.txt_failuretosavefine)private CustomEditText customTxtfailuretosavefine;
	@InjectView(R.id.txt_absentwithoutapologies)private CustomEditText customTxtabsentwithoutapologies;
	@InjectView(R.id.txt_absentwithapologies)private CustomEditText customTxtabsentwithapologies;
	@InjectView(R.id.txt_latefine)private CustomEditText customTxtlatefine;
	/**
	 * Inner EditText widgets of the custom fields, bound in loadActivityData; all reads and writes
	 * of amounts go through these.
	 */
	private EditText txtmemberregistrationfee,txtdisturbmeetingfine,txtfailuretosavefine,txtabsentwithoutapologies,txtabsentwithapologies, txtlatefine;
	@Inject private FineFeeService fineFeeService;
	private Cycle c = null;
	@Inject private CycleService cycleService;
	/**
	 * Set to true in loadActivityData whenever at least one fee is already stored for the cycle;
	 * clearConstitution reads this class's own field.
	 */
	private boolean editMode = false;
	private long cycleNumber = 0;	
	private ArrayList<Fee> feesandfines;
	/**
	 * Standard feeFine hhashmap	
	 */
	public HashMap<String, StandardFeeFineDesc> feeFineHhashMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fees_and_fines_2);	
		setActionBarTitle(R.string.fees_header);
		c = cycleService.getOpenCycle(getGroupId());
		cycleNumber = c.getCycleNumber();
		activity = this;
		loadActivityData();		
	}

	public void cancel(View view){	
		startActivity(new Intent(this,DashBoardActivity.class));	
		finish();
	}

	private boolean isEditTextValid(EditText control) {
		// A field counts as valid only when its parsed value is strictly greater than zero, with 0
		// as the parse default, so 0 or a negative amount returns false.
		if(Parser.getDouble(control,0) > 0) {
			return true;
		} else 
			return false;		
	}
	
	/**
	 * save values of constitution
	 */
	private boolean saveData() {
		// In read-only mode nothing is written and the caller proceeds as if saving succeeded.
		if(readOnly) {
			return true;
		} else {
        // Fields are saved one at a time in this order, and the first failure stops the rest, so
        // fields after it keep their previous stored values.
        if(!savetoDB(isEditTextValid(txtdisturbmeetingfine),"txtdisturbmeetingfine",txtdisturbmeetingfine))
        	return false;
        else if(!savetoDB(isEditTextValid(txtabsentwithapologies),"txtabsentwithapologies",txtabsentwithapologies))
        	 return false;
        else if(!savetoDB(isEditTextValid(txtfailuretosavefine),"txtfailuretosavefine",txtfailuretosavefine))
        	 return false;
        else if(!savetoDB(isEditTextValid(txtlatefine),"txtlatefine",txtlatefine))
        	 return false;
        else if(!savetoDB(isEditTextValid(txtabsentwithoutapologies),"txtabsentwithoutapologies",txtabsentwithoutapologies))
        	 return false;
        else if(!savetoDB(isEditTextValid(txtmemberregistrationfee),"txtmemberregistrationfee",txtmemberregistrationfee))
        	 return false;        
        return true;
		}
	}
	
	public void nextView(View view){
		if (saveData()){
			startActivity(new Intent(this,ConstitutionOtherFeesAndFinesActivity.class));
			loadForward();
			finish();			
		}
	}	
	
	private void populateFeeFines(boolean status,String description, Money amount){	
		// Matching is case-insensitive on the stored description; a description matching none of
		// these six leaves the fields and the map untouched. Setting the map amount gives savetoDB
		// its baseline for detecting later changes.
		if(description.equalsIgnoreCase("Disturb Meeting")) {
			txtdisturbmeetingfine.setText(amount.toString());
			feeFineHhashMap.get("txtdisturbmeetingfine").setAmount(amount);
		}
		if(description.equalsIgnoreCase("Absent without apologies")) {
			txtabsentwithoutapologies.setText(amount.toString());
			feeFineHhashMap.get("txtabsentwithoutapologies").setAmount(amount);
		}
		if(description.equalsIgnoreCase("Failure to save")) {
			txtfailuretosavefine.setText(amount.toString());
			feeFineHhashMap.get("txtfailuretosavefine").setAmount(amount);
		}
		if(description.equalsIgnoreCase("Late")) {
			txtlatefine.setText(amount.toString());
			feeFineHhashMap.get("txtlatefine").setAmount(amount);
		}
		if(description.equalsIgnoreCase("Absent with apologies")) {
			txtabsentwithapologies.setText(amount.toString());
			feeFineHhashMap.get("txtabsentwithapologies").setAmount(amount);
		}
		if(description.equalsIgnoreCase("Member registration")) {
			txtmemberregistrationfee.setText(amount.toString());
			feeFineHhashMap.get("txtmemberregistrationfee").setAmount(amount);
		}		
	}
	
	private boolean savetoDB( boolean status,String descriptionAndroidCode, EditText controlName){		
		boolean success = true;
		// An unchanged amount returns true without touching storage; for example, if 50 was loaded
		// and the field still parses to 50, nothing is written.
		if(feeFineHhashMap.get(descriptionAndroidCode).getAmount().compareTo(Parser.toMoney(controlName,0D))==0){
			return success;
		}
		else {
		String description = feeFineHhashMap.get(descriptionAndroidCode).getFeeEnglishName();	
		// When the value is not above zero (status false), nothing is saved and success stays
		// true.
		if(status) {
			Fee updatedFee = null;
			
			if(EditTextValidator.validate(controlName,
					getString(R.string.fees_amount_error), true, 1, -2) == true	) {
				
				// The stored fee whose description equals the map entry's English name is updated
				// in place; only when none matches is a new fee saved for this cycle and group.
				for(Fee f:feesandfines){
					
					if(f.getDescription().equals(description)){
						
						f.setAmount(Parser.toMoney(controlName, 0));
						updatedFee=f;
						break;
					}
				}
				if(updatedFee!=null){						
					success = constitutionService.UpdateFee(updatedFee);
				} else {
					success = constitutionService.saveFees(cycleNumber, getGroupUUID().toString(), description, status, Parser.toMoney(controlName, 0));
				}
			} else {
				// A failed EditTextValidator.validate reports failure to saveData, which then
				// stops before the later fields.
				success = false;
			}
		} 
		}
		return success;
	}

	public boolean loadActivityData(){

		txtmemberregistrationfee = (EditText)customTxtmemberregistrationfee.findViewById(R.id.customed_edittext);
		txtmemberregistrationfee.requestFocus();

		txtlatefine = (EditText)customTxtlatefine.findViewById(R.id.customed_edittext);
		txtdisturbmeetingfine = (EditText)customTxtdisturbmeetingfine.findViewById(R.id.customed_edittext);
		txtfailuretosavefine = (EditText)customTxtfailuretosavefine.findViewById(R.id.customed_edittext);
		txtabsentwithapologies = (EditText)customTxtabsentwithapologies.findViewById(R.id.customed_edittext);
		txtabsentwithoutapologies = (EditText)customTxtabsentwithoutapologies.findViewById(R.id.customed_edittext);
		// Fees are loaded and the map is built after the EditText bindings above, because
		// populateFeeFines writes to both.
		feesandfines= fineFeeService.getFees(getGroupUUID().toString(), cycleNumber);
		feeFineHhashMap=FeeFineUtils.feeFineHhashMap();
		for(Fee f:feesandfines){
			editMode = true;
			populateFeeFines( f.getApplicable(), f.getDescription(), f.getAmount());  
		}
		return true;
	}

	@Override
	public void clearConstitution() {	
		// The partially created constitution of the open cycle is deleted only when no fees were
		// found for it on loading.
		if(!editMode) {
			Cycle c = cycleService.getOpenCycle(getGroupId());			
			constitutionService.DeleteConstitution(c.getCycleNumber(), getGroupId());
		}
	}

	@Override
	public void onBackPressed() {
		// The save result is ignored here, so going back always leaves for the monetary screen,
		// even when a field failed validation.
		saveData();
		startActivity(new Intent (this,ConstitutionMonetaryActivity.class));
		loadBack();
		finish();
	}
}
