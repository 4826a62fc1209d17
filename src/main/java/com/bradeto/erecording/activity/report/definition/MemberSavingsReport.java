/*
 * Lists one member's savings contributions within a date range of the active cycle. Each
 * contribution gets a block headed by its date, with rows for amount saved, amount withdrawn and
 * balance. The member's name and number come from each contribution record, so no member lookup or
 * member service is needed.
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
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.utilities.DateUtil;

import java.util.ArrayList;

public class MemberSavingsReport extends ReportDefinitionBase implements ReportDefinition {
    //Injected dependencies
    private ContributionService contributionService;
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

  public MemberSavingsReport(Context ctx, long mbrNumber, String getGroupId, long getActiveCycleNumber,long startDate,long endDate, String getGroupName){
      super(ctx, mbrNumber, getGroupId, getActiveCycleNumber,startDate,endDate);
      contributionService = GuiceInjector.getInstance(ContributionService.class);

      this.context = ctx;
      this.memberNumber = mbrNumber;
      this.groupID = getGroupId;
      this.activeCycle = getActiveCycleNumber;
      this.startingDate = startDate;
      this.endingDate = endDate;
      this.groupName = getGroupName;

  }

    @Override
    public ReportData getReport(){

        ReportData data = new ReportData();
        // Contributions are filtered by member, group, cycle and the stored start and end dates; a
        // null result leaves a report with only the title and group name.
        ArrayList<Contribution> contribution = contributionService.getContribution(memberNumber,groupID,activeCycle,startingDate,endingDate);

        data.setTitle(context.getString(R.string.member_saving));
        data.setGroupName(groupName);

        if(contribution != null) {

            for (Contribution contri : contribution) {
                  ReportBlock memberSavingBlock = new ReportBlock();

                  // The action bar is set on every pass, so the last contribution's name and
                  // number remain, and it stays unset when there are no contributions.
                  data.setActionBarTitle(context.getString(R.string.member_name,contri.getMemberName(),contri.getMemberNumber()));

                  memberSavingBlock.setHeader( new ReportItem(Res.getConcatBold( context.getString(R.string.date2), DateUtil.getDate(contri.getDate())).toString(), 5, true));
                  memberSavingBlock.addItem(new ReportItem(context.getString(R.string.amount_saved2), contri.getSavingssharesPurchased(),3));
                  memberSavingBlock.addItem(new ReportItem(context.getString(R.string.withdrawals2), contri.getSavingsWithdrawn(),3));
                  // The balance row shows the contribution's total deposit value.
                  memberSavingBlock.addItem(new ReportItem(context.getString(R.string.balance2), contri.getTotalDeposit(),3));

                  data.addBlock(memberSavingBlock);

          }
        }

        return data;

    }

}
