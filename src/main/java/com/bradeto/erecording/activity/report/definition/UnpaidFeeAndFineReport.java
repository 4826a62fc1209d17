/*
 * Builds the unpaid fee and fine report for one group cycle and meeting. getReport fetches
 * per-member rows from FineFeeService, looks up the group's name through GroupService, and
 * assembles a ReportData holding an overview block and a per-member block. The member block lists
 * each member's total balance and ends with a totals row. The overview repeats the member count
 * and the summed unpaid amount. Both services are queried on every getReport call.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FeeFineReport;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;

import java.util.ArrayList;
import java.util.UUID;

public class UnpaidFeeAndFineReport extends ReportDefinitionBase implements ReportDefinition {

	private FineFeeService fineFeeService = GuiceInjector.getInstance(FineFeeService.class);

	private Context context;
	private UUID groupUUID;
	private long cycleNumber;
	private long meetingId;

	public UnpaidFeeAndFineReport(Context context, UUID groupUUID, long cycleNumber, long meetingId) {
		// The base class receives -1L, not meetingId; the meeting id is kept in this class's own
		// field and is used only by the service query in getReport.
		super(context, groupUUID, cycleNumber, -1L);

		this.context = context;
		this.groupUUID = groupUUID;
		this.cycleNumber = cycleNumber;
		this.meetingId = meetingId;
	}

	@Override
	public ReportData getReport() {
		// The service may return null; the member loop and the member count below both guard
		// against that.
		ArrayList<FeeFineReport> feeFineReportList = fineFeeService.getByMemberFeeFineReport(groupUUID.toString(), cycleNumber, meetingId);
		GroupService groupService = GuiceInjector.getInstance(GroupService.class);
		// getGroup must return a group for this UUID, because its name is read below without a
		// null check.
		Group group = groupService.getGroup(groupUUID.toString());

		ReportData data = new ReportData();
		data.setActionBarTitle(context.getString(R.string.unpaid_fine_fees_report));
		data.setTitle(context.getString(R.string.unpaid_fine_fees_report));
		data.setGroupName(group.getName());
		data.setSubTitle(Res.format(R.string.cycle_no, cycleNumber));

		// Counts rows as they are visited, so the loop can tell which row is the last one.
		int count = 0;

		Money totalUnpaidFines = Money.create();

		// prepare data for list of unpaid fines and fees per member
		ReportBlock finesBlock = new ReportBlock();
		finesBlock.setHeader(new ReportItem(context.getString(R.string.member_name_hint), 1, true));

		if (feeFineReportList != null) {
			for (FeeFineReport feeFineReport : feeFineReportList) {
				++count;

				// Only the final member row gets true as its last argument. For example, with
				// three rows, rows 1 and 2 get false and row 3 gets true.
				if (count != feeFineReportList.size()) {
					finesBlock.addItem(new ReportItem(Res.format(R.string.member_name, feeFineReport.getMemberName(), feeFineReport.getMemberNumber()), feeFineReport.getTotalBalance(), 3, false));
				} else {
					finesBlock.addItem(new ReportItem(Res.format(R.string.member_name, feeFineReport.getMemberName(), feeFineReport.getMemberNumber()), feeFineReport.getTotalBalance(), 3, true));
				}

				// The running total is taken from add's return value, so the result must be
				// assigned back to the variable.
				totalUnpaidFines = totalUnpaidFines.add(feeFineReport.getTotalBalance());
			}

			// The totals row is added only when the list is non-null, and it uses 5 where the
			// member rows use 3.
			finesBlock.addItem(new ReportItem(Res.format(R.string.totals), totalUnpaidFines, 5, false));


		}

		// prepare data for unpaid fines overview
		ReportBlock overviewBlock = new ReportBlock();
		overviewBlock.setHeader(null);
		overviewBlock.addItem(new ReportItem("", "", 3, true));
		// The count is the number of rows returned, whatever their balances; a null list shows 0.
		overviewBlock.addItem(new ReportItem(context.getString(R.string.no_of_mbr_with_fines), String.valueOf(feeFineReportList == null ? 0 : feeFineReportList.size()), 3));
		// With a null list this shows the untouched Money.create() value; the displayed text comes
		// from Money's toString.
		overviewBlock.addItem(new ReportItem(context.getString(R.string.total_unpaid_fines), String.valueOf(totalUnpaidFines), 3, true));
		overviewBlock.addItem(new ReportItem("", "", 3));


		// The overview block is added before the member block.
		data.addBlock(overviewBlock);
		data.addBlock(finesBlock);

		return data;
	}
}
