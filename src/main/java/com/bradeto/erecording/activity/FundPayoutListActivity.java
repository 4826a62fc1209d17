/*
 * Shows the fund payouts for the active meeting and cycle as a sectioned list, under a bar that
 * shows the meeting total, the cycle total and the available funds. A list controller is chosen by
 * FundPayoutControllerFactory from the FUND_PAYOUT_MODE intent extra, and every figure and list on
 * screen comes from it. The options menu offers edit and delete when a fund id is selected, and
 * issue when none is. Edit and issue open FundPayoutActivity and finish this screen. Delete first
 * asks for confirmation in a dialog, then restarts this activity with the same mode so that the
 * data is reloaded.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.PayoutAdapter;
import com.bradeto.erecording.activity.adapter.PayoutListAdapter;
import com.bradeto.erecording.framework.ActivityBase2;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.fund.FundPayoutControllerFactory;
import com.bradeto.erecording.fund.FundPayoutListController;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.service.PayoutService;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.List;

import roboguice.inject.InjectView;

public class FundPayoutListActivity extends ActivityBase2 {
	private static final String TAG = FundPayoutListActivity.class.getName();

	@InjectView(R.id.cummulative_bar)
	private CustomCummulativeBar cummulativePayoutBar;

	@InjectView(R.id.custom_separator2)
	private View customSeparator;

	@InjectView(R.id.listing)
	private ListView payoutList;

	/**
	 * These text views live inside the cumulative bar and are looked up in onCreate, so they stay
	 * null until then.
	 */
	private TextView mettingCummulativePayoutBar;
	private TextView mettingCummulativePayoutBarLabel;

	private TextView totalCummulativePayoutBar;
	private TextView totalCummulativePayoutBarLabel;

	private TextView remainingCummulativePayoutBar;
	private TextView remainingCummulativePayoutBarLabel;

	private FundPayoutListController controller;

	private PayoutListAdapter payoutListAdapter;

	/**
	 * Read from the intent extra, and 0 when the extra is absent. It is passed on unchanged to
	 * FundPayoutActivity and to the restarted list.
	 */
	private int payoutMode;

	/**
	 * Values expected in the FUND_PAYOUT_MODE extra.
	 */
	public static final int MODE_SOCIAL_FUND = 1, MODE_OTHER_FUND = 2;

	/**
	 * Formatted in initialiseScreenComponents from the meeting total, cycle total and available
	 * funds, in that order.
	 */
	private String fundOverviewMessage;

	@Inject
	private PayoutService payoutService;

	/**
	 * Zero means no fund is selected; defineOptionMenuItems uses this to choose which menu items
	 * show.
	 */
	private long selectedFundId = 0;

	/**
	 * Kept in a field so that the anonymous button listeners in deleteTheFund can dismiss the
	 * dialog that holds them.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_with_bar);
		setActionBarTitle(R.string.fund_payout_header);
		customSeparator.setVisibility(View.VISIBLE);

		// The top-right and bottom-right values carry the meeting and cycle totals; the second
		// bottom row carries the available funds.
		mettingCummulativePayoutBar = (TextView) cummulativePayoutBar.findViewById(R.id.custom_top_right_value);
		totalCummulativePayoutBar = (TextView) cummulativePayoutBar.findViewById(R.id.custom_bottom_right_value);
		mettingCummulativePayoutBarLabel = (TextView) cummulativePayoutBar.findViewById(R.id.custom_top_left_label);
		totalCummulativePayoutBarLabel = (TextView) cummulativePayoutBar.findViewById(R.id.custom_bottom_left_label);
		remainingCummulativePayoutBar = (TextView) cummulativePayoutBar
				.findViewById(R.id.custom_bottom_right_value2);
		remainingCummulativePayoutBarLabel = (TextView) cummulativePayoutBar
				.findViewById(R.id.custom_bottom_left_label2);

		payoutMode = this.getIntent().getIntExtra("FUND_PAYOUT_MODE", 0);

		// The controller must exist before initialiseScreenComponents runs, because that method
		// reads every figure and list from it.
		controller = FundPayoutControllerFactory.getListController(payoutMode, getGroupUUID(), getActiveCycleNumber(),
				getActiveMeetingId());

		initialiseScreenComponents();

	}

	@Override
	protected void initialiseScreenComponents() {
		Log.v(TAG, controller.getTotalPayoutForMeeting().toString());
		Log.v(TAG, controller.getTotalPayoutForCycle().toString());
		Log.v(TAG, controller.getAvailableFunds().toString());

		fundOverviewMessage = Res.format(R.string.group_payout, controller.getTotalPayoutForMeeting().toString(),
				controller.getTotalPayoutForCycle().toString(), controller.getAvailableFunds().toString());

		mettingCummulativePayoutBar.setText(controller.getTotalPayoutForMeeting().toString());
		mettingCummulativePayoutBarLabel.setText(getString(R.string.group_payout1));

		totalCummulativePayoutBar.setText(controller.getTotalPayoutForCycle().toString());
		totalCummulativePayoutBarLabel.setText(getString(R.string.group_payout2));

		remainingCummulativePayoutBarLabel.setVisibility(View.VISIBLE);
		remainingCummulativePayoutBarLabel.setText(getString(R.string.group_payout3));

		remainingCummulativePayoutBar.setVisibility(View.VISIBLE);
		remainingCummulativePayoutBar.setText(controller.getAvailableFunds().toString());

		// Custom Adapter

		payoutListAdapter = new PayoutListAdapter(this);

		List<FundPayoutModel> payableFund = controller.getPayableFund();
		String payableSectionHeader = getString(controller.getPayableSectionHeader());

		// An empty list adds no section, so a header never appears without rows; when both lists
		// are empty, the adapter holds no sections at all.
		if (payableFund.size() != 0) {
			payoutListAdapter.addSection(payableSectionHeader, new PayoutAdapter(this, payableFund));
		}

		List<FundPayoutModel> nonPayableFund = controller.getNonPayableFund();
		String nonPayableSectionHeader = getString(controller.getNonPayableSectionHeader());

		if (nonPayableFund.size() != 0) {
			payoutListAdapter.addSection(nonPayableSectionHeader, new PayoutAdapter(this, nonPayableFund));
		}

		payoutList.setAdapter(payoutListAdapter);

		// The menu is set up again here so that its visible items match the current
		// selectedFundId.
		defineOptionMenuItems();

	}

	@Override
	protected void retrieveScreenInput() {

	}

	@Override
	protected void updateCalculatedScreenValues() {

	}

	/**
	 * Always returns false; the screen takes no input, and retrieveScreenInput does nothing.
	 */
	@Override
	protected boolean validateScreenInput() {
		return false;
	}

	@Override
	protected int getOptionsMenuId() {
		return R.menu.payout_list;
	}

	public void defineOptionMenuItems() {
		// All items are shown first, then some are hidden. With an id of 0, edit and delete are
		// hidden and issue stays. With any other id, such as 5, only issue is hidden.
		showAllOptionMenuItems();

		if (getSelectedFundId() == 0) {
			Log.d(TAG, "Hide delete and edit member");
			hideOptionMenuItem(R.id.fund_edit_menu);
			hideOptionMenuItem(R.id.fund_delete_menu);
		} else {
			Log.d(TAG, "Hide issue and edit member");
			hideOptionMenuItem(R.id.fund_issue_menu);
		}
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean processMenuClick(MenuItem item) {
		Log.d(TAG, "@Override: processMenuClick: " + item.getTitle());

		// An unknown id is only logged. The base class handler still runs for every item, and true
		// is always returned.
		switch (item.getItemId()) {
		case R.id.fund_edit_menu:
			editFund();
			break;
		case R.id.fund_delete_menu:
			deleteFund();
			break;
		case R.id.fund_issue_menu:
			issueFund();
			break;
		default:
			Log.v(TAG, "UNDEFINED LISTENER: " + item.getTitle());
		}
		super.processMenuClick(item);
		return true;
	}

	private void deleteFund() {

		FundPayoutModel fundPayoutModel = payoutService.getPayout(getSelectedFundId());

		// A payout that is payable and already has a paid amount above zero is not deleted; only a
		// message is shown.
		if (fundPayoutModel.isPayable() && fundPayoutModel.getPaid().aboveZero()) {
			showMessage(Res.format(R.string.fund_not_editable, fundPayoutModel.getFundType()));
		} else {
			deleteTheFund(fundPayoutModel.getFundType(), fundPayoutModel.getAmount(), fundPayoutModel.getMemberName())
					.show();

		}

	}

	/**
	 * Yes calls positiveButtonFunction and cancel calls negativeButtonFunction; each button then
	 * dismisses the dialog stored in the field.
	 */
	public Dialog deleteTheFund(FundType fundType, Money amount, String memberName) {

		View.OnClickListener proceed = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positiveButtonFunction();
				dialog.dismiss();
			}
		};

		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				negativeButtonFunction();
				dialog.dismiss();
			}
		};

		dialog = Utils.showCustomModalAlertDialog(Res.format(R.string.delete_fund_title, fundType),
				Res.format(R.string.delete_fund2, fundType, amount, memberName), R.string.yes, proceed, R.string.cancel, cancel, false,
				activity);

		return dialog;

	}

	@Override
	protected void positiveButtonFunction() {

		// The screen reloads only when the service returns 1; any other result leaves the list as
		// it is.
		if (payoutService.deleteMemberFundsPayment(getSelectedFundId()) == 1) {
			reFreshScreen();
		}

	}

	@Override
	protected void negativeButtonFunction() {
		// Cancelling also reloads the screen, through the same restart that a successful delete
		// uses.
		reFreshScreen();
	}

	/**
	 * Starts a fresh instance with the same mode and finishes this one. The controller and lists
	 * are therefore rebuilt from current data, and selectedFundId goes back to 0 in the new
	 * instance.
	 */
	private void reFreshScreen() {

		Bundle bundle = new Bundle();
		bundle.putInt("FUND_PAYOUT_MODE", payoutMode);
		final Intent intent = new Intent(activity, FundPayoutListActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();

	}

	private void editFund() {

		// The same paid-payout check as in deleteFund blocks editing.
		FundPayoutModel fundPayoutModel = payoutService.getPayout(getSelectedFundId());

		// don't allow the user to edit if fund has been paid already
		if (fundPayoutModel.isPayable() && fundPayoutModel.getPaid().aboveZero()) {

			showMessage(Res.format(R.string.fund_not_editable, fundPayoutModel.getFundType()));
		} else {
			// Edit passes the mode, the selected id under ID and MODE_EDIT set to true.
			Intent intent = new Intent(this, FundPayoutActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("FUND_PAYOUT_MODE", payoutMode);
			bundle.putLong("ID", getSelectedFundId());
			bundle.putBoolean("MODE_EDIT", true);

			intent.putExtras(bundle);
			loadForward();
			startActivity(intent);
			finish();

		}

	}

	private void issueFund() {

		// Issue passes only the mode, with no ID or MODE_EDIT, unlike editFund.
		Intent intent = new Intent(this, FundPayoutActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("FUND_PAYOUT_MODE", payoutMode);
		intent.putExtras(bundle);
		loadForward();
		startActivity(intent);
		// Finishing removes this list from the back stack once FundPayoutActivity is started.
		finish();

	}

	/**
	 * Has the View-parameter form used by layout onClick handlers. Both it and the back key just
	 * finish the activity.
	 */
	public void done(View view) {
		goBack();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	public void goBack() {
		finish();
	}

	public long getSelectedFundId() {
		return selectedFundId;
	}

	/**
	 * A new id changes the menu only once defineOptionMenuItems is called again, because that
	 * method reads this field.
	 */
	public void setSelectedFundId(long selectedFundId) {
		this.selectedFundId = selectedFundId;
	}
}
