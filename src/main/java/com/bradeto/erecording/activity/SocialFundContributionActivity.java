/*
 * Records one member's social fund contribution for the active meeting, building on
 * ContributionBaseActivity, which supplies the stored deposit record, the amount field and the
 * total labels. showTotalValues shows the group's social fund balance and the member's current
 * contribution, and fills the amount field in advance. A text watcher recomputes both labels as
 * the user types. saveDeposit validates the amount and then saves the whole contribution record,
 * using the new social fund amount and the record's stored savings shares and other fund amounts.
 * On success it announces the amount by speech.
 */
package com.bradeto.erecording.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.utilities.Parser;

public class SocialFundContributionActivity extends ContributionBaseActivity {

	/**
	 * The social fund balance last shown; it is replaced from the deposit record in
	 * showTotalValues.
	 */
	private Money totalcontri = Money.create();
	/**
	 * The amount typed into the field, reduced by the stored contribution when editing; the text
	 * watcher sets it.
	 */
	private Money currentSocialFundValue ;


	@Override
	public void initialize() {

		super.initialize();

		this.showTotalValues();
		this.goBackClazz = SocialFundMemberListActivity.class;
		// goBackClazz and context are base class fields; back navigation leads to the social fund
		// member list.
		this.context = this;
	}

	@Override
	public void showTotalValues() {

        super.showTotalValues();

        totalcontri = savingSharesdeposit.getSocialFundBalance();
		String socialFundBalanceTxt = String.format(getString(R.string.total_social_Fund2), totalcontri);
		String socialFundContributionTxt = String.format(getString(R.string.social_fund_contr), savingSharesdeposit.getSocialfundContribution());
		tvContributionTotals.setText(socialFundBalanceTxt);
		// Stays empty when the stored contribution is zero, so the field is blank instead of
		// showing a zero amount.
		String etContributionAmountTxt = "";

		if(!savingSharesdeposit.getSocialfundContribution().isZero()){
			etContributionAmountTxt = savingSharesdeposit.getSocialfundContribution().toString();
		}

		etContributionAmount.setText(etContributionAmountTxt);
		tvCurrentContribution.setText(socialFundContributionTxt);
	}

	@Override
	public void loadData() {
		if(!savingSharesdeposit.getSocialfundContribution().isZero()){
			etContributionAmount.setText(savingSharesdeposit.getSocialfundContribution().toString());
		} else {
			etContributionAmount.setText("");
		}
	}

	/**
	 * Checks the amount only after the first meeting, so on the first meeting any text passes.
	 * Parser.getDouble returns the -1.0 default when the text cannot be parsed, and that value is
	 * treated as invalid. The first failing field is recorded in invalidView so saveDeposit can
	 * focus it.
	 */
	private boolean validate() {
		boolean ret = true;
		if(!meetingService.isfirstMeeting()) {

			// don't check if nothing has been entered.
			if(etContributionAmount.getText().length() > 0) {
				if (Parser.getDouble(etContributionAmount, -1.0) == -1.0) {
					etContributionAmount.setError(getString(R.string.social_fund_limit_error));
					ret = false;
					if (invalidView == null)
						invalidView = etContributionAmount;
				} else {
					etContributionAmount.setError(null);
				}
			}
		}

		return ret;
	}

	public boolean saveDeposit() {

		boolean success = false;
		if (validate()) {

			// A blank field becomes a zero amount.
			Money contributionAmount = Parser.toMoney(etContributionAmount, 0.0);

			// Only the social fund amount comes from this screen; the savings shares and other
			// fund amounts are passed through unchanged from the stored record.
			success = contributionService.saveContribution((int)savingSharesdeposit.getId(), memberName, memberNumber, getGroupUUID().toString(),
					getActiveCycleNumber(), getActiveMeetingId(),
					savingSharesdeposit.getSavingssharesPurchased(), contributionAmount,
					savingSharesdeposit.getOtherfundContribution());



				if (success) {

					speak(Res.format(R.string.social_fund_contribution_speech, contributionAmount.toString()));

				}
			} 
			else {

			// validate sets invalidView whenever it fails. Focus moves there, and the field is
			// then cleared so the next failed validation records a fresh view.
			invalidView.setFocusableInTouchMode(true);
			invalidView.setFocusable(true);
			invalidView.requestFocus();

			invalidView = null;
		}
		return success;
	}

	@Override
	public boolean saveDepositPayment() {

		boolean suc = this.saveDeposit();


		return suc;
	}


	@Override
	public void setTextChangeListeners(){

		etContributionAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// In edit mode only the change is added. For example, with a stored contribution
				// of 500 and a balance of 2000, typing 700 gives 200, so the balance shows 2200
				// and the contribution shows 700.
				currentSocialFundValue = Parser.toMoney(etContributionAmount, 0.0);
                if(editMode){
                    currentSocialFundValue = currentSocialFundValue.substract(savingSharesdeposit.getSocialfundContribution());
                }

				String socialFundBalanceTxt = getString(R.string.total_social_Fund2, savingSharesdeposit.getSocialFundBalance().add(currentSocialFundValue));

				String socialFundBalanceContributionTxt = String.format(getString(R.string.social_fund_contr), currentSocialFundValue.add(savingSharesdeposit.getSocialfundContribution()));

				tvContributionTotals.setText(socialFundBalanceTxt);
				tvCurrentContribution.setText(socialFundBalanceContributionTxt);

			}

		});
	}


	@Override
	public ContributionScreenSetUp getScreenInformation() {


		// Supplies the label and hint that the base screen shows for the amount field.
		ContributionScreenSetUp csu = new ContributionScreenSetUp();

		csu.setContributionLabel(getString(R.string.social_fund_contrtxt));
		csu.setContributionHint(getString(R.string.social_fund_hint));

		return csu;
	}

	@Override
	public FundType fundType() {
		return FundType.SocialFund;
	}
}
