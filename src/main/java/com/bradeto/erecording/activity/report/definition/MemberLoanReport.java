/*
 * Lists one member's loan payments within a date range of the active cycle, one block per payment.
 * Each block is headed by the payment date and shows the loan number, principal, amount paid and
 * balance. getReport fetches the payments from LoanPaymentService, then looks up the member's name
 * for the action bar and each payment's loan principal through LoanIssueService.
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
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.DateUtil;

import java.util.ArrayList;

public class MemberLoanReport extends ReportDefinitionBase implements ReportDefinition {
    //injected dependencies
    private LoanPaymentService loanPaymentService;
    private LoanIssueService loanIssueService;
    private MemberService memberService;
    private String groupName;
    private long memberNumber;
    private String groupID;
    private long activeCycle;
    private long startingDate;
    private long endingDate;
    private Context context;

    //constructor
    public MemberLoanReport(Context ctx, long mbrNumber, String getGroupId, long getActiveCycleNumber,long startDate, long endDate, String getGroupName)
    {
        super(ctx, mbrNumber, getGroupId, getActiveCycleNumber,startDate,endDate);
        loanPaymentService = GuiceInjector.getInstance(LoanPaymentService.class);
        loanIssueService = GuiceInjector.getInstance(LoanIssueService.class);
        memberService = GuiceInjector.getInstance(MemberService.class);

        this.context = ctx;
        this.memberNumber = mbrNumber;
        this.groupID = getGroupId;
        this.activeCycle = getActiveCycleNumber;
        this.startingDate = startDate;
        this.endingDate = endDate;
        this.groupName = getGroupName;
    }

    //method to get report from parameters;
    @Override
    public ReportData getReport(){

        ReportData data = new ReportData();

        // Payments are filtered by group, cycle, member and the stored start and end dates; a null
        // result gives a report with only the title and group name.
        ArrayList<LoanPaymentModel> loanPaymentList= loanPaymentService.getLoanDetail(groupID,activeCycle,memberNumber,startingDate,endingDate);

        data.setTitle(context.getString(R.string.member_loan));
        data.setGroupName(groupName);

        if(loanPaymentList != null) {
            for (LoanPaymentModel loanPaymentModel : loanPaymentList) {
                ReportBlock memberLoansBlock = new ReportBlock();

                // The member is looked up again for each payment, using the number on the payment,
                // and must be found; the last payment's values remain in the action bar, and the
                // bar stays unset when there are no payments.
                data.setActionBarTitle(context.getString(R.string.member_name, memberService.getMember(loanPaymentModel.getMemberNumber(), groupID).getName(), loanPaymentModel.getMemberNumber()));

                memberLoansBlock.setHeader(new ReportItem(Res.getConcatBold(context.getString(R.string.date2), DateUtil.getDate(loanPaymentModel.getPaymentDate())).toString(), 5, true));
                // Concatenating with an empty string turns the loan number into text.
                memberLoansBlock.addItem(new ReportItem(context.getString(R.string.loan_number2), loanPaymentModel.getLoanNumber() + "", 3));
                // The principal is fetched per row by loan number, using the report's member
                // number rather than the payment's; the loan must be found, since getLoanAmount is
                // called on it directly.
                memberLoansBlock.addItem(new ReportItem(context.getString(R.string.principal2), String.valueOf(loanIssueService.getLoanByNumber(memberNumber, groupID, activeCycle, loanPaymentModel.getLoanNumber()).getLoanAmount()), 3));
                memberLoansBlock.addItem(new ReportItem(context.getString(R.string.loan_paid2), String.valueOf(loanPaymentModel.getAmountPaid()), 3));
                memberLoansBlock.addItem(new ReportItem(context.getString(R.string.balance2), String.valueOf(loanPaymentModel.getLoanBalance()), 3));

                data.addBlock(memberLoansBlock);
            }
        }
        return data;

    }

}
