/*
 * Produces report data off the UI thread for one ReportDataRequest. The constructor copies the
 * group, cycle and meeting ids from the request and fetches MemberService from the injector;
 * onPreExecute then shows a non-cancelable progress dialog, which the base class dismisses on
 * completion. The background step chooses a ReportDefinition by the request's current report code
 * and asks it for data. It returns either that data or an Exception, which the base class routes
 * to the listener's error callback.
 */
package com.bradeto.erecording.tasks;

import android.app.ProgressDialog;

import com.bradeto.erecording.activity.report.ReportActivity;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.definition.BalanceSheetReport;
import com.bradeto.erecording.activity.report.definition.ConstitutionSummaryReport;
import com.bradeto.erecording.activity.report.definition.FeeAndFineReport;
import com.bradeto.erecording.activity.report.definition.LateLoanReports;
import com.bradeto.erecording.activity.report.definition.MeetingSummaryReport;
import com.bradeto.erecording.activity.report.definition.MemberFineReport;
import com.bradeto.erecording.activity.report.definition.MemberLoanReport;
import com.bradeto.erecording.activity.report.definition.MemberSavingsReport;
import com.bradeto.erecording.activity.report.definition.MemberSocialFundReport;
import com.bradeto.erecording.activity.report.definition.MemberSummaryReport;
import com.bradeto.erecording.activity.report.definition.SampleReport;
import com.bradeto.erecording.activity.report.definition.ShareoutSimulator;
import com.bradeto.erecording.activity.report.definition.UnpaidFeeAndFineReport;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.MemberService;

import java.util.UUID;

public class ReportDataAsyncTaskImpl extends AsyncTaskBaseImpl {

	/**
	 * The group id is kept as text; reports that need a UUID parse it with UUID.fromString, which
	 * throws IllegalArgumentException on a malformed string.
	 */
	private String groupUUID;
	private long cycleNumber;
	private long meetingId;
	private ReportActivity.ReportDataRequest reportDataRequest;
	private MemberService memberService;

	public ReportDataAsyncTaskImpl(ReportActivity.ReportDataRequest reportDataRequest) {
		super(reportDataRequest.getAsyncTaskListener(), reportDataRequest
				.getActivity());
		groupUUID = reportDataRequest.getGroup();
		cycleNumber = reportDataRequest.getCycleNumber();
		meetingId = reportDataRequest.getMeetingId();
		this.reportDataRequest = reportDataRequest;

		memberService = GuiceInjector.getInstance(MemberService.class);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initializeProgressDialog();
	}

	/**
	 * Must run before any progress update or completion, because the base class calls
	 * progressDialog without a null check.
	 */
	public void initializeProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Parameters passed to execute are ignored; everything comes from the request captured in
		// the constructor.
		return getReportData();
	}

	private Object getReportData() {
		ReportDefinition report;
		// Each publishProgress message reaches onProgressUpdate on the UI thread and replaces the
		// dialog text.
		publishProgress("Initializing report ...");
		// Member-level reports take the member number, date range and group name; group-level
		// reports take the parsed UUID, the cycle and, for some, the meeting id.
		switch (reportDataRequest.getCurrentReport()) {
		case ReportActivity.MEMBER_SAVINGS:
			report = new MemberSavingsReport(context,
					reportDataRequest.getMbrNumber(), groupUUID.toString(),
					cycleNumber, reportDataRequest.getStartDate(),
					reportDataRequest.getEndDate(),
					reportDataRequest.getGroupName());
			break;

		case ReportActivity.MEMBER_SOCIAL_FUND:
			report = new MemberSocialFundReport(context,
					reportDataRequest.getMbrNumber(), groupUUID.toString(),
					cycleNumber, reportDataRequest.getStartDate(),
					reportDataRequest.getEndDate(),
					reportDataRequest.getGroupName());
			break;

		case ReportActivity.MEMBER_LOAN:
			report = new MemberLoanReport(context,
					reportDataRequest.getMbrNumber(), groupUUID.toString(),
					cycleNumber, reportDataRequest.getStartDate(),
					reportDataRequest.getEndDate(),
					reportDataRequest.getGroupName());
			break;

		case ReportActivity.MEMBER_FINE:
			report = new MemberFineReport(context,
					reportDataRequest.getMbrNumber(), groupUUID.toString(),
					cycleNumber, reportDataRequest.getStartDate(),
					reportDataRequest.getEndDate(),
					reportDataRequest.getGroupName());
			break;

		// Loads the group's members here, on the background thread, before the report object is
		// built.
		case ReportActivity.MEMBER_SUMMARY:
			report = new MemberSummaryReport(context,
					this.memberService.getMembers(UUID.fromString(groupUUID),
							true), reportDataRequest.getGroupName());
			break;

		case ReportActivity.SHAREOUT_SIMULATOR:
			report = new ShareoutSimulator(context,
					UUID.fromString(groupUUID), cycleNumber);
			break;

		case ReportActivity.BALANCE_SHEET:
			report = new BalanceSheetReport(context,
					UUID.fromString(groupUUID), cycleNumber, meetingId);
			break;
		case ReportActivity.MEETING_SUMMARY:
			report = new MeetingSummaryReport(context,
					UUID.fromString(groupUUID), cycleNumber, meetingId);
			break;
		case ReportActivity.CONSTITUTION_SUMMARY:
			report = new ConstitutionSummaryReport(context,
					UUID.fromString(groupUUID), cycleNumber);
			break;
		case ReportActivity.FEES_FINES:
			report = new FeeAndFineReport(context,
					UUID.fromString(groupUUID), cycleNumber, meetingId);
			break;
		case ReportActivity.UNPAID_FEES_AND_FINES:
			report = new UnpaidFeeAndFineReport(context,
					UUID.fromString(groupUUID), cycleNumber, meetingId);
			break;
		case ReportActivity.LATE_LOAN:
			report = new LateLoanReports(context,
					UUID.fromString(groupUUID), cycleNumber, meetingId);
			break;
		// Any unmatched report code falls back to SampleReport.
		default:
			report = new SampleReport();
			break;
		}
		publishProgress("Generating report data ...");
		// Report generation runs on the background thread; only the returned object reaches
		// onPostExecute.
		Object data = report.getReport();
		// A null report becomes an Exception with an empty message, so the base class takes the
		// error path instead of casting null to Result.
		return data == null ? new Exception("") : data;
	}

}
