/*
 * Runs a group's home screen: it shows a grid of menu icons, turns each icon on or off by the
 * group's state and the user's access level, and opens the matching screen when an icon is tapped.
 * When a meeting is open the grid holds meeting items and a bar shows the available loan fund;
 * otherwise it holds the general overview items. onCreate calls initialize before loadIconMenu
 * because setIconActivations reads the groupUUID field that initialize stores. The meeting summary
 * is reloaded in onCreate and onResume, and its fund-closed flags decide whether the meeting may
 * be closed. A cloud backup runs on a background task and reports two progress values to a dialog
 * made in onCreateDialog.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.GridMenuAdapter;
import com.bradeto.erecording.activity.adapter.MenuItem;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.activity.adapter.ReportAdapter;
import com.bradeto.erecording.activity.models.AccessLevel;
import com.bradeto.erecording.enums.ResultCode;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.CycleStatus;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.service.SyncService;
import com.bradeto.erecording.service.cloud.BackupService;
import com.bradeto.erecording.service.cloud.CloudFactory;
import com.bradeto.erecording.service.cloud.Response;
import com.bradeto.erecording.service.factory.SyncServiceFactory;
import com.bradeto.erecording.utilities.NetworkUtils;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomCummulativeBar;
import com.bradeto.erecording.view.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;

public class DashBoardActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    /**
     * Log tag for every message this screen writes.
     */
    private static final String TAG = DashBoardActivity.class.getName();
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog to build the backup progress
     * dialog.
     */
    private static final int PROGRESSBARTYPE = 0;
    @Inject
    protected GroupService groupService;
    @Inject
    private ConstitutionService constitutionService;
    @Inject
    protected CycleService cycleService;
    @Inject
    protected MemberService memberService;
    @Inject
    protected MeetingService meetingService;
    @Inject
    protected FinancialService financialService;
    @Inject
    private MeetingSummaryService meetingSummaryService;
    @InjectView(R.id.menugrid)
    protected ExpandableHeightGridView dashBoardGrid;
    @InjectView(R.id.loan_fund_balance_bar)
    protected CustomCummulativeBar cummulativeFundBalanceBar;
    protected TextView mettingCummulativeSavingsBar;
    protected TextView totalCummulativeSavingsBar;
    protected TextView mettingCummulativeSavingsBarLabel;
    protected TextView totalCummulativeSavingsBarLabel;
    @InjectView(R.id.custom_separator)
    protected View separator;
    protected Context activity;
    protected ArrayList<MenuItem> menuArrayList;
    protected GridMenuAdapter menuAdapter;
    protected boolean isMeetingOpen;
    /**
     * Holds the last cycle read by activeCycleExists; each call to that method overwrites it.
     */
    private Cycle cycle = null;
    // Progress Dialog
    private DoubleProgressDialog pDialog;
    /**
     * Active cycle number, set in initialize and refreshed at the start of setIconActivations; the
     * constitution checks read it.
     */
    private long cycleNumber;
    /**
     * Group the screen works on, set in initialize and again after a backup; getGroup and the
     * constitution checks read this field, not the session.
     */
    private UUID groupUUID;
    @InjectView(R.id.back_warning_bar)
    private TextView backWarningBar;
    @Inject
    private ShareOutService shareoutService;
    private BackupService backupService;
    private BackupAsyncTask backupAsyncTask;
    private SyncService syncService;
    /**
     * Static, so a factory set through setSyncServiceFactory is used by every later onCreate;
     * screens already created keep the sync service they got.
     */
    private static SyncServiceFactory syncServiceFactory = new SyncServiceFactory();
    /**
     * Loaded only when an active cycle exists (cycle number not -1), so it stays null with no
     * cycle and closeMeeting is then deactivated.
     */
    private MeetingSummary meetingSummary;
    /**
     * Report chosen in the report dialog; it is a field, so reopening the dialog starts from the
     * last choice, and 0 until one is tapped.
     */
    protected int selectedPosition = 0;
    protected Money fundBalance;
    protected FinancialMeetingStatement financialMeetingStatement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the injected views and the text views found inside the
        // balance bar can be used.
        setContentView(R.layout.overview);
        syncService = syncServiceFactory.get();

        this.activity = this;
        // The text views are looked up inside the custom bar; only the top row is used and the
        // bottom row is hidden just below.
        mettingCummulativeSavingsBar = (TextView) cummulativeFundBalanceBar.findViewById(R.id.custom_top_right_value);
        totalCummulativeSavingsBar = (TextView) cummulativeFundBalanceBar.findViewById(R.id.custom_bottom_right_value);
        mettingCummulativeSavingsBarLabel = (TextView) cummulativeFundBalanceBar.findViewById(R.id.custom_top_left_label);
        totalCummulativeSavingsBarLabel = (TextView) cummulativeFundBalanceBar.findViewById(R.id.custom_bottom_left_label);

        totalCummulativeSavingsBar.setVisibility(View.GONE);
        totalCummulativeSavingsBarLabel.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
        // -1 is the value that marks no active cycle, so the summary lookup is skipped and
        // meetingSummary stays as it was.
        if (getActiveCycleNumber() != -1L) {
            this.meetingSummary = meetingSummaryService.getMeetingSummary(getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId());
        }
        isMeetingOpen = meetingService.isMeetingOpen(getGroupUUID());
        if (isMeetingOpen) {
            // The statement must be loaded before its available loan fund is read on the next
            // lines.
            initializeFinancialStatement();
            mettingCummulativeSavingsBarLabel.setText(getString(R.string.group_loan_fund_balance1));
            mettingCummulativeSavingsBar.setText(this.financialMeetingStatement.getAvailableLoanFund().toString());

        } else {
            // The bar's final visibility is decided later: initialize hides it and loadIconMenu
            // shows it again while a meeting is open.
            cummulativeFundBalanceBar.setVisibility(View.GONE);
        }
        initialize();
        loadIconMenu();
        dashBoardGrid.setExpanded(true);
    }

    /**
     * Loads the statement of the active meeting in the active cycle; loadIconMenu and onCreate
     * call it before reading the loan fund balance.
     */
    protected void initializeFinancialStatement() {
        financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupUUID().toString(), getActiveCycleNumber(),
                getActiveMeetingId());
    }

    public void initialize() {
        setActionBarTitle(R.string.overview);
        // The backup service is taken for this context; BackupAsyncTask and getBackupService use
        // it.
        backupService = CloudFactory.getBackupService(this);
        // groupUUID is captured once here; setIconActivations reads the session's cycle again.
        groupUUID = getGroupUUID();
        cycleNumber = getActiveCycleNumber();
        this.activity = this;
        // May open the share-out member list straight away when a share-out is recorded but not
        // yet paid.
        checkShareOut();
        cummulativeFundBalanceBar.setVisibility(View.GONE);
        // A cycle number below 1 covers both no cycle (-1) and 0, and in either case the
        // member-edit reminder is shown.
        if (getActiveCycleNumber() < 1) {

            showEditMemberReminder().show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActiveCycleNumber() != -1L) {

            // Reloaded so fund-closed flags changed on fund screens are seen by the close-meeting
            // rule below.
            this.meetingSummary = meetingSummaryService.getMeetingSummary(getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId());
        }
        if (ErApplication.session().hasResultCode(ResultCode.BACKUP_CHECK_REQUIRED)) {
            // The code is removed before the warning is shown, so the check runs once for each
            // time the code is set.
            ErApplication.session().removeResultCode(ResultCode.BACKUP_CHECK_REQUIRED);
            showBackupWarning();
        }
        // Rebuilds the adapter, which already applies the rules; the next call applies them again
        // to the same adapter.
        loadIconMenu();
        //Disable/Enable menu items
        setIconActivations();
    }

    // Reopens the given fund (1 = loan, 2 = social, 3 = other) before showing its screen.
    private void invokeFundActivity(Class<?> cls, int from) {
        // With no summary nothing is reopened or saved, but the fund screen still opens.
        if (meetingSummary != null) {
            switch (from) {
                case 1:
                    this.meetingSummary.setLoanFundClosed(false);
                    break;
                case 2:
                    this.meetingSummary.setSocialFundClosed(false);
                    break;
                case 3:
                    this.meetingSummary.setOtherFundClosed(false);
                    break;
            }
            // Saving a reopened fund makes setIconActivations deactivate closeMeeting on return
            // until that fund is marked closed again.
            this.meetingSummaryService.saveMeeting(this.meetingSummary);
        }
        invokeActivity(cls);
    }

    /**
     * These overloads fill in null extras and finish false and end in the four-argument version.
     */
    protected void invokeActivity(Class<?> cls, boolean finish) {
        invokeActivity(cls, null, finish);
    }

    protected void invokeActivity(Class<?> cls) {
        invokeActivity(cls, null);
    }

    protected void invokeActivity(Class<?> cls, Bundle extras) {
        invokeActivity(cls, extras, false);

    }

    protected void invokeActivity(Class<?> cls, Bundle extras, boolean finish) {
        // The intent is built from the stored activity context, which onCreate and initialize set
        // to this screen.
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        loadForward();
        // Finishing removes this dashboard from the back stack, so the user does not return to it.
        if (finish) {
            this.finish();
        }
    }

    protected void invokeActivityForResult(Class<?> cls, Bundle extras, int resultCode) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The value passed as resultCode is the request code that onActivityResult will receive
        // with the answer.
        startActivityForResult(intent, resultCode);
        loadForward();

    }

    protected void goToConfirmationActivity(int mode) {
        Bundle bundle = new Bundle();
        // The mode is passed under the key CONFIRMATION_MODE for the confirmation screen to read.
        bundle.putInt("CONFIRMATION_MODE", mode);
        invokeActivity(ConfirmationActivity.class, bundle);
    }

    /**
     * Everything is first reset to active and then deactivated by the rules below, so the rules
     * must follow the reset. The last call for an item decides its state.
     */
    protected void setIconActivations() {
        cycleNumber = getActiveCycleNumber();
        menuAdapter.activateItem(Menus.MenuItemName.members);
        menuAdapter.activateItem(Menus.MenuItemName.cycle);
        menuAdapter.activateItem(Menus.MenuItemName.constitution);
        menuAdapter.activateItem(Menus.MenuItemName.share_out);
        menuAdapter.activateItem(Menus.MenuItemName.meeting);
        menuAdapter.activateItem(Menus.MenuItemName.backup);
        // activeCycleExists queries the open cycle each time and is called twice here, refreshing
        // the cycle field both times.
        if (activeCycleExists()) {
            // Disable Cycle
            Log.d(TAG, "Cycle exists. Disable Cycle.");
            menuAdapter.deactivateItem(Menus.MenuItemName.cycle, getString(R.string.cycle_already_started));
        } else {
            // Enable Cycle
            Log.d(TAG, "No cycle exists. Enable Cycle.");
            menuAdapter.activateItem(Menus.MenuItemName.cycle);
            // Disable Constitution and shareout
            menuAdapter.deactivateItem(Menus.MenuItemName.constitution, getString(R.string.no_active_cycle));
            menuAdapter.deactivateItem(Menus.MenuItemName.share_out, getString(R.string.no_active_cycle));

        }
        // Meeting icon activation
        if ((memberService.memberCount(getGroupUUID().toString()) >= 2) && activeCycleExists()
                && (constitutionService.hasConstitution(groupUUID.toString(), cycleNumber))) {

        } else {
            menuAdapter.deactivateItem(Menus.MenuItemName.meeting, getString(R.string.meeting_req_not_met));
        }
        // This runs after the cycle rule, so with no cycle and no constitution the share-out
        // reason ends as constitution_required rather than no_active_cycle.
        if (!(constitutionService.hasConstitution(groupUUID.toString(), cycleNumber))) {
            menuAdapter.deactivateItem(Menus.MenuItemName.share_out, getString(R.string.constitution_required));
        }

        // Disable constitution, meeting, members, share out and backup for normal user.
        if (ErApplication.getInstance().getAccessLevel() == AccessLevel.NORMAL_USER) {
            menuAdapter.deactivateItem(Menus.MenuItemName.constitution, getString(R.string.access_denied));
            menuAdapter.deactivateItem(Menus.MenuItemName.meeting, getString(R.string.access_denied));
            menuAdapter.deactivateItem(Menus.MenuItemName.members, getString(R.string.access_denied));
            menuAdapter.deactivateItem(Menus.MenuItemName.share_out, getString(R.string.access_denied));
            menuAdapter.deactivateItem(Menus.MenuItemName.backup, getString(R.string.access_denied));
        }
        //The funds stay available; closing the meeting requires each used fund to be confirmed.
        menuAdapter.activateItem(Menus.MenuItemName.loanFund);
        menuAdapter.activateItem(Menus.MenuItemName.socialFund);
        menuAdapter.activateItem(Menus.MenuItemName.otherFunds);

        // The checks run in order social, loan, other and the first unconfirmed fund gives the
        // reason; with the social fund used and closed but the loan fund open, the reason is
        // loan_confirmation_needed.
        if (this.meetingSummary != null) {
            if (useSocialFund && !meetingSummary.isSocialFundClosed()) {
                menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting, getString(R.string.social_confirmation_needed));
            } else if (!meetingSummary.isLoanFundClosed()) {
                menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting, getString(R.string.loan_confirmation_needed));
            } else if (useOtherFund && !meetingSummary.isOtherFundClosed()) {
                menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting, getString(R.string.other_confirmation_needed));
            } else {
                menuAdapter.activateItem(Menus.MenuItemName.closeMeeting);
            }
        } else {
            // With no meeting summary, closeMeeting is deactivated without a reason message.
            menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting);
        }

    }

    //Older variant of the menu activation rules.
    protected void setIconActivationsold() {
        // Cycle icon activation
        if (activeCycleExists()) {
            // Disable Cycle
            Log.d(TAG, "Cycle exists. Disable Cycle.");
            menuAdapter.deactivateItem(Menus.MenuItemName.cycle, getString(R.string.cycle_already_started));
            // Enable constitution, members and meeting
            menuAdapter.activateItem(Menus.MenuItemName.constitution);
            menuAdapter.activateItem(Menus.MenuItemName.members);
            menuAdapter.activateItem(Menus.MenuItemName.meeting);
        } else {
            // Enable Cycle
            Log.d(TAG, "No cycle exists. Enable Cycle.");
            menuAdapter.activateItem(Menus.MenuItemName.cycle);
            // Disable Constitution and share out
            menuAdapter.deactivateItem(Menus.MenuItemName.constitution, getString(R.string.no_active_cycle));
            menuAdapter.deactivateItem(Menus.MenuItemName.share_out, getString(R.string.no_active_cycle));
        }

        // Meeting icon activation
        if (memberService.memberCount(getGroupUUID().toString()) < 2) {
            Log.d(TAG, "less than 2 members. Disable Meeting");
            menuAdapter.deactivateItem(Menus.MenuItemName.meeting, getString(R.string.meeting_req_not_met));
        } else if (cycleService.getOpenCycle(getGroupUUID().toString()) == null) {
            Log.d(TAG, "No cycle. Disable Meeting");
            menuAdapter.deactivateItem(Menus.MenuItemName.meeting, getString(R.string.meeting_req_not_met));
        } else if (!constitutionService.hasConstitution(groupUUID.toString(), cycleNumber)) {
            Log.d(TAG, "No constitution. Disable Meeting");
            menuAdapter.deactivateItem(Menus.MenuItemName.meeting, getString(R.string.meeting_req_not_met));
            menuAdapter.deactivateItem(Menus.MenuItemName.share_out, getString(R.string.constitution_required));
        } else {
            // Disable constitution, meeting, members, share out and backup for normal
            // user.
            if (ErApplication.getInstance().getAccessLevel() == AccessLevel.NORMAL_USER) {
                menuAdapter.deactivateItem(Menus.MenuItemName.constitution, getString(R.string.access_denied));
                menuAdapter.deactivateItem(Menus.MenuItemName.meeting, getString(R.string.access_denied));
                menuAdapter.deactivateItem(Menus.MenuItemName.members, getString(R.string.access_denied));
                menuAdapter.deactivateItem(Menus.MenuItemName.share_out, getString(R.string.access_denied));
                menuAdapter.deactivateItem(Menus.MenuItemName.backup, getString(R.string.access_denied));
            } else {
                menuAdapter.activateItem(Menus.MenuItemName.meeting);
                menuAdapter.activateItem(Menus.MenuItemName.share_out);
            }
        }
        menuAdapter.activateItem(Menus.MenuItemName.loanFund);
        menuAdapter.activateItem(Menus.MenuItemName.socialFund);
        menuAdapter.activateItem(Menus.MenuItemName.otherFunds);

        if (this.meetingSummary != null) {
            if (useSocialFund && !meetingSummary.isSocialFundClosed()) {
                menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting, getString(R.string.social_confirmation_needed));
            } else if (!meetingSummary.isLoanFundClosed()) {
                menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting, getString(R.string.loan_confirmation_needed));
            } else if (useOtherFund && !meetingSummary.isOtherFundClosed()) {
                menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting, getString(R.string.other_confirmation_needed));
            } else {
                menuAdapter.activateItem(Menus.MenuItemName.closeMeeting);
            }
        } else {
            menuAdapter.deactivateItem(Menus.MenuItemName.closeMeeting);
        }
    }

    /**
     * Returns true only when an open cycle is found and its status is Open; with no cycle, or any
     * other status, it returns false.
     */
    private boolean activeCycleExists() {
        boolean status = false;
        cycle = cycleService.getOpenCycle(getGroupUUID().toString());
        if (cycle != null) {
            if (cycle.getCycleStatus() == CycleStatus.Open) {
                status = true;
            } else {
                status = false;
            }
        }
        return status;
    }

    private void startMeeting() {

        Log.d(TAG, "Start meeting: " + getGroupUUID());
        // A meeting id above 0 marks success; 0 or a negative id leads to the error message.
        long meetingId = meetingService.openMeeting(groupUUID.toString(), getActiveCycleNumber());
        if (meetingId > 0) {
            // The meeting number is stored in the application before a new dashboard opens, and
            // that dashboard then finds the meeting open and shows the meeting menu.
            ErApplication.getInstance().setMeetingNumber(meetingId);
            invokeActivity(DashBoardActivity.class);
        } else {
            somethingWentWrong();
        }
    }

    private void closeMeeting() {
        Log.d(TAG, "Close meeting: " + getGroupUUID());

        // The open state is checked again at tap time; closing itself goes through the fund
        // summary screen.
        boolean status = meetingService.isMeetingOpen(getGroupUUID());
        if (status) {
            Log.d(TAG, "Meeting is open, closing...");
            invokeActivity(FundSummaryActivity.class);
        } else {
            Toast.makeText(this, getString(R.string.something_wrong_message), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back asks to sign out instead of leaving the screen.
        signOut().show();
    }

    private void showBackupWarning() {
        // needsBackup returns 0 when no backup is needed, and codes 1 to 4 pick the text in alert.
        int action = syncService.needsBackup(groupUUID, getActiveCycleNumber());
        if (action != 0) {
            alert(action).show();
        }
    }

    /**
     * Builds the backup prompt for the code from needsBackup: codes 1 and 4 use the
     * backup_not_done title, 2 and 3 keep back_up, and any other code keeps back_up with an empty
     * message.
     */
    public Dialog alert(int action) {
        String title = getString(R.string.back_up);
        String message = "";
        switch (action) {
            case 1:
                title = getString(R.string.backup_not_done);
                message = getString(R.string.incomplete_backup);
                break;

            case 2:
                message = getString(R.string.backup_previous_meeting);
                break;

            case 3:
                message = getString(R.string.backup_new_cycle);
                break;

            case 4:
                title = getString(R.string.backup_not_done);
                message = Res.format(R.string.backup_warning, new Object[]{"."});
                break;
        }

        // Yes starts the backup and then closes the prompt; No only closes it.
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackUp();
                // The listeners read the shared dialog field when clicked, so they close whichever
                // dialog was last stored there.
                dialog.dismiss();
            }
        };
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        dialog = Utils.showCustomModalAlertDialog(title, message, R.string.yes, leftClickListener, R.string.no,
                rightClickListener, false, activity);

        return dialog;
    }

    /**
     * Asks whether to edit members; Yes opens the member list, No closes the reminder.
     */
    public Dialog showEditMemberReminder() {
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeActivity(MemberViewActivity.class);
                dialog.dismiss();
            }
        };

        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        dialog = Utils.showCustomModalAlertDialog(getString(R.string.edit_member_header),
                getString(R.string.edit_member_message), R.string.yes, leftClickListener, R.string.no,
                rightClickListener, false, activity);

        return dialog;
    }

    public void loadIconMenu() {
        // The meeting state is read again here, so the menu follows the current state and not the
        // field set in onCreate.
        boolean isMeetingOpen = meetingService.isMeetingOpen(getGroupUUID());
        MenuItem[] mn = null;
        if (isMeetingOpen) {
            Log.d(TAG, "Meeting in progress. Show Meeting menu.");
            menuArrayList = new ArrayList<MenuItem>(Arrays.asList(Menus.MEETING));
            //Social and other fund items are only shown when those funds are in use
            ArrayList<MenuItem> mnList = new ArrayList<MenuItem>();

            // Keeps the meeting items in order, dropping the social item when the social fund is
            // unused and the other-funds item when other funds are unused.
            for (MenuItem mnItem : menuArrayList) {
                if  (mnItem.getTag().equals(Menus.MenuItemName.socialFund) ) {
                    if (useSocialFund) {
                        mnList.add(mnItem);
                    }
                } else if  (mnItem.getTag().equals(Menus.MenuItemName.otherFunds) ) {
                    if (useOtherFund) {
                        mnList.add(mnItem);
                    }
                } else {
                    mnList.add(mnItem);
                }
            }

            // When the list has items, toArray returns an array sized to it; with the social fund
            // unused, the array is one item shorter than the meeting menu.
            mn = (MenuItem[]) mnList.toArray(new MenuItem[1]);
            menuAdapter = new GridMenuAdapter(this, mn);
            // The statement is reloaded on each rebuild so the balance shown is current.
            initializeFinancialStatement();
            mettingCummulativeSavingsBar.setText(financialMeetingStatement.getAvailableLoanFund().toString());
            cummulativeFundBalanceBar.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "No meeting. Show general overview.");
            menuAdapter = new GridMenuAdapter(this, Menus.OVERVIEW);
            cummulativeFundBalanceBar.setVisibility(View.GONE);

        }
        // Rules run on the new adapter before it is attached, so the grid never shows the items in
        // their default state.
        setIconActivations();
        dashBoardGrid.setAdapter(menuAdapter);
        dashBoardGrid.setOnItemClickListener(this);
    }

    private void checkShareOut() {
        // A null model means no share-out is recorded for this cycle and nothing happens.
        ShareOutModel shareOutModel = shareoutService.getShareOutModel(getGroupUUID().toString(), getActiveCycleNumber());
        if (shareOutModel != null) {
            // Only a real share-out that is not yet paid sends the user to the member list.
            if (!shareOutModel.isPaidOut() && !shareOutModel.isSimulation()) {
                invokeActivity(ShareoutMemberListActivity.class);
            }

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Android builds a dialog for an id on its first showDialog call, so pDialog is set
            // once doBackUp has shown it.
            case PROGRESSBARTYPE:
                pDialog = new DoubleProgressDialog(this);
                pDialog.setMessage(getString(R.string.back_up_message));
                pDialog.setIndeterminate(false);
                // The dialog's two bars run from 0 to 100.
                pDialog.setMax(100);
                pDialog.setCancelable(false);
                return pDialog;

            default:
                return null;
        }
    }

    /**
     * Runs the backup off the UI thread and passes itself to the backup service as the progress
     * reporter.
     */
    private class BackupAsyncTask extends AsyncTask<Void, Integer, Response<String>> implements ProgressReporter {

        @Override
        protected Response<String> doInBackground(Void... params) {
            Group group = getGroup();
            return backupService.runBackup(group, this);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Only a pair of values updates the dialog: the first sets the main bar, the second
            // the secondary bar.
            if (progress.length == 2) {
                pDialog.setProgress(progress[0]);
                pDialog.setSecondaryProgress(progress[1]);
            }
        }

        @Override
        protected void onPostExecute(Response<String> result) {
            pDialog.dismiss();
            // A group registered again during the backup goes on under its new UUID.
            groupUUID = getGroupUUID();
            showMessage(result);
        }

        @Override
        public void reportProgress(Integer... progress) {
            // Forwards the first two values only; it needs at least two, and publishProgress
            // delivers them to onProgressUpdate on the UI thread.
            publishProgress(new Integer[]{progress[0], progress[1]});
        }
    }

    private void doBackUp() {
        try {
            // Without a connection no task starts and a message is shown instead.
            if (NetworkUtils.isOnline(this)) {
                showDialog(PROGRESSBARTYPE);
                backupAsyncTask = new BackupAsyncTask();
                backupAsyncTask.execute();
            } else {
                String title = getString(R.string.connection);
                String message = getString(R.string.no_internet_connection);
                Utils.showMessage(title, message, this);
            }
        } catch (Exception ex) {
            somethingWentWrong();
            pDialog.dismiss();
            Log.e(TAG, Log.getStackTraceString(ex));

        }
    }

    protected Group getGroup() {
        // Uses the groupUUID field, which initialize sets and onPostExecute updates after a
        // backup.
        Group group = groupService.getGroup(groupUUID.toString());
        return group;
    }

    protected void showMessage(Response<String> response) {
        if (response.isError()) {
            String title = getString(R.string.backUp_failed);
            // A period is added to the error text before it is shown.
            String message = response.getMessage() + ".";
            Utils.showMessage(title, message, this);
        } else {
            String title = getString(R.string.backup_result);
            String message = response.getMessage();
            Utils.showMessage(title, message, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // State, item name and reason are read from tags stored on the clicked view.
        Menus.MenuItemName tag = (Menus.MenuItemName) view.getTag(R.string.menu_item_tag);
        Menus.State state = (Menus.State) view.getTag(R.string.menu_state_tag);
        String message = (String) view.getTag(R.string.inactive_message_tag);
        // An inactive item only shows the reason given when it was deactivated.
        if (state == Menus.State.inactive) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            // An item name with no case here does nothing.
            switch (tag) {
                case members:
                    invokeActivity(MemberViewActivity.class);
                    break;

                case cycle:
                    initiateStartCycleScreen();
                    break;

                case constitution:
                    invokeActivity(ConstitutionInformation.class);
                    break;

                case meeting:
                    startMeeting();
                    break;

                case share_out:
                    invokeActivity(ShareoutActivity.class);
                    break;

                case reports:
                    selectReportTypeDialog();
                    break;

                case resetPin:
                    invokeActivity(ResetPinActivity.class);
                    break;
                case signout:
                    signOut().show();
                    break;
                case attendance:
                    invokeActivity(AttendanceActivity.class);
                    break;
                case loanFund:
                    invokeFundActivity(LoanFundDashBoardActivity.class, 1);
                    break;
                case socialFund:
                    invokeFundActivity(SocialFundDashBoardActivity.class, 2);
                    break;
                case otherFunds:
                    invokeFundActivity(OtherFundDashBoardActivity.class, 3);
                    break;

                case closeMeeting:
                    closeMeeting();
                    break;
                case backup:
                    doBackUp();
                    break;
            }
        }

    }

    private void initiateStartCycleScreen() {
        // The notice is given no button listeners, and CycleActivity opens straight away without
        // waiting for a choice.
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.start_cycle),
                getString(R.string.edit_members_notification), R.string.continue_cycle, null,
                R.string.edit_members, null, true, this);
        invokeActivity(CycleActivity.class);
    }

    private void selectReportTypeDialog() {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_list_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.report_type_title);
        List<String> reports = new ArrayList<String>();
        String[] reportArray = getResources().getStringArray(R.array.report_type);
        // Copies the report names from the string array into a list for the adapter.
        for (int i = 0; i < reportArray.length; i++) {
            reports.add(reportArray[i]);
        }

        int totalHeight = 0;
        ReportAdapter adapter = new ReportAdapter(this, reports);
        ListView customList = (ListView) dialog.findViewById(R.id.customListItem);
        customList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        customList.setAdapter(adapter);
        // Each row is measured and the heights summed so the list is set tall enough to show every
        // report without scrolling inside the dialog.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, customList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = customList.getLayoutParams();
        params.height = totalHeight;
        customList.setLayoutParams(params);
        customList.requestLayout();

        customList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the choice; the report opens when OK is pressed.
                selectedPosition = position;
                Log.v("selectedPosition", selectedPosition + " ");
            }
        });

        Button okButton = (Button) dialog.findViewById(R.id.okay);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("selectedPosition", selectedPosition + " ");
                Intent intent = new Intent(activity, ReportOverviewActivity.class);
                if (selectedPosition == 0) {
                    // The chosen position is passed under the name of Extra.from for the report
                    // overview screen to read.
                    intent.putExtra(Extra.from.name(), selectedPosition);
                } else {
                    intent.putExtra(Extra.from.name(), selectedPosition);
                }
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public BackupService getBackupService() {
        return backupService;
    }

    public MeetingSummary getMeetingSummary() {
        return meetingSummary;
    }

    public GridMenuAdapter getMenuAdapter() {
        return menuAdapter;
    }

    /**
     * Replaces the factory used by later onCreate calls; screens already created keep their sync
     * service.
     */
    public static void setSyncServiceFactory(SyncServiceFactory ssf) {
        syncServiceFactory = ssf;
    }

}
