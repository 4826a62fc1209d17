/*
 * Reports fees and fines for a group's cycle. An overview block shows the meeting count and the
 * total collected over the cycle, followed by one row per fee or fine for the chosen meeting and a
 * meeting total. getReport runs two FineFeeService queries: one for the meeting, and one with -1L
 * as the meeting id whose amounts are summed into the cycle total. When the device language is
 * Kinyarwanda, descriptions that match a standard English fee name are swapped for their
 * Kinyarwanda names from FeeFineUtils.
 */
package com.bradeto.erecording.activity.report.definition;

import android.app.Activity;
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
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.utilities.FeeFineUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FeeAndFineReport extends ReportDefinitionBase implements ReportDefinition {
    private FineFeeService fineFeeService = GuiceInjector.getInstance(FineFeeService.class);
    private MeetingService meetingService = GuiceInjector.getInstance(MeetingService.class);

    private Context context;
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;

    /**
     * The meeting id is kept here for the per-meeting query, while the base class receives -1L.
     */
    public FeeAndFineReport(Context context, UUID groupUuid, long cycleNumber, long meetingId) {
        super(context, groupUuid, cycleNumber,-1L);
        this.context = context;
        this.groupUUID = groupUuid;
        this.cycleNumber = cycleNumber;
        this.meetingId = meetingId;
    }

    @Override
    public ReportData getReport() {
        ArrayList<FeeFineReport> feeFineReportList = fineFeeService.getFeeFineReport(groupUUID.toString(), cycleNumber, meetingId);
        // This is the same query with -1L in place of the meeting id; only its summed total is
        // used.
        ArrayList<FeeFineReport> cyclefeeFineReportList = fineFeeService.getFeeFineReport(groupUUID.toString(), cycleNumber, -1L);

        GroupService groupService = GuiceInjector.getInstance(GroupService.class);
        Group group = groupService.getGroup(groupUUID.toString());

        ReportData reportData = new ReportData();
        reportData.setActionBarTitle(context.getString(R.string.fine_fees_report));
        reportData.setTitle(context.getString(R.string.fine_fees_report));
        reportData.setGroupName(group.getName());
        // The subtitle shows the cycle number through Res.format rather than a date.
        reportData.setSubTitle(Res.format(R.string.cycle_no, new Object[]{cycleNumber}));

        // Each cycle entry's total amount is added onto the starting Money.create() value to form
        // the cycle-wide figure.
        Money cycletotalFine = Money.create();
        for (FeeFineReport cyclefeeFineReport : cyclefeeFineReportList) {
            cycletotalFine = cycletotalFine.add(cyclefeeFineReport.getTotalAmount());
        }

        ReportBlock overviewFineBlock = new ReportBlock();
        overviewFineBlock.setHeader(null);

        // noOfMeetings is called with -1L rather than the meeting id, and its result is shown as
        // text.
        overviewFineBlock.addItem(new ReportItem(context.getString(R.string.no_of_meetings), String.valueOf(meetingService.noOfMeetings(-1L)), 3));
        overviewFineBlock.addItem(new ReportItem(context.getString(R.string.total_fine_collected_this_cycle), String.valueOf(cycletotalFine), 3));

        ReportBlock fineBlock = new ReportBlock();
        fineBlock.setHeader(new ReportItem(context.getString(R.string.description_hint), 1, true));
        Money totalFine = Money.create();
        int i = 0;
        if (feeFineReportList != null) {
            for (FeeFineReport feeFineReport : feeFineReportList) {
                // The context must be an Activity, because it is cast to reach the base context's
                // locale, and the locale is read again for each row.
                Locale lc = ((Activity) context).getBaseContext().getResources().getConfiguration().locale;
                String lang = lc.getLanguage();
                String fineeeDescription = feeFineReport.getDescription();
                // "rw" is the ISO code for Kinyarwanda. For any other language the stored
                // description is shown unchanged.
                if (lang.equalsIgnoreCase("rw")) {
                    Set<Map.Entry<String, StandardFeeFineDesc>> entryset = FeeFineUtils.feeFineHhashMap().entrySet();
                    Iterator<Map.Entry<String, StandardFeeFineDesc>> entries = entryset.iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, StandardFeeFineDesc> ff = entries.next();
                        StandardFeeFineDesc ffS = ff.getValue();

                        // Each standard English name is compared case-insensitively, and the first
                        // match wins and ends the search. With no match the original description
                        // stays.
                        if (feeFineReport.getDescription().equalsIgnoreCase(ffS.getFeeEnglishName())) {
                            fineeeDescription = ffS.getFeeKinyarwandaName();
                            break;
                        }

                    }

                }
                // i counts rows so that the last one can pass true instead of false. With three
                // entries, rows 1 and 2 pass false and row 3 passes true.
                i++;
                if (i != feeFineReportList.size()) {
                    fineBlock.addItem(new ReportItem(fineeeDescription, String.valueOf(feeFineReport.getTotalAmount()), 3,false));
                } else {
                    fineBlock.addItem(new ReportItem(fineeeDescription, String.valueOf(feeFineReport.getTotalAmount()), 3,true));
                }

                totalFine = totalFine.add(feeFineReport.getTotalAmount());
            }

            // The total row is added only when the list is not null, so a null list leaves the
            // block with just its header. An empty list still gets a total row holding the
            // starting value.
            fineBlock.addItem(new ReportItem(context.getString(R.string.total_fine_collected_this_meeting), totalFine, 5, false));
        }
        reportData.addBlock(overviewFineBlock);
        reportData.addBlock(fineBlock);
        return reportData;
    }
}
