/*
 * Reuses the normal payment screen for rollovers: it hides the custom amount fields, fixes the
 * rollover choice as checked and hidden, shows the rollover view, prepares the rollover after the
 * parent's setup and validates with the rollover rules.
 */
package com.bradeto.erecording.activity.loanpayment;

import android.os.Bundle;
import android.view.View;

public class LoanPaymentRolloverActivity extends LoanPaymentNormalActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initializeComponents() {
		super.initializeComponents();
		customAmountPaid.setVisibility(View.GONE);
		customOutstandingAmount.setVisibility(View.GONE);
		rolloverRb.setChecked(true);
		rolloverRb.setVisibility(View.GONE);
		rolloverView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void initializeScreenComponents() {
		super.initializeScreenComponents();
		prepareLoanRollover();
	}

	@Override
	public boolean validateForm() {
		return validateRolloverForm();
	}

}
