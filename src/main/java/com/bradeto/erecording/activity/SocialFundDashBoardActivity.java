/*
 * Acts as the social fund dashboard, reusing the bar views and menu fields of
 * LoanFundDashBoardActivity. initialize loads the financial statements, shows the available social
 * funds in the top bar row while a meeting is open, and rebuilds the menu from
 * Menus.SOCIALFUNDMENU. A tap reads the tags stored on the menu view: an inactive item shows its
 * message, and an active one opens its screen. On every resume the screen reinitializes and then
 * gates four items on whether this meeting's social fund bank/cash confirmation is done.
 */
package com.bradeto.erecording.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.service.BankCashConfirmationService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @name SocialFundDashBoardActivity
 *
 * The Class SocialFundDashBoardActivity is the centre of all Social fund
 * functions. The user navigates to all the individual functions like launch
 * from this activity.
 *
 *
 */
public class SocialFundDashBoardActivity extends LoanFundDashBoardActivity {

	@Inject
	private BankCashConfirmationService bankCashConfirmationService;

	@Override
	public void initialize() {

		initializeFinancialStatement();

		//Title
		setActionBarTitle(R.string.social_fund_menu);

		cummulativeFundBalanceBar.setVisibility(View.VISIBLE);

		// The top row is filled only when a meeting statement exists and the meeting is open. The
		// bottom row is hidden because only the meeting figure is shown here.
		if (financialMeetingStatement != null && isMeetingOpen) {

			fundBalance = financialMeetingStatement.getAvailableSocialFunds();
			mettingCummulativeSavingsBar
					.setText(fundBalance.toString());

			mettingCummulativeSavingsBarLabel
					.setText(getString(R.string.meeting_social_fund1));

			totalCummulativeSavingsBar.setVisibility(View.GONE);
			totalCummulativeSavingsBarLabel.setVisibility(View.GONE);

		}

		// A new list is built from the menu array on every initialize, which onResume also calls.
		menuArrayList = new ArrayList<>(
				Arrays.asList(Menus.SOCIALFUNDMENU));

		activity = this;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

		Menus.MenuItemName tag = (Menus.MenuItemName) view
				.getTag(R.string.menu_item_tag);
		Menus.State state = (Menus.State) view.getTag(R.string.menu_state_tag);
		String message = (String) view.getTag(R.string.inactive_message_tag);

		// For an inactive item, the toast shows the message stored with it, such as the
		// confirmation_needed text set in setIconActivations.
		if (state == Menus.State.inactive) {
			// Toast to show inactive functions
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

		} else {
			switch (tag) {

			case bankCashRecon:
				goToConfirmationActivity(ConfirmationActivity.MODE_SOCIAL_FUND);
				break;
			case contribution:
				invokeActivity(SocialFundMemberListActivity.class);
				break;

			// Payouts and paybacks both pass MODE_SOCIAL_FUND under FUND_PAYOUT_MODE, so the
			// shared list screens work on the social fund.
			case payouts:
				Bundle payoutBundle = new Bundle();
				payoutBundle.putInt("FUND_PAYOUT_MODE", FundPayoutActivity.MODE_SOCIAL_FUND);
				invokeActivity(FundPayoutListActivity.class, payoutBundle);
				break;

			case socialFundPayback:
				Bundle payBackBundle = new Bundle();
				payBackBundle.putInt("FUND_PAYOUT_MODE", FundPayoutActivity.MODE_SOCIAL_FUND);
				invokeActivity(FundPaybackListActivity.class, payBackBundle);
				break;

			case closeSocialFund:
				Bundle sumBundle = new Bundle();
				sumBundle.putInt("SUMMARY_MODE", FundSummaryActivity.MODE_SOCIAL_FUND);
				// The summary screen is started for a result with request code 2.
				invokeActivityForResult(FundSummaryActivity.class, sumBundle,
						2);
				break;
			default:
				break;
			}
		}
	}

	/*
	 * Sets the active state of the dash board icons. initialize does not do
	 * this, so it is called on every resume; otherwise the dash board would
	 * show the icons as active.
	 */
	@Override
	public void setIconActivations() {

		// A missing confirmation record counts as not done.
		boolean reconConfirmationDone = false;
		
        BankCashConfirmation confirmation = bankCashConfirmationService.getBankCashConfirmation(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
        if(confirmation != null && confirmation.isSocialFundConfirmationDone()){
            reconConfirmationDone = true;
        }

        // bankCashRecon is never deactivated here, so it stays reachable and completing it unlocks
        // the other four items on the next resume.
        if (!reconConfirmationDone) {

            menuAdapter.deactivateItem(Menus.MenuItemName.contribution, getString(R.string.confirmation_needed));

            menuAdapter.deactivateItem(Menus.MenuItemName.payouts, getString(R.string.confirmation_needed));

            menuAdapter.deactivateItem(Menus.MenuItemName.socialFundPayback, getString(R.string.confirmation_needed));

            menuAdapter.deactivateItem(Menus.MenuItemName.closeSocialFund, getString(R.string.confirmation_needed));
        } else {

            menuAdapter.activateItem(Menus.MenuItemName.contribution);

            menuAdapter.activateItem(Menus.MenuItemName.payouts);

            menuAdapter.activateItem(Menus.MenuItemName.socialFundPayback);

            menuAdapter.activateItem(Menus.MenuItemName.closeSocialFund);
        }

	}

	@Override
	public void onResume() {

		super.onResume();

		// The balance and menu are refreshed first, for example after returning from a payout, and
		// the activations are applied afterwards.
		initialize();
		setIconActivations();
	}
}
