/*
 * Common base for report definitions, with three constructors: one for a member and date range,
 * one for a member list, and one for a group, cycle and meeting. Only the group-and-cycle
 * constructor loads constitution rules and sets the bank, social fund and other fund flags that
 * subclasses read through the final accessors. Reports built with the other two constructors see
 * all three flags as false.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.service.ConstitutionService;

import java.util.List;
import java.util.UUID;

public abstract class ReportDefinitionBase {

  private Context context;
  private long memberNumber;
  private String groupID;
  private long activeCycle;
  private long startingDate;
  private long endingDate;
  private List<Member> Members;
  private UUID groupUUID;
  private long cycleNumber;
  private long meetingId;
  private boolean useBank;
  private boolean useSocialFund;
  private boolean useOtherFund;
  /**
   * This is initialized before any constructor body runs, so the third constructor can query it
   * directly.
   */
  private ConstitutionService constitutionService = GuiceInjector.getInstance(ConstitutionService.class);

  public ReportDefinitionBase(Context ctx, long mbrNumber, String groupId,
          long activeCycleNumber, long startDate, long endDate) {
    context = ctx;
    memberNumber = mbrNumber;
    groupID = groupId;
    activeCycle = activeCycleNumber;
    startingDate = startDate;
    endingDate = endDate;
  }

  public ReportDefinitionBase(Context ctx, List<Member> list) {
    context = ctx;
    Members = list;

  }

  public ReportDefinitionBase(Context ctx, UUID group, long cycle, long meeting) {
    context = ctx;
    groupUUID = group;
    cycleNumber = cycle;
    meetingId = meeting;

    // The group UUID is passed as a string, so a null group here throws before any rules are read.
    MonetaryRulesModel monetaryRulesModel = constitutionService.
            getMonetaryRules(groupUUID.toString(), cycleNumber);
    SavingRules savingRules = constitutionService.
            getSavingRules(groupUUID.toString(), cycleNumber);

    useBank = monetaryRulesModel.isCashBoxBank();
    // A fund counts as used only when its configured contribution is above zero; zero or less
    // turns it off.
    useSocialFund = savingRules.getSocialFundContribution().aboveZero();
    useOtherFund = savingRules.getOtherFundContribution().aboveZero();
  }

  protected final boolean usesBank() {
    return useBank;
  }

  protected final boolean usesSocialFund() {
    return useSocialFund;
  }

  protected final boolean usesOtherFund() {
    return useOtherFund;
  }
}
