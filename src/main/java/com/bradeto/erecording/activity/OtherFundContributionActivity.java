/*
 * Contribution screen for one member's other-fund payment in the active meeting, built on
 * ContributionBaseActivity. initialize sets up the base screen, then fills the balance and
 * contribution texts and sets the class to return to. A text watcher updates those texts as the
 * user types, and saveDepositPayment validates the amount and saves it together with the member's
 * unchanged savings shares and social fund values.
 */
package com.bradeto.erecording.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.utilities.Parser;

public class OtherFundContributionActivity extends ContributionBaseActivity {

	/**
	 * Holds the other-fund balance last read in showTotalValues.
	 */
	private Money totalcontri = Money.create();

	/**
	 * Latest typed amount, reduced in edit mode by the amount already saved.
	 */
	private Money currentOtherFundValue;

	@Override
	public void initialize() {
		super.initialize();
		showTotalValues();
		goBackClazz = OtherFundMemberListActivity.class;
		context = this;
	}

	@Override
	public void showTotalValues() {
		super.showTotalValues();
		totalcontri = savingSharesdeposit.getOtherFundBalance();
		String otherFundBalanceTxt = String.format(
				getString(R.string.total_other_Fund2), totalcontri);
		String otherFundContributionTxt = String.format(
				getString(R.string.other_fund_contr),
				savingSharesdeposit.getOtherfundContribution());
		tvContributionTotals.setText(otherFundBalanceTxt);
		String etContributionAmountTxt = "";
		// A zero saved contribution leaves the field empty instead of showing zero.
		if (!savingSharesdeposit.getOtherfundContribution().isZero()) {

			etContributionAmountTxt = savingSharesdeposit
					.getOtherfundContribution().toString();
		}
		etContributionAmount.setText(etContributionAmountTxt);
		tvCurrentContribution.setText(otherFundContributionTxt);
	}

	@Override
	public void loadData() {

		if (!savingSharesdeposit.getOtherfundContribution().isZero()) {
			etContributionAmount.setText(savingSharesdeposit
					.getOtherfundContribution().toString());
		} else {
			etContributionAmount.setText("");
		}

	}

	private boolean validate() {
		boolean isValid = true;
		// On the first meeting nothing is checked, and an empty field always passes.
		if (!meetingService.isfirstMeeting()) {
			if (etContributionAmount.getText().length() > 0) {
				// Parser.getDouble returns the default of -1 when the text is not a number, and
				// that value is treated as invalid.
				if (Parser.getDouble(etContributionAmount, -1) == -1) {
					etContributionAmount
							.setError(getString(R.string.social_fund_limit_error));
					// Only the first invalid field is recorded, so focus goes to it.
					if (invalidView == null)
						invalidView = etContributionAmount;
					return false;
				} else {
					etContributionAmount.setError(null);

				}
			}
		}

		return isValid;
	}

	public boolean saveDeposit() {
		boolean success = false;
		if (validate()) {
			// An empty field is saved as zero.
			Money contributionAmount = Parser.toMoney(etContributionAmount, 0.0);
			// The savings shares and social fund amounts are passed back unchanged, so only the
			// other-fund contribution changes.
			success = contributionService.saveContribution(
					(int) savingSharesdeposit.getId(), memberName, memberNumber,
					getGroupUUID().toString(), getActiveCycleNumber(),
					getActiveMeetingId(),
					savingSharesdeposit.getSavingssharesPurchased(),
					savingSharesdeposit.getSocialfundContribution(),
					contributionAmount);

			if (success) {
				speak(Res.format(R.string.other_fund_contribution_speech,
						new Object[] { contributionAmount.toString() }));
			}

		} else {
			invalidView.setFocusableInTouchMode(true);
			invalidView.setFocusable(true);
			invalidView.requestFocus();
			// Cleared after use so the next failed validation records its own field.
			invalidView=null;
		}
		return success;

	}

	@Override
	public boolean saveDepositPayment() {
		boolean suc = saveDeposit();
		return suc;
	}

	@Override
	public ContributionScreenSetUp getScreenInformation() {
		ContributionScreenSetUp contributionScreenSetUp = new ContributionScreenSetUp();
		contributionScreenSetUp
				.setContributionLabel(getString(R.string.other_fund_contrtxt));
		contributionScreenSetUp.setContributionHint(getString(R.string.other_fund_hint));
		return contributionScreenSetUp;
	}

	@Override
	public FundType fundType() {
		return FundType.OtherFund;
	}

	@Override
	public void setTextChangeListeners() {
		etContributionAmount.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				currentOtherFundValue = Parser.toMoney(etContributionAmount,
						0.0);
				// In edit mode the stored contribution is taken off to get the change. For
				// example, with 50 saved, a balance of 200 and 80 typed, the change is 30, the
				// balance shows 230 and the contribution shows 80.
				if (editMode) {
					currentOtherFundValue = currentOtherFundValue
							.substract(savingSharesdeposit
									.getOtherfundContribution());
				}
				String otherFundBalanceTxt = String.format(
						getString(R.string.total_other_Fund2,
								savingSharesdeposit.getOtherFundBalance()
										.add(currentOtherFundValue)));
				// Adding the saved contribution back shows the full contribution for this meeting.
				String otherFundBalanceContributionTxt = String.format(
						getString(R.string.other_fund_contr),
						currentOtherFundValue
								.add(savingSharesdeposit
										.getOtherfundContribution()));
				tvContributionTotals.setText(otherFundBalanceTxt);
				tvCurrentContribution.setText(otherFundBalanceContributionTxt);

			}
		});
	}

}
