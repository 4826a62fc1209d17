/*
 * Lists the fines issued to one member of a group within a date range of the active cycle. Each
 * fine gets its own block, headed by the issue date, with reason, amount, paid and balance rows.
 * The constructor stores the member, group, cycle, date range and group name and resolves the
 * member and financial services. getReport looks up the member, fetches the fines and, when the
 * device language is Kinyarwanda, swaps a fine's English description for the matching Kinyarwanda
 * name from FeeFineUtils.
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
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.FeeFineUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MemberFineReport extends ReportDefinitionBase implements ReportDefinition {

    //injected dependencies
    private MemberService memberService;
    private FinancialService financeService;
    /**
     * The group name is used only for display and is not passed to the base constructor.
     */
    private String groupName;
    private long memberNumber;
    private String groupID;
    private long activeCycle;
    private long startingDate;
    private long endingDate;
    private Context context;

    //constructor
    public MemberFineReport(Context ctx, long mbrNumber, String getGroupId, long getActiveCycleNumber,long startDate, long endDate, String getGroupName)
    {
        super(ctx, mbrNumber, getGroupId, getActiveCycleNumber,startDate,endDate);
        memberService = GuiceInjector.getInstance(MemberService.class);
        financeService = GuiceInjector.getInstance(FinancialService.class);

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

        // The member must exist, since its number and name are read without a check; the fines
        // query uses the number as stored on the member record.
        Member mbr = memberService.getMember(memberNumber, groupID);
        ArrayList<MemberFine> mbrFineTransaction = financeService.getMemberFinesReportByDate(mbr.getMemberNumber(), groupID, activeCycle,startingDate,endingDate);

        data.setTitle(context.getString(R.string.member_fine));
        data.setGroupName(groupName);

        // A null list yields a report with only the title and group name; because the action bar
        // title is set inside the loop, it stays unset when there are no fines.
        if(mbrFineTransaction != null) {

            for (MemberFine mbrFine : mbrFineTransaction) {

                ReportBlock memberFinesBlock = new ReportBlock();
                data.setActionBarTitle(context.getString(R.string.member_name, mbr.getName(), mbr.getMemberNumber()));

                //get current phone Language
                Locale lc;
                // The language code is read from the current resource configuration for every
                // fine; only the code "rw", compared ignoring case, triggers translation.
                lc = context.getResources().getConfiguration().locale;
                String lang = lc.getLanguage();

                //get description
                String feeDescription = mbrFine.getDescription();

                //check if Kinyarwanda
                if(lang.equalsIgnoreCase("rw")){
                    // The whole fee and fine table is scanned, and the first entry whose English
                    // name matches ignoring case supplies the replacement; a description with no
                    // match is shown unchanged, and the description must be non-null because
                    // equalsIgnoreCase is called on it.
                    Set<Map.Entry<String, StandardFeeFineDesc>> entryset = FeeFineUtils.feeFineHhashMap().entrySet();

                    for (Map.Entry<String,StandardFeeFineDesc> ff : entryset){
                        StandardFeeFineDesc feeFine = ff.getValue();

                        if(feeDescription.equalsIgnoreCase(feeFine.getFeeEnglishName())){
                            feeDescription = feeFine.getFeeKinyarwandaName();
                            break;
                        }
                    }
                }

                // The header is the bold date label joined to the fine's issue date, converted to
                // a String for the ReportItem.
                memberFinesBlock.setHeader(new ReportItem(Res.getConcatBold(context.getString(R.string.date2), DateUtil.getDate(mbrFine.getIssuedate())).toString(), 5, true));
                memberFinesBlock.addItem(new ReportItem(context.getString(R.string.reason2), feeDescription, 3));
                // Amount and balance are converted to text with String.valueOf, while the paid
                // value is passed as returned.
                memberFinesBlock.addItem(new ReportItem(context.getString(R.string.amnt2), String.valueOf(mbrFine.getAmount()),3));
                memberFinesBlock.addItem(new ReportItem(context.getString(R.string.amount_due_txt), mbrFine.getPaid(),3));
                memberFinesBlock.addItem(new ReportItem(context.getString(R.string.balance2), String.valueOf(mbrFine.getBalance()),3));

                data.addBlock(memberFinesBlock);

            }
        }
        return data;

    }


}
