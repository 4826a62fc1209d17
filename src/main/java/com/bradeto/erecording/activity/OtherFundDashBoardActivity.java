/*
 * Other-fund menu screen for the active meeting, built on LoanFundDashBoardActivity and reusing
 * its fields and launch helpers. initialize sets up the title, the fund-balance bar and the list
 * of menu entries; onResume runs it again and then applies setIconActivations. Tapping an entry
 * opens the contribution list, payout, payback, closing summary or bank and cash confirmation
 * screen, and the first four stay inactive until the confirmation is done.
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

public class OtherFundDashBoardActivity extends LoanFundDashBoardActivity {

	@Inject
	private BankCashConfirmationService bankCashConfirmationService;

	@Override
	public void initialize() {
		// Does not call the parent's initialize; it loads the statement and then overrides the bar
		// and menu with other-fund values.
		initializeFinancialStatement();
		setActionBarTitle(R.string.other_fund_menu);
		cummulativeFundBalanceBar.setVisibility(View.VISIBLE);
		// The balance is only shown when a statement exists and the meeting is open; only the top
		// row of the bar is used, so the bottom row is hidden.
		if (financialMeetingStatement != null && isMeetingOpen) {
			fundBalance = financialMeetingStatement.getAvailableOtherFunds();
			mettingCummulativeSavingsBar.setText(fundBalance.toString());
			mettingCummulativeSavingsBarLabel
					.setText(getString(R.string.meeting_other_funds1));
			totalCummulativeSavingsBar.setVisibility(View.GONE);
			totalCummulativeSavingsBarLabel.setVisibility(View.GONE);
		}

		// A new list is built from the menu array, so the shared array itself is never changed.
		menuArrayList = new ArrayList<>(Arrays.asList(Menus.OTHERFUNDMENU));
		activity = this;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		Menus.MenuItemName tag = (Menus.MenuItemName) view
				.getTag(R.string.menu_item_tag);
		Menus.State state = (Menus.State) view.getTag(R.string.menu_state_tag);
		String message = (String) view.getTag(R.string.inactive_message_tag);
		// Inactive entries carry their reason as a tag and show it as a toast instead of opening
		// anything.
		if (state == Menus.State.inactive) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} else {
			switch (tag) {
			case contribution:
				invokeActivity(OtherFundMemberListActivity.class);
				break;
			case payoutOtherFunds:

				// Payout and payback share the payout mode key and both send the other-fund mode.
				Bundle bundlePayOut = new Bundle();
				bundlePayOut.putInt("FUND_PAYOUT_MODE", FundPayoutActivity.MODE_OTHER_FUND);
				invokeActivity(FundPayoutListActivity.class, bundlePayOut);
				break;
			case otherFundPayback:

				Bundle bundlePayBack = new Bundle();
				bundlePayBack.putInt("FUND_PAYOUT_MODE", FundPayoutActivity.MODE_OTHER_FUND);
				invokeActivity(FundPaybackListActivity.class, bundlePayBack);

				break;

			case closeOtherFund:
				Bundle summaryBundle = new Bundle();
				summaryBundle.putInt("SUMMARY_MODE", FundSummaryActivity.MODE_OTHER_FUND);
				// Opened for a result with request code 3.
				invokeActivityForResult(FundSummaryActivity.class,
						summaryBundle, 3);
				break;
			case bankCashRecon:
				goToConfirmationActivity(ConfirmationActivity.MODE_OTHER_FUND);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void setIconActivations() {
		// Counts as done only when a confirmation record exists for this meeting and its
		// other-fund part is marked done.
		boolean reconConfirmationDone = false;
		BankCashConfirmation confirmation = bankCashConfirmationService
				.getBankCashConfirmation(getGroupUUID().toString(),
						getActiveCycleNumber(), getActiveMeetingId());

		if (confirmation != null) {
			if (confirmation.isOtherFundConfirmationDone()) {
				reconConfirmationDone = true;
			}
		}
		if (!reconConfirmationDone) {

			// Without confirmation, contribution, payout, payback and close are disabled with the
			// same message; the bank and cash entry is not changed here, so it stays usable.
			menuAdapter.deactivateItem(Menus.MenuItemName.contribution,
					getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(Menus.MenuItemName.payoutOtherFunds,
					getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(Menus.MenuItemName.otherFundPayback,
					getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(Menus.MenuItemName.closeOtherFund,
					getString(R.string.confirmation_needed));

		} else {
			menuAdapter.activateItem(Menus.MenuItemName.contribution);
			menuAdapter.activateItem(Menus.MenuItemName.payoutOtherFunds);
			menuAdapter.activateItem(Menus.MenuItemName.otherFundPayback);
			menuAdapter.activateItem(Menus.MenuItemName.closeOtherFund);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so balances and activations are rebuilt when returning from a
		// launched screen.
		initialize();
		setIconActivations();

	}
}
