/*
 * Lists the share savings withdrawals recorded in the active meeting and lets the user add, edit
 * or delete one. onCreate sets the layout and calls init, which fills the cumulative bar with the
 * meeting and cycle totals of savings withdrawn, loads the list and sets up the option menu.
 * Tapping a row copies its member number, member name and withdrawal id into fields. Those fields
 * decide which menu items are visible, and they feed both the edit intent and the delete call.
 * Adding and editing both open SharesSavingsWithdrawalActivity and finish this screen, and a
 * successful delete relaunches it.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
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
import com.bradeto.erecording.activity.adapter.SharesSavingsWithdrawalAdapter;
import com.bradeto.erecording.activity.models.ShareWithdrawalModel;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.WithdrawalModel;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.service.adapter.ShareWithdrawalService;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import roboguice.inject.InjectView;

/**
 * @name SharesSavingsWithdrawalListActivity
 *
 * The Class SharesSavingsWithdrawalListActivity is the list and controller activity
 * for share savings withdrawal process.
 *
 *
 */
public class SharesSavingsWithdrawalListActivity extends ActivityBase {

    private static final String TAG = FundPayoutListActivity.class.getName();
    @Inject
    private ContributionService contributionService;
    @Inject
    private FinancialService financialService;
    @Inject
    private WithdrawalService withdrawalService;
    @Inject
    private ShareWithdrawalService shareWithdrawalService;
    @InjectView(R.id.listing)
    private ListView memberListView;
    @InjectView(R.id.cummulative_bar)
    private CustomCummulativeBar customCummulativeWithdrawalBar;
    private FinancialCycleStatement financialStatement;

    private TextView mettingCummulativeWithdrawalBar;
    private TextView totalCummulativeWithdrawalBar;
    private TextView mettingCummulativeWithdrawalBarLabel;
    private TextView totalCummulativeWithdrawalBarLabel;
    /**
     * Zero means no row has been picked yet, and defineOptionMenuItems hides edit and delete while
     * it stays zero.
     */
    private long selectedMemberNumber = 0l;
    private String selectedMemberName = null;
    /**
     * The withdrawal id passed to deleteSavingsWithDrawal and sent to the edit screen under
     * Extra.id.
     */
    private int selectedWithdrawalId = 0;
    /**
     * Kept in a field because the click listeners built in deleteWithdrawal dismiss it through
     * this reference.
     */
    private Dialog dialog;
    private FinancialMeetingStatement financialMeetingStatement;
    private WithdrawalModel withdrawalModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the list and the cumulative bar from this layout, so it must run after
        // setContentView.
        setContentView(R.layout.custom_list_with_bar);
        init();

    }

    public void init() {
        //Title
        setActionBarTitle(R.string.shares_saving_withdraw_header);

        // These four TextViews are children of the cumulative bar: the top row holds this
        // meeting's figure and the bottom row holds the whole cycle's.
        mettingCummulativeWithdrawalBar = (TextView) customCummulativeWithdrawalBar.findViewById(R.id.custom_top_right_value);
        totalCummulativeWithdrawalBar = (TextView) customCummulativeWithdrawalBar.findViewById(R.id.custom_bottom_right_value);
        mettingCummulativeWithdrawalBarLabel = (TextView) customCummulativeWithdrawalBar.findViewById(R.id.custom_top_left_label);
        totalCummulativeWithdrawalBarLabel = (TextView) customCummulativeWithdrawalBar.findViewById(R.id.custom_bottom_left_label);
        memberListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        memberListView.setSelector(android.R.color.darker_gray);

        // Both statements cover the active cycle, and the second narrows to the active meeting;
        // their getTotalSavingsWithdrawn values fill the two rows of the bar.
        financialStatement = financialService.getActiveCycleStatement(getGroupId(), getActiveCycleNumber());
        financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupId(), getActiveCycleNumber(), getActiveMeetingId());

        mettingCummulativeWithdrawalBar.setText(financialMeetingStatement.getTotalSavingsWithdrawn().toString());
        totalCummulativeWithdrawalBar.setText(financialStatement.getTotalSavingsWithdrawn().toString());

        mettingCummulativeWithdrawalBarLabel.setText(getString(R.string.group_withdrawal1));
        totalCummulativeWithdrawalBarLabel.setText(getString(R.string.group_withdrawal2));
        
        showMemberlist();

        // showMemberlist only sets the menu when the list is non-empty, so this call makes sure
        // edit and delete are hidden on an empty screen too.
        defineOptionMenuItems();

    }


    @Override
    protected int getOptionsMenuId() {
        return R.menu.share_savings_withdrawal;
    }

    /**
     * Shows every item, then hides edit and delete while no withdrawal is selected.
     * supportInvalidateOptionsMenu makes the action bar rebuild so the change appears. For
     * example, after a row for member 12 is tapped, selectedMemberNumber is 12 and all items stay
     * visible.
     */
    public void defineOptionMenuItems() {
        this.showAllOptionMenuItems();

        if(this.selectedMemberNumber == 0l){
            Log.d(TAG, "Hide delete and edit savings");

            this.hideOptionMenuItem(R.id.edit_savings_menu);
            this.hideOptionMenuItem(R.id.delete_savings_menu);
        } else {
            this.showAllOptionMenuItems();
        }
        supportInvalidateOptionsMenu();

    }

    @Override
    public boolean processMenuClick(MenuItem item) {
        Log.d(TAG, "@Override: processMenuClick: " + item.getTitle());

        switch (item.getItemId()) {
            case R.id.edit_savings_menu:
                this.editWithdrawal();
                break;
            case R.id.delete_savings_menu:
                // deleteWithdrawal only builds the dialog, so it is shown here.
                Dialog deleteWithdrawalDialog = deleteWithdrawal();
                deleteWithdrawalDialog.show();
                break;
            case R.id.savings_withdrawal_menu:
                this.withdraw();
                break;
            default:
                Log.v(TAG, "UNDEFINED LISTENER: " + item.getTitle());
                break;
        }

        // The base class also receives every click after this switch, and true is returned
        // whatever the item was.
        super.processMenuClick(item);
        return true;
    }

    @Override
    protected void positiveButtonFunction() {
    	// Deletes the selected withdrawal. On success the screen restarts itself so the list and
    	// both totals are reloaded; on failure nothing changes.
    	boolean suc = this.withdrawalService.deleteSavingsWithDrawal(selectedWithdrawalId);
    	if(suc){
        	Intent intent = new Intent(this, SharesSavingsWithdrawalListActivity.class);
            startActivity(intent);
            finish();
    	}
    }


    /**
     * Builds a modal yes/no dialog without showing it. Yes runs positiveButtonFunction and no runs
     * negativeButtonFunction, and each then dismisses the dialog. The listeners read the dialog
     * field, which is assigned before either can fire.
     */
    public Dialog deleteWithdrawal() {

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

        dialog = Utils.showCustomModalAlertDialog(
                getString(R.string.delete_witdrawal),
                getString(R.string.delete_witdrawal_warning),
                R.string.yes, proceed, R.string.no, cancel, false, activity);

        return dialog;
    }

    /**
     * Opens the withdrawal form for the selected row, with mode set to true to mark an edit, and
     * finishes this screen so it is not left on the back stack.
     */
    private void editWithdrawal() {
    	Intent intent = new Intent(this, SharesSavingsWithdrawalActivity.class);
        intent.putExtra(Extra.member_number.name(), selectedMemberNumber);
        intent.putExtra(Extra.member_name.name(), selectedMemberName);
        intent.putExtra(Extra.id.name(), selectedWithdrawalId);
        intent.putExtra(Extra.mode.name(), true);

        startActivity(intent);
        loadForward();
        finish();
    }
    /**
     * Copies the active meeting's deposit list into a new ArrayList and sorts it by member name,
     * ignoring case, so "alice", "Bob", "carol" come out in that order.
     */
    public ArrayList<Contribution> sortDepositList() {

        ArrayList<Contribution> members = new ArrayList<Contribution>(contributionService.getDepositList(getGroupId(), getActiveCycleNumber(), getActiveMeetingId()));

        Collections.sort(members, new Comparator<Contribution>() {
            public int compare(Contribution arg0, Contribution arg1) {
                return arg0.getMemberName().compareToIgnoreCase(arg1.getMemberName());
            }
        });

        return members;
    }

    public void showMemberlist() {
    	shareWithdrawalService = GuiceInjector.getInstance(ShareWithdrawalService.class);
        ArrayList<ShareWithdrawalModel> savingsShareWithdrawalList = new ArrayList<ShareWithdrawalModel>(
                shareWithdrawalService.getShareWithdrawals(getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId(), false));

        // With no withdrawals, no adapter or item listener is attached and the menu is not
        // refreshed here.
        if (savingsShareWithdrawalList.size() != 0) {
            memberListView.setAdapter(new SharesSavingsWithdrawalAdapter(this, savingsShareWithdrawalList));
        
	        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	                // The adapter stores these tags on each row view. The casts expect a Long, a
	                // String and an Integer, and a missing numeric tag would fail when it is
	                // unboxed.
	                long memberNumber = (Long) view.getTag(R.string.tag_member_id);
	                String memberName = (String) view.getTag(R.string.tag_member_name);
	                int withdrawalItemId = (Integer) view.getTag(R.string.tag_id);
	
	                selectedMemberNumber = memberNumber;
	                selectedMemberName = memberName;
	                selectedWithdrawalId = withdrawalItemId;

					// Refreshes the menu so edit and delete appear as soon as a row is picked.
					defineOptionMenuItems();
	
	            }
	
	        });
	        defineOptionMenuItems();
        }
    }


    /**
     * Opens the withdrawal form with no extras, which records a new withdrawal.
     */
    public void withdraw() {
        Intent intent = new Intent(this, SharesSavingsWithdrawalActivity.class);
        startActivity(intent);
        loadForward();
        finish();
    }

    /**
     * Behaves the same as the back key.
     */
    public void done(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Does not call super; it runs loadBack and then finishes the activity.
        loadBack();
        finish();
    }

}
