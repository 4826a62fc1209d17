/*
 * Shows a group's open fines, grouped by each date that has outstanding fines, plus a section of
 * cleared fines, and lets the user pay or cancel the selected one. A bar at the top shows the fine
 * income paid in the active meeting and in the cycle; this and the list are rebuilt in both
 * onCreate and onResume. selectedMemberFineId ties the list to the menu: -1 hides the pay and
 * cancel items, and any other value shows every item. Extras from the launching intent decide
 * where payFine's target and goBack lead.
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
import com.bradeto.erecording.activity.adapter.FineAdapter;
import com.bradeto.erecording.activity.adapter.FineListAdapter;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class FineListActivity extends ActivityBase {

    private static final String TAG = FineListActivity.class.getName();
    private FinancialCycleStatement financialCycleStatement;
    /**
     * Id of the chosen fine, or -1 for none. payFine and cancelFine act on this id.
     */
    private long selectedMemberFineId = -1;
    @Inject
    private FineFeeService fineFeeService;
    @Inject
    private FinancialService financialService;
    @InjectView(R.id.listing)
    private ListView fineFeeList;
    private FinancialMeetingStatement financialMeetingStatement;
    private Dialog dialog;
    @InjectView(R.id.cummulative_bar)
    private CustomCummulativeBar CustomCummulativeFineBar; 
    private TextView mettingCummulativeFineBar;
    private TextView TotalCummulativeFineBar;

    //If from ExitMemberList
    private boolean fromMemberExit;
    /**
     * Passed on to FinePayActivity, and also sends goBack to ShareoutActivity.
     */
    private boolean fromShareOut;
    /**
     * Member number and name received from the caller. They replace the fine's own values in
     * payFine when coming from member exit, and are forwarded by goBack.
     */
    private long memberNumber;
    private String memberName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_list_with_bar);
        
        mettingCummulativeFineBar = (TextView) CustomCummulativeFineBar.findViewById(R.id.custom_top_right_value);
        TotalCummulativeFineBar = (TextView) CustomCummulativeFineBar.findViewById(R.id.custom_bottom_right_value);
        
        fromMemberExit = getIntent().getBooleanExtra(Extra.from_member_exit.name(), false);
        fromShareOut = getIntent().getBooleanExtra(Extra.from_shareout.name(), false);
        memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0L);
        memberName = getIntent().getStringExtra(Extra.member_name.name());
        
        setActionBarTitle(R.string.fee_list_header);

        financialCycleStatement = financialService.getActiveCycleStatement(getGroupUUID()
                .toString(), getActiveCycleNumber());
        financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupUUID()
                .toString(),
                getActiveCycleNumber(),
                getActiveMeetingId());
        Res.format(R.string.group_fines,
                financialMeetingStatement.getTotalFineIncomePaid(),
                financialCycleStatement.getTotalFineIncomePaid());
        loadFees();
        
        mettingCummulativeFineBar.setText(financialMeetingStatement.getTotalFineIncomePaid().toString());
        TotalCummulativeFineBar.setText(financialCycleStatement.getTotalFineIncomePaid().toString());
        fineFeeList.setSelector(R.drawable.list_selector);
        defineOptionMenuItems();
    }

    /**
     * On first launch this runs right after onCreate, so both statements are loaded twice. The
     * selection is reset because the list is rebuilt, which makes the menu hide pay and cancel
     * until a fine is chosen again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: load fees and check menu");
        selectedMemberFineId = -1;
        financialCycleStatement = financialService.getActiveCycleStatement(getGroupUUID()
                .toString(), getActiveCycleNumber());
        financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupUUID()
                .toString(),
                getActiveCycleNumber(),
                getActiveMeetingId());
        mettingCummulativeFineBar.setText(financialMeetingStatement.getTotalFineIncomePaid().toString());
        TotalCummulativeFineBar.setText(financialCycleStatement.getTotalFineIncomePaid().toString());
        loadFees();
        defineOptionMenuItems();
    }

    @Override
    public boolean processMenuClick(MenuItem item) {

        Log.d(TAG, "@Override: FineListActivity.processMenuClick: " + item.getTitle());
        Log.d(TAG, "FineListActivity.processMenuClick: " + item.getItemId());
        Log.d(TAG, "R.id.cancel_fine: " + R.id.cancel_fine);
        // Pay and cancel are handled here, and the base class still receives every click
        // afterwards.
        switch (item.getItemId()) {
            case R.id.pay_fine:
                payFine();
                break;
            case R.id.cancel_fine:
                cancelFine();
                break;
            default:
                Log.v(TAG, "UNDEFINED LISTENER: " + item.getTitle());
        }
        super.processMenuClick(item);
        return true;
    }

    /**
     * A fine with any amount paid cannot be cancelled; only fully unpaid fines reach the
     * confirmation dialog.
     */
    private void cancelFine() {
        MemberFine mf = fineFeeService.getMemberFine(selectedMemberFineId);
        if (mf == null) {
            somethingWentWrong();
        } else if (mf.getPaid().aboveZero()) {
            showMessage(getString(R.string.unable_cancel_fine));
        } else {

            deleteFineDialog().show();

        } 
    }

    /**
     * The dialog is kept in a field so both listeners can dismiss it; it is assigned before it can
     * be shown or clicked.
     */
    public Dialog deleteFineDialog() {
        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean deleted = fineFeeService.deleteMemberFine(selectedMemberFineId, getGroupId());
                // On success the list is reloaded and the selection is cleared before the menu is
                // redefined, so pay and cancel are hidden again.
                if (deleted) {
                    showMessage(getString(R.string.fine_cancelled));
                    loadFees();
                    clearMemberSelection();
                    defineOptionMenuItems();
                    dialog.dismiss();
                } else {
                    somethingWentWrong();
                    dialog.dismiss();
                }
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.delete_fee_title), getString(R.string.delete_fee_warning),
                R.string.yes, proceed,
                R.string.no, cancel, false, activity);
        return dialog;
    }

    /**
     * Reads the selected fine to pass its member, the share-out flag and the fine id to the pay
     * screen.
     */
    private void payFine() {
        Intent _intent = new Intent(this, FinePayActivity.class);
        MemberFine mf = fineFeeService.getMemberFine(selectedMemberFineId);
        _intent.putExtra(Extra.member_number.name(), mf.getMemberNumber());
        _intent.putExtra(Extra.member_name.name(), mf.getMemberName());
        _intent.putExtra(Extra.from_shareout.name(), fromShareOut);
        _intent.putExtra(Extra.member_fine_id.name(), selectedMemberFineId);
        // From member exit, the member number and name put above are overwritten with the ones
        // this activity received, and the exit flag is added. Both branches then leave this
        // screen.
        if(fromMemberExit){

            _intent.putExtra(Extra.member_number.name(), memberNumber);
            _intent.putExtra(Extra.member_name.name(), memberName);
            _intent.putExtra(Extra.from_member_exit.name(), fromMemberExit);
            startActivity(_intent);
            loadForward();
            finish();
        } else{
            startActivity(_intent);
            loadForward();
            finish();
        }
    }

    private void loadFees() {
        Log.d(TAG, "loadFee");
        FineAdapter fineAdapter;
        FineListAdapter fineListAdapter = new FineListAdapter(this);
        // One section per date that has outstanding fines in the active cycle. Its header is the
        // date followed by the sum of the fines' balances; for example, balances 200 and 300 give
        // a balance of 500.
        for (Long eachDate : fineFeeService.getOutStandingFineDates(getGroupId(),
                getActiveCycleNumber())) {
            ArrayList<MemberFine> mbrFineList = fineFeeService.getOpenMemberFees(getGroupId(),
                    eachDate, false);
            Money totalFineBalance = new Money();
            for (MemberFine mbrFine : mbrFineList) {
                totalFineBalance = totalFineBalance.add(mbrFine.getBalance());
            }
            fineAdapter = new FineAdapter(this, mbrFineList);
            fineListAdapter.addSection(DateUtil.getDate(eachDate) + "   "
                    + Res.format(R.string.balance,
                            totalFineBalance),
                    fineAdapter);
        }

        // Fines fetched with date -1 and the flag true are kept only when their balance is exactly
        // zero.
        ArrayList<MemberFine> mbrFineList = fineFeeService.getOpenMemberFees(getGroupId(), -1, true);
        ArrayList<MemberFine> clearedTodayFinesList = new ArrayList<MemberFine>();

        for (MemberFine clearedTodayFine : mbrFineList) {
            if (clearedTodayFine.getBalance().isZero()) {
                clearedTodayFinesList.add(clearedTodayFine);
            }
        }
        // The cleared section is added only when it has entries. Its header shows the meeting's
        // total fine income paid, not a sum of the listed fines.
        if (clearedTodayFinesList.size() > 0) {
            fineAdapter = new FineAdapter(this, clearedTodayFinesList);
            fineListAdapter.addSection(
                    getString(R.string.cleared_fines) + " "
                            + Res.format(R.string.total_fines_paid,
                                    financialMeetingStatement.getTotalFineIncomePaid()),
                    fineAdapter);
        }

        // A fresh adapter replaces the old one on every call, so the list always shows the latest
        // data.
        fineFeeList.setAdapter(fineListAdapter);
    }

    /**
     * Hides only pay and cancel when nothing is selected, otherwise shows all items. The menu is
     * then invalidated so the change appears.
     */
    public void defineOptionMenuItems() {
        if (selectedMemberFineId == -1) {
            Log.d(TAG, "Hide pay and cancel fine");
            hideOptionMenuItem(R.id.pay_fine);
            hideOptionMenuItem(R.id.cancel_fine);
        } else {
            Log.d(TAG, "Show complete options menu");
            showAllOptionMenuItems();
        }
        supportInvalidateOptionsMenu();
    }


    @Override
    protected int getOptionsMenuId() {
        return R.menu.fine_list_options;
    }

    /**
     * Used by both the Done button and Back. Member exit takes priority over share-out; otherwise
     * the previous screen is returned to.
     */
    public void goBack() {
    	//If from ExitMemberList
        if(fromMemberExit) {
            Intent _intent = new Intent(this, ExitMemberActivity.class);
            _intent.putExtra(Extra.member_number.name(), memberNumber);
            _intent.putExtra(Extra.member_name.name(), memberName);
            startActivity(_intent);
            loadBack();
            finish();
        } else if (fromShareOut) {
            startActivity(new Intent(this, ShareoutActivity.class));
            loadBack();
            finish();
        } else {
            loadBack();
            finish();
        }
    }

    public void done(View view) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void clearMemberSelection() {
        selectedMemberFineId = -1;
    }

    public void setSelectedMemberFineId(long id) {
        selectedMemberFineId = id;
    }
}
