/*
 * Simulates a share-out for one group's cycle and reports the result. getReport loads the active
 * cycle's financial statement and asks ShareOutService to run the share-out with the available
 * social funds. It then splits member share-out models into four lists: active, exited in the
 * simulation, exited unpaid and exited paid. From these it builds five blocks and adds them in a
 * fixed order. The steps pass results through instance fields, so they must run in this order: the
 * block step reads the lists and shareOutModel that the earlier steps fill.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.ShareOutService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShareoutSimulator extends ReportDefinitionBase implements ReportDefinition {

  private MemberService memberService;
  private Context context;
  /**
   * The base class keeps its own private group and cycle, so they are stored again here for this
   * class's queries.
   */
  private UUID groupUUID;
  private long cycleNumber;
  private List<MemberShareOutModel> simulatedShareoutList;
  private FinancialCycleStatement activeCycleFinancialStatement;
  private ShareOutService shareoutService = GuiceInjector.getInstance(ShareOutService.class);
  private FineFeeService fineFeeService = GuiceInjector.getInstance(FineFeeService.class);
  private FinancialService financialService = GuiceInjector.getInstance(FinancialService.class);
  private LoanPaymentService loanPaymentService = GuiceInjector.getInstance(LoanPaymentService.class);
  private GroupService groupService = GuiceInjector.getInstance(GroupService.class);
  private ConstitutionService constitutionService = GuiceInjector.getInstance(ConstitutionService.class);
  private LoanIssueService loanIssueService = GuiceInjector.getInstance(LoanIssueService.class);
  private ShareOutModel shareOutModel;
  private List<MemberShareOutModel> activeSimulatedMemberShareout;
  private List<MemberShareOutModel> exitedSimulatedMemberShareOutModel;
  private List<MemberShareOutModel> exitedMbrWithShareOUt;
  private List<MemberShareOutModel> exitedMemberNotYetPaid;
  private List<MemberShareOutModel> exitedMemberAlreadyPaid;
  private boolean includeUnpaidLoansAndFines;
  private ReportBlock overviewBlock;
  private ReportBlock activeSimulatedMemberShareAllocationRulesBlock;
  private ReportBlock exitedSimulatedMemberShareAllocationRulesBlock;
  private ReportBlock exitedMemberNotYetPaidBlock;
  private ReportBlock exitedMemberBlock;
  /**
   * Set only by isShareBased for share-based groups; the overview block divides by it right after
   * that call.
   */
  private Money singleShareValue;

  public ShareoutSimulator(Context ctx, UUID group, long cycle) {
    // Meeting id -1 selects the base constructor that loads the cycle's monetary and saving rules
    // and sets the fund flags.
    super(ctx, group, cycle, -1l);

    context = ctx;
    groupUUID = group;
    cycleNumber = cycle;
    memberService = GuiceInjector.getInstance(MemberService.class);
  }

  @Override
  public ReportData getReport() {

    final Group group = groupService.getGroup(groupUUID.toString());
    ReportData data = new ReportData();
    data.setTitle(context.getString(R.string.shareout_simulator));
    data.setGroupName(group.getName());
    data.setActionBarTitle(context.getString(R.string.shareout_simulator));
    Money.create(0);

    /*
     * get the active cycle financial statement
     */
    activeCycleFinancialStatement = financialService.
            getActiveCycleStatement(groupUUID.toString(), cycleNumber);
    simulateShareout();
    // Must run before generateBlocks, whose blocks 4 and 5 call size() directly on lists that only
    // this method creates.
    sortMemberShareoutSimulationLists();
    generateBlocks();
    addBlocksToData(data);
    return data;
  }

  private void simulateShareout() {
    // The social fund amount to share is the statement's available social funds. The returned
    // model feeds the overview block.
    Money sfToShare = activeCycleFinancialStatement.getAvailableSocialFunds();
    shareOutModel = shareoutService.performShareOut(groupUUID.toString(), cycleNumber, true,
            Money.create(0), sfToShare);
  }

  private void generateBlocks() {
    /* block 1 */
    overviewBlock = new ReportBlock();
    overviewBlock.setHeader(null);
    // The group share-out amount is the first overview item for both schemes.
    overviewBlock.addItem(new ReportItem(
            context.getString(R.string.total_amount_to_share), shareOutModel
            .getGroupShareOutAmount(), 3));
    // isShareBased also sets singleShareValue, so this call must come before the divisions below.
    if (isShareBased()) {
      Money shareOutAmount = shareOutModel.getGroupShareOutAmount();
      // The number of shares is group savings divided by the value of one share. For example, 1000
      // saved at 50 per share gives 20 shares.
      BigDecimal noOfShares = shareOutModel.getGroupSavings()
              .divide(singleShareValue).get();
      // Share value at date
      Money shareValueToday;
      try {
        // Share value today spreads the share-out amount over those shares at three decimals,
        // rounding half up, so 1200 over 20 shares gives 60.000. A zero share count makes
        // BigDecimal.divide throw ArithmeticException, and the value falls back to Money.create().
        shareValueToday = Money.create(shareOutAmount.get().divide(noOfShares,
                3, RoundingMode.HALF_UP));
      } catch (ArithmeticException e) {
        shareValueToday = Money.create();
      }

      BigDecimal originalShareValue = singleShareValue.get();
      BigDecimal ros;
      try {
        // Return on shares is today's share value over the original share value, so 60.000 / 50
        // gives 1.200. A zero original value shows 0 instead.
        ros = (shareValueToday.get().divide(originalShareValue, 3,
                RoundingMode.HALF_UP));
      } catch (ArithmeticException e) {
        ros = BigDecimal.valueOf(0);
      }
      overviewBlock.addItem(new ReportItem(
              context.getString(R.string.no_of_share), shareOutModel
              .getGroupSavings().divide(singleShareValue), 3));
      overviewBlock.addItem(new ReportItem(
              context.getString(R.string.share_value_today),
              shareValueToday, 3));
      overviewBlock.addItem(new ReportItem(
              context.getString(R.string.ros_today), ros.toString(), 3));
    } else {
      Money.create(0);
      constitutionService.getShareOutMethod(groupUUID.toString(),
              cycleNumber);
      // Group profit
      Money groupProfit = shareOutModel.getGroupShareOutAmount()
              .substract(shareOutModel.getGroupSavings());
      BigDecimal gp = groupProfit.get();
      BigDecimal gs = shareOutModel.getGroupSavings().get();
      BigDecimal ros;
      try {
        ros = gp.divide(gs, 3, RoundingMode.HALF_UP);
      } catch (ArithmeticException e) {
        ros = BigDecimal.valueOf(0);
      }
      overviewBlock.addItem(new ReportItem(
              context.getString(R.string.value_of_savings),
              shareOutModel.getGroupSavings(), 3));
      overviewBlock.addItem(new ReportItem(
              context.getString(R.string.group_profit), groupProfit, 3));
      overviewBlock.addItem(new ReportItem(
              context.getString(R.string.ros_today), ros.toString(), 3));
    }

    /* block 2 */
    activeSimulatedMemberShareAllocationRulesBlock = new ReportBlock();
    // Each active member adds three items: name and number, share out, and social fund.
    activeSimulatedMemberShareAllocationRulesBlock.setHeader(new ReportItem(
            "Active Members", 1, true));

    if (activeSimulatedMemberShareout != null) {
      for (MemberShareOutModel memberShareOutModel : activeSimulatedMemberShareout) {
        Money.create(0);
        Money sharout = memberShareOutModel.getMemberShareOutAmount();
        activeSimulatedMemberShareAllocationRulesBlock.addItem(
                new ReportItem(Res.format(R.string.member_name,
                        memberShareOutModel.getMemberName(),
                        memberShareOutModel.getMemberNumber()), 5));
        activeSimulatedMemberShareAllocationRulesBlock.addItem(new ReportItem(
                "Share out", sharout, 3));
        activeSimulatedMemberShareAllocationRulesBlock.addItem(new ReportItem(
                "Social fund", memberShareOutModel.getMemberSocialFund(), 3));
      }
    }

    /* Block 3 */
    exitedSimulatedMemberShareAllocationRulesBlock = new ReportBlock();
    // Lists members from the simulated share-out whose current status is not ACTIVE, as split in
    // sortMemberShareoutSimulationLists.
    exitedSimulatedMemberShareAllocationRulesBlock.setHeader(new ReportItem(
            context
            .getString(R.string.exited_member_payable_at_end_cycle), 1, true));
    if (exitedSimulatedMemberShareOutModel != null) {
      for (MemberShareOutModel memberShareOutModel : exitedSimulatedMemberShareOutModel) {
        Money.create(0);
        Money sharout = memberShareOutModel.getMemberShareOutAmount();
        sharout.roundOffNearestFive();
        exitedSimulatedMemberShareAllocationRulesBlock.addItem(new ReportItem(
                Res.format(R.string.member_name,
                        memberShareOutModel.getMemberName(),
                        memberShareOutModel.getMemberNumber()), 5));
        exitedSimulatedMemberShareAllocationRulesBlock.addItem(new ReportItem(
                "Share out", sharout, 3));
        exitedSimulatedMemberShareAllocationRulesBlock.addItem(new ReportItem(
                "Social fund", memberShareOutModel.getMemberSocialFund(), 3));
      }
    }

    /* block 4 */
    exitedMemberNotYetPaidBlock = new ReportBlock();
    exitedMemberNotYetPaidBlock.setHeader(new ReportItem(
            context.getString(R.string.exited_member_yet_to_be_paid), 1, true));
    // Lists records for this group and cycle that are not marked for future pay and not yet paid
    // out.
    if (exitedMemberNotYetPaid.size() != 0) {
      for (MemberShareOutModel memberShareOutModel : exitedMemberNotYetPaid) {
        Money.create(0);
        Money sharout = memberShareOutModel.getMemberShareOutAmount();
        sharout.roundOffNearestFive();
        exitedMemberNotYetPaidBlock.addItem(new ReportItem(Res.format(
                R.string.member_name,
                memberShareOutModel.getMemberName(),
                memberShareOutModel.getMemberNumber()), 5));
        exitedMemberNotYetPaidBlock.addItem(new ReportItem("Share out",
                sharout, 3));
        exitedMemberNotYetPaidBlock.addItem(new ReportItem("Social fund",
                memberShareOutModel.getMemberSocialFund(), 3));
      }
    }

    /* block 5 */
    exitedMemberBlock = new ReportBlock();
    exitedMemberBlock.setHeader(new ReportItem(
            "Exited and fully paid members", 1, true));
    // Uses the same filter as block 4, but for records already paid out.
    if (exitedMemberAlreadyPaid.size() != 0) {
      for (MemberShareOutModel memberShareOutModel : exitedMemberAlreadyPaid) {
        Money.create(0);
        Money sharout = memberShareOutModel.getMemberShareOutAmount();
        sharout.roundOffNearestFive();
        exitedMemberBlock.addItem(new ReportItem(Res.format(
                R.string.member_name,
                memberShareOutModel.getMemberName(),
                memberShareOutModel.getMemberNumber()), 5));
        exitedMemberBlock.addItem(new ReportItem("Share out", sharout, 3));
        exitedMemberBlock.addItem(new ReportItem("Social fund",
                memberShareOutModel.getMemberSocialFund(), 3));
      }
    }
  }

  private void sortMemberShareoutSimulationLists() {
    exitedMbrWithShareOUt = new ArrayList<MemberShareOutModel>();
    // This result replaces the empty list created just above and may be null, which the checks
    // below allow; both filters read it.
    exitedMbrWithShareOUt = shareoutService.getAllMemberShareOutModels(
            groupUUID.toString(), cycleNumber, false);

    exitedMemberNotYetPaid = new ArrayList<MemberShareOutModel>();
    if (exitedMbrWithShareOUt != null) {
      for (MemberShareOutModel exited : exitedMbrWithShareOUt) {
        // A record counts only if it is not marked for future pay, belongs to this cycle, and
        // matches the group id ignoring case. Paid-out status then picks the list, so each
        // matching record lands in exactly one of the two.
        if (exited.getFuturePay() == false
                && exited.isPaidOut() == false
                && exited.getCycleNumber() == cycleNumber
                && exited.getGroupId().equalsIgnoreCase(
                groupUUID.toString())) {
          exitedMemberNotYetPaid.add(exited);
        }
      }
    }

    exitedMemberAlreadyPaid = new ArrayList<MemberShareOutModel>();
    if (exitedMbrWithShareOUt != null) {
      for (MemberShareOutModel exited : exitedMbrWithShareOUt) {
        if (exited.getFuturePay() == false
                && exited.isPaidOut() == true
                && exited.getCycleNumber() == cycleNumber
                && exited.getGroupId().equalsIgnoreCase(
                groupUUID.toString())) {
          exitedMemberAlreadyPaid.add(exited);
        }
      }
    }

    // The full share-out is split by each member's current status: any status other than ACTIVE
    // goes to the exited list.
    simulatedShareoutList = shareoutService.getFullShareOut(
            groupUUID.toString(), cycleNumber, true, false);
    // Both lists are recreated here, so a null or empty share-out leaves blocks 2 and 3 with only
    // their headers.
    exitedSimulatedMemberShareOutModel = new ArrayList<MemberShareOutModel>();
    activeSimulatedMemberShareout = new ArrayList<MemberShareOutModel>();
    if (simulatedShareoutList != null && simulatedShareoutList.size() > 0) {
      for (MemberShareOutModel simulatedMemberShareOutModel : simulatedShareoutList) {
        Member member = memberService.getMember(
                simulatedMemberShareOutModel.getMemberNumber(),
                simulatedMemberShareOutModel.getGroupId());
        if (member.getMemberStatus() != MemberStatusEnum.ACTIVE) {
          exitedSimulatedMemberShareOutModel
                  .add(simulatedMemberShareOutModel);
        } else {
          activeSimulatedMemberShareout.add(simulatedMemberShareOutModel);
        }
      }
    }
  }

  private void addBlocksToData(ReportData data) {
    // Blocks are added in a fixed order: overview, active members, exited members in the
    // simulation, exited unpaid, then exited paid.
    data.addBlock(overviewBlock);
    data.addBlock(activeSimulatedMemberShareAllocationRulesBlock);
    data.addBlock(exitedSimulatedMemberShareAllocationRulesBlock);
    data.addBlock(exitedMemberNotYetPaidBlock);
    data.addBlock(exitedMemberBlock);

  }

  /**
   * Returns true only when the group's scheme for this cycle is SHARES, and in that case it also
   * caches the single share value from the saving rules. SAVINGS or any other scheme returns false
   * and leaves singleShareValue unchanged.
   */
  public boolean isShareBased() {
    boolean isShares = false;
    switch (groupService.groupScheme(groupUUID.toString(), cycleNumber)) {
      case SHARES:
        singleShareValue = constitutionService.getSavingRules(
                groupUUID.toString(), cycleNumber).getShareValue();
        isShares = true;
        break;
      case SAVINGS:
        isShares = false;
        break;
    }
    return isShares;

  }
}
