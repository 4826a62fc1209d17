/*
 * Lists overdue loans as at a given meeting: loans still outstanding at that meeting whose due day
 * falls before the meeting's day. getReport first filters the LoanPaymentService results by date.
 * It then counts and sums the loans with a non-zero balance into an overview block. Finally it
 * adds one block per such loan, naming the member and showing the balance and due date. The arrays
 * and counters are fields filled during getReport, and they are reset on each call.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;
import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.UUID;

public class LateLoanReports extends ReportDefinitionBase implements ReportDefinition {

    private MeetingSummaryService meetingSummaryService = GuiceInjector.getInstance(MeetingSummaryService.class);
    private LoanPaymentService loanPaymentService = GuiceInjector.getInstance(LoanPaymentService.class);
    private MemberService memberService = GuiceInjector.getInstance(MemberService.class);
    /**
     * These are parallel arrays indexed by count, holding the name, balance and due date of each
     * listed loan. Each is sized one larger than the overdue list.
     */
    private String[] reportItemDescriptions;
    private Money[] reportItemValues1;
    private long[] reportItemValues2;
    private Context context;
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;
    private int count;
    private int countOverDue;

    /**
     * The base class receives -1L, and the meetingId field is what the queries use.
     */
    public LateLoanReports(Context context, UUID groupUuid, long cycleNumber, long meetingId) {
        super(context, groupUuid, cycleNumber, -1L);
        this.context = context;
        this.groupUUID = groupUuid;
        this.cycleNumber = cycleNumber;
        this.meetingId = meetingId;
    }

    @Override
    public ReportData getReport() {
        ReportData reportData = new ReportData();
        // The meeting summary's date is the reference point for deciding lateness.
        long date = meetingSummaryService.getMeetingSummary(groupUUID, cycleNumber, meetingId).getDate();
        GroupService groupService = GuiceInjector.getInstance(GroupService.class);
        Group group = groupService.getGroup(groupUUID.toString());
        ArrayList<LoanPaymentModel> overDueLoans = new ArrayList<>();

        for (LoanPaymentModel loanPaymentModel : loanPaymentService.getOutStandingLoansDetails(groupUUID.toString(), cycleNumber, meetingId)) {
            // DateWithoutTime.get compares whole days only, so a loan due on the meeting day
            // itself is not overdue; only strictly earlier days count.
            if (DateWithoutTime.get(loanPaymentModel.getDueDate()) < DateWithoutTime.get(date)) {
                overDueLoans.add(loanPaymentModel);
            }

        }
        reportData.setTitle(context.getString(R.string.late_loan_report));
        reportData.setGroupName(group.getName());
        reportData.setSubTitle(context.getString(R.string.date, Utils.getDate(date)));

        reportData.setActionBarTitle(context.getString(R.string.late_loan_report));

        if (overDueLoans != null) {
            reportItemDescriptions = new String[overDueLoans.size() + 1];
            reportItemValues1 = new Money[overDueLoans.size() + 1];
            reportItemValues2 = new long[overDueLoans.size() + 1];

            Money totalLate = Money.create();
            countOverDue = 0;
            count = 0;


            // Overdue loans with a zero balance are skipped here and in the per-loan loop below,
            // so the count, the total and the blocks all cover the same loans. For example, three
            // overdue loans of which one is paid off give a count of 2 and two member blocks.
            for (LoanPaymentModel overDueLoan : overDueLoans) {
                if (!overDueLoan.getLoanBalance().isZero()) {
                    totalLate = totalLate.add(overDueLoan.getLoanBalance());
                    countOverDue++;
                }
            }
            ReportBlock overViewBlock = new ReportBlock();
            overViewBlock.setHeader(null);
            // An empty row passed with true opens the overview block.
            overViewBlock.addItem(new ReportItem("", "", 5, true));
            overViewBlock.addItem(new ReportItem(context.getString(R.string.no_of_unpaid_loan), String.valueOf(countOverDue), 5));
            overViewBlock.addItem(new ReportItem(context.getString(R.string.outstanding_loan_amount), totalLate, 5,true));
            reportData.addBlock(overViewBlock);

            for (LoanPaymentModel overDueLoan : overDueLoans) {
                if (!overDueLoan.getLoanBalance().isZero()) {
                    ReportBlock reportBlock = new ReportBlock();
                    // The member name is looked up with the member number and group id taken from
                    // the loan itself.
                    reportItemDescriptions[count] = memberService.getMember(overDueLoan.getMemberNumber(), overDueLoan.getGroupId()).getName();
                    reportBlock.setHeader(new ReportItem(reportItemDescriptions[count], 1, true));

                    reportItemValues1[count] = overDueLoan.getLoanBalance();
                    reportItemValues2[count] = overDueLoan.getDueDate();
                    // The row's label is the balance text and its value is the formatted due date.
                    reportBlock.addItem(new ReportItem(reportItemValues1[count].toString(), DateUtil.getDate(reportItemValues2[count]), 3));

                    reportData.addBlock(reportBlock);
                    // count advances only for listed loans, so the filled array slots stay
                    // contiguous from 0.
                    count++;
                }
            }

        }
        return reportData;
    }
}
