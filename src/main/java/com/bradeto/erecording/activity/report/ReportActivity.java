/*
 * Shows one report. onCreate reads the report code, the dates and the id from the launching
 * intent. It packs them, with the group and its active cycle, into a ReportDataRequest and runs
 * ReportDataAsyncTaskImpl. When the task hands back a ReportData, the listener stores it and
 * initialiseScreenComponents fills the titles and the list through ReportBlockAdapter, then clears
 * the cycle's share-out records. Back presses and clicks both go through goBack, which reopens the
 * parameter screen with extras suited to the current report (or the report overview when the code
 * matches no branch) and then finishes this screen.
 */
package com.bradeto.erecording.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.Extra;
import com.bradeto.erecording.activity.ReportOverviewActivity;
import com.bradeto.erecording.activity.ReportParameter;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.AsynchAction;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.tasks.AsyncTaskListener;
import com.bradeto.erecording.tasks.ReportDataAsyncTaskImpl;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ReportActivity extends ReportActivityBase {

    /**
     * Value of the Extra.from extra; goBack passes it back unchanged so the previous screen keeps
     * its context.
     */
    private int rptType;

    /**
     * Report code from the "REPORT" extra; goBack matches it against the constants below and, for
     * the share-out simulator, against a string resource id.
     */
    private int currentReport;

    private long startDate;

    private long endDate;

    /**
     * Read from Extra.id, the same extra as meetingId, so both fields hold the same number.
     */
    private long memberNumber;

    private String group;

    private long meetingId;

    @InjectView(R.id.report_title)
    private TextView reportTitle;

    @InjectView(R.id.report_sub_title)
    private TextView reportSubTitle;

    @InjectView(R.id.group_name)
    private TextView groupName;

    @InjectView(R.id.report_content)
    private ListView reportContent;

    /**
     * Built only after data arrives; it stays null until then.
     */
    private ReportBlockAdapter reportAdapter;

    /**
     * Set by the async listener before initialiseScreenComponents reads it.
     */
    private ReportData data;

    /**
     * Report codes carried in the "REPORT" extra; an extra left unset reads as 0, which matches
     * none of them.
     */
    public static final int REPORT_UNKNOWN = -1;
    public static final int MEMBER_SAVINGS = 1;
    public static final int MEMBER_SOCIAL_FUND = 2;
    public static final int MEMBER_LOAN = 3;
    public static final int MEMBER_FINE = 4;
    public static final int MEMBER_SUMMARY = 5;
    public static final int SHAREOUT_SIMULATOR = 6;
    public static final int BALANCE_SHEET = 7;
    public static final int MEETING_SUMMARY = 8;
    public static final int CONSTITUTION_SUMMARY = 9;
    public static final int FEES_FINES = 10;
    public static final int UNPAID_FEES_AND_FINES = 11;
    public static final int LATE_LOAN = 12;

    @Inject
    private GroupService groupService;
    @Inject
    private ShareOutService shareoutService;
    private ArrayList<MemberShareOutModel> shareoutList;

    /**
     * Gets the outcome of the report task. Thrown errors and returned Exception objects both end
     * in somethingWentWrong.
     */
    private AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

        @Override
        public void onExeptionEvent(Throwable e) {
            somethingWentWrong();
        }

        @Override
        public void onAsyncTaskCompleted(Object result, AsynchAction asynchAction) {

            // Any result that is neither ReportData nor an Exception is ignored, so the screen
            // stays unfilled.
            if (result instanceof ReportData) {
                data = (ReportData) result;
                initialiseScreenComponents();
            } else if (result instanceof Exception) {
                somethingWentWrong();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_builder);

        // The group record is looked up by UUID only to keep its display name, which goes into the
        // request and is not stored elsewhere.
        group = groupService.getGroup(getGroupUUID().toString()).getName();
        // Each extra falls back to 0 when the launching intent did not set it.
        rptType = getIntent().getIntExtra(Extra.from.name(), 0);
        currentReport = getIntent().getIntExtra("REPORT", 0);
        meetingId = getIntent().getLongExtra(Extra.id.name(), 0);
        startDate = getIntent().getLongExtra(Extra.start_date.name(), 0);
        endDate = getIntent().getLongExtra(Extra.end_date.name(), 0);
        memberNumber = getIntent().getLongExtra(Extra.id.name(), 0);

        // The constructor takes the group UUID, active cycle and meeting id; the remaining
        // parameters are filled in through setters before the task starts.
        ReportDataRequest reportDataRequest = new ReportDataRequest(getGroupUUID().toString(),
                getActiveCycleNumber(), meetingId);
        reportDataRequest.setActivity(activity);
        reportDataRequest.setGroupName(group);
        reportDataRequest.setMbrNumber(memberNumber);
        reportDataRequest.setCurrentReport(currentReport);
        reportDataRequest.setStartDate(startDate);
        reportDataRequest.setEndDate(endDate);
        reportDataRequest.setAsyncTaskListener(asyncTaskListener);

        ReportDataAsyncTaskImpl asyncTaskImpl = new ReportDataAsyncTaskImpl(reportDataRequest);
        // Runs in the background; the view fields are only read once the listener has received the
        // result.
        asyncTaskImpl.execute();

    }

    @Override
    protected void retrieveScreenInput() {
    }

    @Override
    protected void initialiseScreenComponents() {
        // The title is upper-cased before bolding, so a ReportData without a title throws here.
        reportTitle.setText(Res.getBold(data.getTitle().toUpperCase()));
        groupName.setText(data.getGroupName());
        reportSubTitle.setText(data.getSubTitle());
        setActionBarTitle(data.getActionBarTitle());
        reportAdapter = new ReportBlockAdapter(activity, data.getBlocks());
        reportContent.setAdapter(reportAdapter);

        // make sure the list of members shared off is empty
        ShareOutDataSource shareOutService = GuiceInjector.getInstance(ShareOutDataSource.class);
        // Both share-out clean-up calls use the group UUID and the active cycle, and they run each
        // time a report is displayed.
        shareOutService.deleteShareOutModel(getGroupUUID().toString(), getActiveCycleNumber(), true);
        shareOutService
                .clearMembersSharedOut(getGroupUUID().toString(), getActiveCycleNumber(), true);
    }

    @Override
    protected void updateCalculatedScreenValues() {
    }

    /**
     * This screen takes no input, so validation always reports false.
     */
    @Override
    protected boolean validateScreenInput() {
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void onClick(View v) {
        goBack();
    }

    /**
     * Builds the return intent to ReportParameter, with branches checked in order. Example:
     * currentReport 7 skips the simulator and meeting checks and adds reportType =
     * R.string.balance_sheet. Code 1 reaches the member branch and gets dates, id and
     * R.string.member_saving. Code 0 falls to the last branch and goes to ReportOverviewActivity
     * instead.
     */
    public void goBack() {
        Intent intent = new Intent();
        intent.putExtra(Extra.from.name(), rptType);

        intent.setClass(this, ReportParameter.class);
        // REPORT is reset to 0 first, so only the simulator branch sends a non-zero report code
        // back.
        intent.putExtra("REPORT", 0);
        if (currentReport == R.string.shareout_simulator) {
            intent.putExtra("REPORT", R.string.shareout_simulator);
        } else if (currentReport == MEETING_SUMMARY) {
            intent.putExtra(Extra.reportType.name(), R.string.meeting_summary);
        } else if (currentReport == BALANCE_SHEET) {
            intent.putExtra(Extra.reportType.name(), R.string.balance_sheet);
        } else if (currentReport == UNPAID_FEES_AND_FINES) {
            intent.putExtra(Extra.reportType.name(), R.string.unpaid_fine_fees_report);
        } else if (currentReport == FEES_FINES) {
            intent.putExtra(Extra.reportType.name(), R.string.fine_fees_report);
        } else if (currentReport == LATE_LOAN) {
            intent.putExtra(Extra.reportType.name(), R.string.late_loan_report);
        } else if ((currentReport == MEMBER_SAVINGS) || (currentReport == MEMBER_LOAN)
                || (currentReport == MEMBER_SOCIAL_FUND) || (currentReport == MEMBER_FINE)
                || (currentReport == MEETING_SUMMARY)) {
            intent.putExtra(Extra.start_date.name(), startDate);
            intent.putExtra(Extra.end_date.name(), endDate);
            intent.putExtra(Extra.id.name(), memberNumber);

            if (currentReport == MEMBER_SAVINGS)
                intent.putExtra(Extra.reportType.name(), R.string.member_saving);

            if (currentReport == MEMBER_LOAN)
                intent.putExtra(Extra.reportType.name(), R.string.member_loan);

            if (currentReport == MEMBER_SOCIAL_FUND)
                intent.putExtra(Extra.reportType.name(), R.string.social_fund);

            if (currentReport == MEMBER_FINE)
                intent.putExtra(Extra.reportType.name(), R.string.member_fine);

            if (currentReport == MEETING_SUMMARY)
                intent.putExtra(Extra.reportType.name(), R.string.meeting_summary);

        } else {
            // Only the target class changes here; the from and REPORT extras put earlier still
            // travel with the intent.
            intent.setClass(this, ReportOverviewActivity.class);
        }

        // The next screen is started before finish so there is no gap with no activity showing.
        startActivity(intent);
        loadBack();
        finish();
    }

    /**
     * Carries every input the report task needs. The activity and listener ride along so the task
     * can reach back to this screen when done.
     */
    public class ReportDataRequest {
        private long meetingId;

        private long startDate;
        private long endDate;
        private long memberNumber;
        private int currentReport;
        private AsyncTaskListener asyncTaskListener;
        private Activity activity;
        private long cycleNumber;
        private String groupUUID;
        private String groupName;

        /**
         * Start and end dates, member number and report code stay 0 until their setters run.
         */
        public ReportDataRequest(String groupId, long cycleNumber, long meetingId) {
            this.groupUUID = groupId;
            this.cycleNumber = cycleNumber;
            this.meetingId = meetingId;
        }

        public final AsyncTaskListener getAsyncTaskListener() {
            return asyncTaskListener;
        }

        public final void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
            this.asyncTaskListener = asyncTaskListener;
        }

        public final Activity getActivity() {
            return activity;
        }

        public final void setActivity(Activity activity) {
            this.activity = activity;
        }

        public final long getCycleNumber() {
            return cycleNumber;
        }

        public final void setCycleNumber(long cycleNumber) {
            this.cycleNumber = cycleNumber;
        }

        /**
         * Returns the group UUID passed to the constructor; the display name comes from
         * getGroupName.
         */
        public final String getGroup() {
            return groupUUID;
        }

        public final void setGroup(String group) {
            this.groupUUID = group;
        }

        public final int getCurrentReport() {
            return currentReport;
        }

        public final void setCurrentReport(int currentReport) {
            this.currentReport = currentReport;
        }

        public final long getMeetingId() {
            return meetingId;
        }

        public final void setMeetingId(long meetingId) {
            this.meetingId = meetingId;
        }

        public final long getStartDate() {
            return startDate;
        }

        public final void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public final long getEndDate() {
            return endDate;
        }

        public final void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public final long getMbrNumber() {
            return memberNumber;
        }

        public final void setMbrNumber(long mbrNumber) {
            this.memberNumber = mbrNumber;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
