/*
 * Builds a social fund report for one member. It loads the group's saving rules for the cycle and
 * fetches the member's contributions between the start and end dates. Each contribution becomes
 * one block showing its date, the amount contributed, the running social fund balance and the
 * outstanding balance. The constructor only stores its parameters, and all service calls happen
 * when getReport runs.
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
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.utilities.DateUtil;

import java.util.ArrayList;

public class MemberSocialFundReport extends ReportDefinitionBase implements ReportDefinition {

  private Context context;
  private long memberNumber;
  private String groupID;
  private long activeCycle;
  private long startingDate;
  private long endingDate;
  private String groupName;
  private SavingRules savingRules;
  private ConstitutionService constitutionService = GuiceInjector.getInstance(ConstitutionService.class);
  private ContributionService contributionService = GuiceInjector.getInstance(ContributionService.class);
  private MeetingService meetingService = GuiceInjector.getInstance(MeetingService.class);

  public MemberSocialFundReport(Context ctx, long mbrNumber,
          String groupId, long activeCycleNumber, long startDate, long endDate, String groupName) {
    super(ctx, mbrNumber, groupId, activeCycleNumber, startDate, endDate);

    context = ctx;
    memberNumber = mbrNumber;
    groupID = groupId;
    activeCycle = activeCycleNumber;
    startingDate = startDate;
    endingDate = endDate;
    this.groupName = groupName;
  }

  @Override
  public ReportData getReport() {
    ReportData data = new ReportData();
    // Saving rules are reloaded on every getReport call and are read inside the loop, so this must
    // run before the loop.
    savingRules = constitutionService.getSavingRules(groupID, activeCycle);
    ArrayList<Contribution> contribution = contributionService.
            getContribution(memberNumber, groupID, activeCycle, startingDate, endingDate);
    data.setTitle(context.getString(R.string.social_fund));
    data.setGroupName(groupName);
    // An empty contribution list gives a report with a title and group name but no blocks and no
    // action bar title.
    for (Contribution contri : contribution) {
      ReportBlock memberSocialFundBlock = new ReportBlock();
      int m = meetingService.noOfMeetings(contri.getMeetingId());
      // This is set on every iteration from the contribution's own member fields, so the last
      // contribution's name and number are what remain.
      data.setActionBarTitle(context.getString(R.string.member_name,
              contri.getMemberName(), contri.getMemberNumber()));
      memberSocialFundBlock.setHeader(new ReportItem(Res.getConcatBold(
              context.getString(R.string.date2),
              DateUtil.getDate(contri.getDate())).toString(), 5, true));
      memberSocialFundBlock.addItem(new ReportItem(context.getString(R.string.amount_contributed2),
              contri.getSocialfundContribution(), 3));
      memberSocialFundBlock.addItem(new ReportItem(context.getString(R.string.total_sf_contribution2),
              String.valueOf(contri.getSocialFundBalance()), 3));
      // The outstanding balance is the rule's social fund amount times the count from
      // noOfMeetings, minus the balance so far. For example, 100 × 4 − 250 gives 150. When the
      // rule amount is not above zero, the cell is left blank.
      memberSocialFundBlock.addItem(new ReportItem(context.getString(R.string.outstanding_sf_balance2),
              savingRules.getSocialFundContribution().aboveZero()
              ? String.valueOf(savingRules.getSocialFundContribution()
                      .multiply(m).substract(contri.getSocialFundBalance()))
              : "", 3));
      data.addBlock(memberSocialFundBlock);
    }
    return data;
  }
}
