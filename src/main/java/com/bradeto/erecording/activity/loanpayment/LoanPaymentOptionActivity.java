/*
 * Lets the user pick how a member's loan is repaid: normal payment, full payment, rollover or a
 * fine. Selecting a radio button through uncheckbt records a numeric mode and prepares an Intent
 * carrying the member details. The continue button then either settles the loan in full on this
 * screen or hands the mode to LoanPaymentOptionsController, which names the next activity to
 * start. Full payment builds a repayment record from the original loan, lets the controller split
 * it into interest, then saves it.
 */
package com.bradeto.erecording.activity.loanpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.Extra;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.utilities.Utils;

import roboguice.inject.InjectView;

public class LoanPaymentOptionActivity extends LoanPaymentBaseActivity {
	@InjectView(R.id.normal_payment)
	private RadioButton normalLoanPayment;
	@InjectView(R.id.pay_in_full)
	private RadioButton payInFullRb;
	@InjectView(R.id.rollover)
	private RadioButton rolloverRb;
	@InjectView(R.id.charge_fine)
	private RadioButton chargeFine;
	@InjectView(R.id.rollover_options_radiogroup)
	private RadioGroup rolloverOptionsRadioGroup;
	@InjectView(R.id.conti_loan_payment_btn)
	private Button loanPaymentButton;
	/**
	 * Zero until a radio button is chosen; the continue button stays disabled until then.
	 */
	private int paymentMode=0;
	private LoanPaymentOptionsController loanPaymentOptionsController;
	/**
	 * Built afresh on each selection and reused by onclickBtn, so it is non-null whenever the
	 * continue button is enabled.
	 */
	private Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Always inflates the options layout, whatever id the caller passes.
		super.setContentView(R.layout.pay_loan2_payment_options_layout);
	}

	@Override
	public void initializeComponents() {
		super.initializeComponents();
		loanPaymentButton.setEnabled(false);
	}

	@Override
	public void initializeScreenComponents() {
		memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
		memberName = getIntent().getStringExtra(Extra.member_name.name());
		// The controller is created and published as loanPaymentController, and the original
		// payment is read, before the base setup runs.
		loanPaymentOptionsController = new LoanPaymentOptionsController(
				getGroupUUID().toString(), getActiveCycleNumber(), memberNumber);
		loanPaymentController = loanPaymentOptionsController;

		originalLoanPaymentModel = (LoanPaymentModel) loanPaymentOptionsController
				.getLoanPayment();

		super.initializeScreenComponents();

		if(!isRolloverAllowed) {
			rolloverRb.setVisibility(View.GONE);
		}
	}

	// Payment modes: 1 normal, 3 pay in full, 4 rollover, 5 charge fine
	public void uncheckbt(View view) {
		// Only normal payment and rollover put the mode extra on the Intent; the other modes send
		// just the member details and the shareout flag.
		i = new Intent();
		i.putExtra(Extra.member_name.name(), memberName);
		i.putExtra(Extra.member_number.name(), memberNumber);
		i.putExtra(Extra.from_shareout.name(), getIntent().getBooleanExtra(Extra.from_shareout.name(), false));
		loanPaymentButton.setEnabled(true);
		switch (view.getId()) {
		case R.id.pay_in_full:
			paymentMode = 3;
			break;
		case R.id.normal_payment:
			paymentMode = 1;
			i.putExtra(Extra.mode.name(), paymentMode);
			break;
		case R.id.charge_fine:
			paymentMode = 5;
			break;
		case R.id.rollover:
			paymentMode = 4;
			i.putExtra(Extra.mode.name(), paymentMode);
			break;
		}
	}

	public void payloanInFull() {
		LoanPaymentModel loanRepaymentModel = LoanPaymentModel
				.getNewLoanRepayment(
						0,
						memberNumber,
						originalLoanPaymentModel.getLoanAmount(),
						originalLoanPaymentModel.getDueDate(),
						originalLoanPaymentModel.getLoanBalance(),
						Money.create(), Money.create(0),
						originalLoanPaymentModel.isRolledOver(),
						rollOverCount, true, Utils.getTime(),
						1, loanNumber, paymentNo + 1,
						originalLoanPaymentModel.getGroupId(),
						originalLoanPaymentModel.getCycleNumber(),
						getActiveMeetingId());

		// Interest is split against the original record before saving, and the screen closes only
		// when the save succeeds.
		loanPaymentOptionsController.calculateInterestPaid(
				loanRepaymentModel, originalLoanPaymentModel);

		loanPaymentOptionsController
				.setUpdatedLoanPaymentModel(loanRepaymentModel);

		boolean saved = loanPaymentOptionsController.saveLoanPayment();

		if (saved) {
			onBackPressed();
		}

	}

	public void onclickBtn(View view) {
		switch (view.getId()) {
		case R.id.conti_loan_payment_btn:
			// Mode 3 never starts another activity, because the controller maps 3 to no class.
			if (paymentMode == 3) {
				payloanInFull();
			} else {
				loanPaymentOptionsController.setPaymentmode(paymentMode);
				i.setClass(this,
						loanPaymentOptionsController.getContinueClass());
				// Zero here means no option was picked, so nothing is started.
				if (paymentMode > 0) {
					startActivity(i);
					loadBack();
					// Charging a fine returns here afterwards
					if (paymentMode != 5) {
						finish();
					}
				}
			}
			break;
		case R.id.cancel_loan_pay:
			onBackPressed();
		}
	}

	@Override
	public int getPaymentMode() {
		return 2;
	}

	@Override
	public boolean validateForm() {
		return false;
	}

}
