/*
 * Displays a read-only summary of a savings group's constitution for the open cycle: saving rules,
 * loan rules, fees and fines, and where the money is kept. onCreate inflates the layout and calls
 * showSummary. showSummary first resolves each row's right-hand TextView, then fills it from
 * ConstitutionService, CycleService and FineFeeService. It appends one generated row per fee to
 * the injected linear layout. SaveConstitution marks the session for a backup check, calls
 * loadForward and finishes, while back navigation reopens the other fees and fines screen.
 */
package com.bradeto.erecording.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.enums.ResultCode;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.view.CustomTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import roboguice.inject.InjectView;

public class ConstitutionSummary extends ConstitutionActivityBase{

	@Inject
	CycleService cycleService;
	@Inject
	FineFeeService fineFeeService;
	@Inject
	ConstitutionService constitutionService;
	/**
	 * Each summary row is a CustomTextView injected by id, paired with a plain TextView field.
	 * showSummary assigns that field from the row's customRightText child, so it stays null until
	 * showSummary has run.
	 */
	@InjectView(R.id.cs_one_share_value)
	CustomTextView custom_csShareValue;
	TextView csShareValue;
	@InjectView(R.id.cs_maximum_shares_savings)
	CustomTextView custom_csMaximumSharesSavings;
	TextView csMaximumSharesSavings;
	@InjectView(R.id.cs_manimum_shares_savings)
	CustomTextView custom_csMinimumSharesSavings;
	TextView csMinimumSharesSavings;
	@InjectView(R.id.cs_social_fund_contribution)
	CustomTextView custom_csSocialFundContribution;
	TextView csSocialFundContribution;
	@InjectView(R.id.cs_other_fund_contribution)
	CustomTextView custom_csOtherFundContribution;
	TextView csOtherFundContribution;
	@InjectView(R.id.cs_interest_rate)
	CustomTextView custom_csInterestRate;
	TextView csInterestRate;
	@InjectView(R.id.cs_maximum_loan_amount_label)
	CustomTextView custom_csMaximumLoanAmount;
	TextView csMaximumLoanAmount;
	@InjectView(R.id.allow_loantopup_label)
	CustomTextView custom_csAllowLoantopupLabel;
	TextView csAllowLoantopupLabel;
	@InjectView(R.id.cs_allow_rollover)
	CustomTextView custom_csAllowRollover;
	TextView csAllowRollover;
	@InjectView(R.id.cs_number_of_rollovers)
	CustomTextView custom_csNumberOfRollovers;
	TextView csNumberOfRollovers;
	@InjectView(R.id.where)
	CustomTextView custom_where;
	TextView where;
	@InjectView(R.id.cs_include_interest_during_partial_share_out_calculation_label)
	CustomTextView custom_csIncludeInterestDuringPartialShareoutCalculation;
	TextView csIncludeInterestDuringPartialShareoutCalculation;
	@InjectView(R.id.cs_interest_on_rolled_over_amount)
	CustomTextView custom_csInterestOnRolledOverAmount;
	TextView csInterestOnRolledOverAmount;
	@InjectView(R.id.cs_charge_fine)
	CustomTextView custom_csChargeFine;
	TextView csChargeFine;
	@InjectView(R.id.linear_layout)
	private LinearLayout linearLayout;
	/**
	 * Starts false, and clearConstitution deletes the stored constitution only while it is false.
	 */
	private boolean editMode = false;
	private MonetaryRulesModel monetaryRules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constitution_summary2);
		setActionBarTitle(R.string.constitution_summary_report);
		// Must follow setContentView, because the injected views belong to this layout.
		showSummary();
	}
	
	@SuppressLint("InlinedApi")
	public void showSummary() {

		// These lookups must come before any setText below, since every text field is null until
		// it is assigned here.
		csShareValue = (TextView) custom_csShareValue.findViewById(R.id.customRightText);
		csShareValue.requestFocus();
		csMaximumSharesSavings = (TextView) custom_csMaximumSharesSavings.findViewById(R.id.customRightText);
		csMinimumSharesSavings = (TextView) custom_csMinimumSharesSavings.findViewById(R.id.customRightText);
		csSocialFundContribution = (TextView) custom_csSocialFundContribution.findViewById(R.id.customRightText);
		csOtherFundContribution = (TextView) custom_csOtherFundContribution.findViewById(R.id.customRightText);
		csInterestRate = (TextView) custom_csInterestRate.findViewById(R.id.customRightText);
		csMaximumLoanAmount = (TextView) custom_csMaximumLoanAmount.findViewById(R.id.customRightText);
		csAllowLoantopupLabel = (TextView) custom_csAllowLoantopupLabel.findViewById(R.id.customRightText);
		csAllowRollover = (TextView) custom_csAllowRollover.findViewById(R.id.customRightText);
		csNumberOfRollovers = (TextView) custom_csNumberOfRollovers.findViewById(R.id.customRightText);
		where = (TextView) custom_where.findViewById(R.id.customRightText);
		csIncludeInterestDuringPartialShareoutCalculation = (TextView) custom_csIncludeInterestDuringPartialShareoutCalculation.findViewById(R.id.customRightText);
		csInterestOnRolledOverAmount = (TextView) custom_csInterestOnRolledOverAmount.findViewById(R.id.customRightText);
		csChargeFine = (TextView) custom_csChargeFine.findViewById(R.id.customRightText);
		// Saving, loan and fee rules are all keyed by group and the open cycle's number, while the
		// monetary rules further down use getActiveCycleNumber instead.
		Cycle c = cycleService.getOpenCycle(getGroupId());
		SavingRules savingRules = constitutionService.getSavingRules(getGroupId(),
				c.getCycleNumber());
		// A zero amount is shown as the not-applicable string rather than as a number. For
		// example, a share value of zero displays not-applicable, while a value of 500 displays
		// "500" through String.valueOf.
		if (savingRules.getShareValue().isZero()){
			csShareValue.setText(getString(R.string.cs_not_applicable));
		}
		else{			
			csShareValue.setText(String.valueOf(savingRules
									.getShareValue()));						
		}
		if (savingRules.getMaxShares().isZero()){
			csMaximumSharesSavings.setText(getString(R.string.cs_not_applicable));
		}
		else{			
			csMaximumSharesSavings.setText(String.valueOf(savingRules
									.getMaxShares()));						
		}
		if (savingRules.getMinSaving().isZero()){
			csMinimumSharesSavings.setText(getString(R.string.cs_not_applicable));
		}
		else{			
			csMinimumSharesSavings.setText(String.valueOf(savingRules
									.getMinSaving()));						
		}
		if (savingRules.getSocialFundContribution().isZero()){
			csSocialFundContribution.setText(getString(R.string.cs_not_applicable));
		}
		else{			
			csSocialFundContribution.setText(String.valueOf(savingRules
					.getSocialFundContribution()));					
		}
		if (savingRules.getOtherFundContribution().isZero()){
			csOtherFundContribution.setText(getString(R.string.cs_not_applicable));
		}
		else{			
			csOtherFundContribution.setText(String.valueOf(savingRules
					.getOtherFundContribution()));					
		}
		
		
		LoanRules loanRules = constitutionService.getLoanRules(getGroupId(),
				c.getCycleNumber());
		// Interest rate and maximum loan index are printed as they are, with no not-applicable
		// substitution for zero.
		csInterestRate.setText(String.valueOf(loanRules.getInterestRate()));
		csMaximumLoanAmount.setText(String.valueOf(loanRules.getMaxLoanIndex()));
		// This yes/no and the rollover sub-answers are bolded through Res.getBold, while the
		// top-up and allow-rollover answers are plain text.
		if (loanRules.getInterestOnPartialShareout()){
			csIncludeInterestDuringPartialShareoutCalculation.setText(Res.getBold(getString(R.string.yes)));
		}
		else{
			csIncludeInterestDuringPartialShareoutCalculation.setText(Res.getBold(getString(R.string.no)));
		}
		
		if (loanRules.getAllowLoanTopup()) {
			csAllowLoantopupLabel.setText(getString(R.string.yes));
		} else {
			csAllowLoantopupLabel.setText(getString(R.string.no));
		}

		// When rollovers are allowed, the count and two dependent flags are filled in. Otherwise
		// those three whole rows are set to GONE, so no empty rows remain in the layout.
		if (loanRules.getAllowRollover()) {
			csAllowRollover.setText(getString(R.string.yes));
			csNumberOfRollovers.setText(String.valueOf(loanRules
					.getMaxRolloverAllowed()));
			if (loanRules.getInterestonRolloverAmnt()){
				csInterestOnRolledOverAmount.setText(Res.getBold(getString(R.string.yes)));
			}
			else{
				csInterestOnRolledOverAmount.setText(Res.getBold(getString(R.string.no)));
			}
			
			if (loanRules.getFineAfterExceededRollovers()){
				csChargeFine.setText(Res.getBold(getString(R.string.yes)));
			}
			else{
				csChargeFine.setText(Res.getBold(getString(R.string.no)));
			}
			
		} else {
			csAllowRollover.setText(getString(R.string.no));
			custom_csNumberOfRollovers.setVisibility(View.GONE);
			custom_csInterestOnRolledOverAmount.setVisibility(View.GONE);
			custom_csChargeFine.setVisibility(View.GONE);
		}
		ArrayList<Fee> feesandfines = fineFeeService.getFees(getGroupId(),
				c.getCycleNumber());
		// Used as the view id of each generated row, so three fees get ids 0, 1 and 2.
		int count = 0;

		for (final Fee f : feesandfines) {
			TextView tvName = new TextView(this);
			tvName.setTextAppearance(this, R.style.CustomTextAppearance);
			tvName.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			String feeDescription = f.getDescription();
			// The device language is read on every iteration; only "rw" triggers the translation
			// lookup below.
			String lang = getBaseContext().getResources().getConfiguration().locale.getLanguage();
			// Kinyarwanda locale: show the translated name of standard fees
			if (lang.equalsIgnoreCase("rw")) {
				// Scans the standard fee table and compares the stored description
				// case-insensitively with each English name. The first match supplies the
				// Kinyarwanda name, and a fee with no match keeps its stored description.
				Iterator<Map.Entry<String, StandardFeeFineDesc>> iterator = FeeFineUtils.feeFineHhashMap().entrySet().iterator();
				while(iterator.hasNext()) {
					StandardFeeFineDesc feeFine = iterator.next().getValue();
					if (f.getDescription().equalsIgnoreCase(feeFine.getFeeEnglishName())) {
						feeDescription = feeFine.getFeeKinyarwandaName();
						break;
					}
				}
			}
			// Each row shows the cs_fee format filled with the chosen description and the fee
			// amount.
			tvName.setText(Res.format(
					R.string.cs_fee, feeDescription,
					f.getAmount()));
			tvName.setId(count);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, so this indent is 5 px whatever the screen
			// density.
			params.leftMargin = 5;
			tvName.setLayoutParams(params);
			linearLayout.addView(tvName);
			count++;
		}
		// A cash-box group shows the cash-box text, and any other group shows the "both" text;
		// either is upper-cased.
		monetaryRules = constitutionService.getMonetaryRules(getGroupId(), getActiveCycleNumber());		
		if(monetaryRules.isCashBox()){
			where.setText(getString(R.string.put_in_cash_box).toUpperCase());
		}else{	
			where.setText(getString(R.string.put_in_both).toUpperCase());
		}
	}
		
	@Override
		public void clearConstitution() {
			// Deletion is skipped while editMode is true.
			if (!editMode)
				constitutionService.DeleteConstitution(getActiveCycleNumber(),
						getGroupId());
		}
	
	public void SaveConstitution(View view) {
		// The backup flag is added first, whatever mode the session is in.
		ErApplication.session().addResultCode(ResultCode.BACKUP_CHECK_REQUIRED);

		// In registration mode the flag is cleared and the dashboard is started. loadForward and
		// finish then run in both cases.
		if (ErApplication.session().hasResultCode(ResultCode.REGISTRATION_MODE)) {
			ErApplication.session().removeResultCode(
					ResultCode.REGISTRATION_MODE);
			Intent intent = new Intent(this, DashBoardActivity.class);
			startActivity(intent);
		}
		loadForward();
		finish();
	
	}
	
	public void cancel(View view) {
		abortPrompt().show();
	}
	
	@Override
	public void onBackPressed() {
		// Back explicitly opens the other fees and fines screen and finishes this one, instead of
		// relying on the back stack.
		startActivity(new Intent(this, ConstitutionOtherFeesAndFinesActivity.class));
		finish();
	}
}
