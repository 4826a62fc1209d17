/*
 * Lists the incomes of the active meeting and shows a bar with the income for the meeting and for
 * the whole cycle, each one other income plus property sales. Tapping a row records the selection
 * and reveals the edit and delete menu items, which stay hidden while nothing is selected. Add and
 * edit open the income form and finish this screen; delete frees any property the income sold,
 * removes the income and restarts this screen to reload the list.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.GridMenuAdapter;
import com.bradeto.erecording.activity.adapter.OtherIncomeListAdapter;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Income;
import com.bradeto.erecording.model.IncomeExpenseItem;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.List;

import roboguice.inject.InjectView;

public class OtherIncomeViewActivity extends ActivityBase {

	private static final String TAG = OtherIncomeViewActivity.class.getName();
	OtherIncomeViewActivity activity;
	GridMenuAdapter menuAdapter;

	@Inject
	private FinancialService financialService;

	@Inject
	private IncomeExpenseService incomeExpenseService;

	@InjectView(R.id.listing)
	private ListView incomeList;
	private CheckBox PreviousCheckBox;
	private FinancialMeetingStatement financialMeetingStatement;
	private FinancialCycleStatement financialStatement;

	private IncomeExpenseItem selectedIncome = null;
	/**
	 * 0 means nothing is selected; defineOptionMenuItems relies on this to hide edit and delete.
	 */
	private long selectedIncomeId = 0;

	@InjectView(R.id.cummulative_bar)
	CustomCummulativeBar CustomCummulativeIncomeBar;
	TextView mettingCummulativeIncomeBarLabel;
	TextView TotalCummulativeIncomeBarLabel;
	TextView mettingCummulativeIncomeBar;
	TextView TotalCummulativeIncomeBar;
	private boolean isShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_with_bar);
		// The bar's four text views are looked up inside the injected bar view once the layout has
		// been set.
		mettingCummulativeIncomeBar = (TextView) CustomCummulativeIncomeBar
				.findViewById(R.id.custom_top_right_value);
		TotalCummulativeIncomeBar = (TextView) CustomCummulativeIncomeBar
				.findViewById(R.id.custom_bottom_right_value);
		mettingCummulativeIncomeBarLabel = (TextView) CustomCummulativeIncomeBar
				.findViewById(R.id.custom_top_left_label);
		TotalCummulativeIncomeBarLabel = (TextView) CustomCummulativeIncomeBar
				.findViewById(R.id.custom_bottom_left_label);
		setActionBarTitle(R.string.other_income_header);

		incomeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		incomeList.setSelector(android.R.color.darker_gray);

		// Cycle and meeting statements are loaded once here; both bar values add property sales to
		// other income, so 200 of other income plus a 50 sale shows 250.
		financialStatement = financialService.getActiveCycleStatement(
				getGroupUUID().toString(), getActiveCycleNumber());
		financialMeetingStatement = financialService
				.getActiveMeetingStatement(getGroupUUID().toString(),
						getActiveCycleNumber(), getActiveMeetingId());

		String cummulativeGroupIncome = Res.format(
				R.string.group_income,
				financialMeetingStatement.getTotalOtherIncome().add(
						financialMeetingStatement.getTotalPropertySold()),
				financialStatement.getTotalOtherIncome().add(
						financialStatement.getTotalPropertySold()));
		// The formatted string is only logged; the bar values are set separately below.
		Log.v("cummulative group income", cummulativeGroupIncome);

		mettingCummulativeIncomeBar.setText(financialMeetingStatement
				.getTotalOtherIncome()
				.add(financialMeetingStatement.getTotalPropertySold()).toString());
		TotalCummulativeIncomeBar.setText(financialStatement
				.getTotalOtherIncome()
				.add(financialStatement.getTotalPropertySold()).toString());
		mettingCummulativeIncomeBarLabel
				.setText(getString(R.string.group_income1));// means meeting
		TotalCummulativeIncomeBarLabel
				.setText(getString(R.string.group_income2));// means total

		showIncome();

		// activity is assigned after setup; the click handlers that use it only run later, from
		// the menu.
		activity = this;

	}

	public void clickAddIncome() {
		startActivity(new Intent(activity, OtherIncomeActivity.class));
		finish();
	}

	public void clickEditIncome() {
		Intent intent = new Intent(activity, OtherIncomeActivity.class);
		// The income form reads these extras to load the chosen income in edit mode.
		intent.putExtra("editMode", true);
		intent.putExtra("Id", selectedIncomeId);
		startActivity(intent);
		finish();
	}

	public void clickDeleteIncome() {
		// The sold property is freed before the income is deleted so it can be offered for sale
		// again; delete only shows in the menu once a row is selected.
		Expense soldProperty = incomeExpenseService.selectExpense(((Income) selectedIncome).getExpensePropertyId());
		if (soldProperty != null) {
			soldProperty.setSold(false);
			incomeExpenseService.update(soldProperty);
		}
		incomeExpenseService.deleteIncome(selectedIncomeId, getGroupUUID());
		// Restarting this activity reloads the list and statements and resets the selection to
		// none.
		startActivity(new Intent(activity, OtherIncomeViewActivity.class));
		finish();
	}

	@Override
	protected int getOptionsMenuId() {
		return R.menu.income_view;
	}

	public void showIncome() {
		List<Income> incomes = incomeExpenseService.selectIncomeList(
				getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId());
		incomeList.setAdapter(new OtherIncomeListAdapter(this, incomes));

		// Row clicks store the item and its id, then rebuild the menu so edit and delete appear.
		incomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedIncome = (IncomeExpenseItem) parent
						.getItemAtPosition(position);
				selectedIncomeId = selectedIncome.getId();

				defineOptionMenuItems();
			}
		});
		// Runs once on load while the id is still 0, so edit and delete start hidden.
		defineOptionMenuItems();
	}

	private void defineOptionMenuItems() {
		if (selectedIncomeId == 0) {
			hideOptionMenuItem(R.id.edit_income_menu);
			hideOptionMenuItem(R.id.delete_income_menu);
		} else {
			Log.d(TAG, "Show complete options menu");
			showAllOptionMenuItems();
		}
		// Invalidating the menu makes the framework redraw it with the new item visibility.
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean processMenuClick(MenuItem item) {
		Log.d(TAG, "@Override: processMenuClick: " + item.getTitle());
		switch (item.getItemId()) {
		case R.id.edit_income_menu:
			clickEditIncome();
			break;
		case R.id.delete_income_menu:
			clickDeleteIncome();
			break;
		case R.id.add_income_menu:
			clickAddIncome();
			break;
		default:
			Log.v(TAG, "UNDEFINED LISTENER: " + item.getTitle());
			break;
		}

		// The base class still receives every click after this dispatch, and true is returned
		// whichever item was chosen.
		super.processMenuClick(item);
		return true;
	}

	public void done(View v) {
		onBackPressed();
	}

	/**
	 * Back only closes this screen, unlike the income form, which reopens this list.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
