/*
 * Lists the expenses of the active meeting with a summary bar above them. The bar shows meeting
 * and cycle totals, each counting expenses plus property bought. Tapping a row stores its id and
 * rebuilds the options menu so that edit and delete appear. Add and edit start ExpenseActivity and
 * finish this screen. Delete removes the row and restarts this activity to refresh the list and
 * totals.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.ExpenseListAdapter;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.IncomeExpenseItem;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.List;

import roboguice.inject.InjectView;

public class ExpenseViewActivity extends ActivityBase {

    @InjectView(R.id.listing)
    private ListView expenseList;
    private FinancialCycleStatement financialCycleStatement;
    private FinancialMeetingStatement financialMeetingStatement;
    @InjectView(R.id.cummulative_bar)
    private CustomCummulativeBar customCummulativeFineBar;
    private TextView meetingCummulativeFineBar;
    private TextView totalCummulativeFineBar;
    private TextView meetingCummulativeFineBarLabel;
    private TextView totalCummulativeFineBarLabel;

    private ExpenseViewActivity activity;
    private IncomeExpenseItem selectedExpense = null;
    /**
     * 0 means nothing is selected; defineOptionMenuItems then hides edit and delete.
     */
    private long selectedExpenseId = 0;
    private static final String TAG = ExpenseViewActivity.class.getName();
    @Inject
    private FinancialService financialService;
    @Inject
    private IncomeExpenseService incomeExpenseService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_list_with_bar);

        meetingCummulativeFineBar = (TextView) customCummulativeFineBar.findViewById(R.id.custom_top_right_value);
        totalCummulativeFineBar = (TextView) customCummulativeFineBar.findViewById(R.id.custom_bottom_right_value);
        meetingCummulativeFineBarLabel = (TextView) customCummulativeFineBar.findViewById(R.id.custom_top_left_label);
        totalCummulativeFineBarLabel = (TextView) customCummulativeFineBar.findViewById(R.id.custom_bottom_left_label);
        setActionBarTitle(R.string.expense_header);
        financialCycleStatement = financialService.getActiveCycleStatement(getGroupUUID().toString(),
                getActiveCycleNumber());
        // The cycle total adds property bought to expenses: 300 in expenses and 200 in property
        // show as 500.
        Money totalExpenses = financialCycleStatement.getTotalExpenses()
                .add(financialCycleStatement.getTotalPropertyBought());

        financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupUUID().toString(),
                getActiveCycleNumber(), getActiveMeetingId());
        Money meetingExpenses = financialMeetingStatement.getTotalExpenses()
                .add(financialMeetingStatement.getTotalPropertyBought());
        meetingCummulativeFineBar.setText(meetingExpenses.toString());
        totalCummulativeFineBar.setText(totalExpenses.toString());

        meetingCummulativeFineBarLabel.setText(getString(R.string.group_expense1));
        totalCummulativeFineBarLabel.setText(getString(R.string.group_expense2));

        // Single-choice mode with a gray selector keeps the tapped row highlighted.
        expenseList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        expenseList.setSelector(android.R.color.darker_gray);
        showExpenses();
        // Assigned after showExpenses; the click handlers that use it can only run after onCreate
        // returns.
        activity = this;

    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.expense_view;
    }

    /**
     * Edit and delete only make sense with a selected row. supportInvalidateOptionsMenu rebuilds
     * the menu so the change shows.
     */
    private void defineOptionMenuItems() {
        if (selectedExpenseId == 0) {
            Log.d(TAG, "Hide delete and edit member");
            hideOptionMenuItem(R.id.edit_expense_menu);
            hideOptionMenuItem(R.id.delete_expense_menu);
        } else {
            Log.d(TAG, "Show complete options menu");
            showAllOptionMenuItems();
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean processMenuClick(MenuItem item) {
        Log.d(TAG, "@Override: processMenuClick: " + item.getTitle());
        switch (item.getItemId()) {
            case R.id.edit_expense_menu:
                clickEditExpense();
                break;
            case R.id.delete_expense_menu:
                clickDeleteExpense();
                break;
            case R.id.add_expense_menu:
                clickAddExpense();
                break;
            default:
                Log.v(TAG, "UNDEFINED LISTENER: " + item.getTitle());
                break;
        }
        // The superclass handler runs for every item, handled or not, and the method always
        // returns true.
        super.processMenuClick(item);
        return true;
    }

    public void clickAddExpense() {
        startActivity(new Intent(activity, ExpenseActivity.class));
        finish();
    }

    /**
     * The "editMode" and "Id" keys match what ExpenseActivity.initialize reads.
     */
    public void clickEditExpense() {
        Intent intent = new Intent(activity, ExpenseActivity.class);
        intent.putExtra("editMode", true);
        intent.putExtra("Id", selectedExpenseId);
        startActivity(intent);
        finish();
    }

    /**
     * The list is reloaded by starting a fresh instance, which also resets the selection to 0.
     */
    public void clickDeleteExpense() {
        incomeExpenseService.deleteExpense(selectedExpenseId, getGroupUUID());
        startActivity(new Intent(activity, ExpenseViewActivity.class));
        finish();
    }

    public void showExpenses() {

        // Only expenses of the current group, cycle and meeting are listed.
        List<Expense> expenses = incomeExpenseService.selectExpenseList(getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId());
        expenseList.setAdapter(new ExpenseListAdapter(this, expenses));
        expenseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                selectedExpense = (IncomeExpenseItem) parent.getItemAtPosition(position);
                selectedExpenseId = selectedExpense.getId();
                defineOptionMenuItems();
            }
        });
        // On first display nothing is selected, so edit and delete start hidden.
        defineOptionMenuItems();
    }

    public void done(View v) {
        onBackPressed();
    }

    /**
     * Unlike ExpenseActivity, back only finishes, returning to whatever screen lies below.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
