/*
 * Works out each member's share-out by walking a cycle's meetings in ascending order and carrying
 * a per-member MeetingShare forward from one meeting to the next. The first meeting splits its
 * profit by each member's contribution. Every later meeting splits its profit by each member's
 * previous closing balance. Members who have exited drop out from their exit meeting onward. The
 * MemberExitCheck passed to getFinalMeetingShare is stored on both this object and the
 * ShareOutData, and the helpers read it back, so getFinalMeetingShare must run before them. The
 * cycle's financial statement is fetched once and cached; it feeds the group-level ShareOutModel
 * and the per-member model fields.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.shareout.Calculator;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.MemberExitInfo;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.data.ShareOutData;
import com.bradeto.erecording.shareout.data.ShareOutMeetingData;
import com.bradeto.erecording.shareout.data.ShareOutMemberData;
import com.bradeto.erecording.utilities.Utils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseShareOutCalculator implements ShareOutCalculator {

    /**
     * Looked up from the injector when the object is built; used for ratio, profit-by-ratio and
     * factor calculations.
     */
    private Calculator calculator = GuiceInjector.getInstance(Calculator.class);
    private FinancialService financialService = GuiceInjector.getInstance(FinancialService.class);
    private final UUID groupId;
    private final long cycleId;
    private MemberExitCheck memberExitCheck;
    /**
     * Cached statement; null until first read or until setFinancialCycleStatement supplies one.
     */
    private FinancialCycleStatement financialCycleStatement;

    public BaseShareOutCalculator(final UUID groupId, final long cycleId) {
        this.groupId = groupId;
        this.cycleId = cycleId;
    }

    /**
     * Stores the check on this object and on the data, so that later per-meeting steps read the
     * same exit information.
     */
    protected void setMemberExitCheck(final MemberExitCheck exitCheck, final ShareOutData data) {
        this.memberExitCheck = exitCheck;

        data.setMemberExitCheck(exitCheck);
    }

    protected MemberExitCheck getMemberExitCheck() {
        return memberExitCheck;
    }

    /**
     * Lazily loads the active cycle statement on first call and returns the cached one afterwards.
     * If setFinancialCycleStatement was called first, the service is never asked.
     */
    protected FinancialCycleStatement getFinancialStatement() {
        if (financialCycleStatement == null) {
            this.financialCycleStatement = financialService.getActiveCycleStatement(groupId.toString(), cycleId);
        }

        return financialCycleStatement;
    }

    /**
     * Processes every meeting, since -1 turns off the cut-off.
     */
    protected Map<Long, MeetingShare> getFinalMeetingShare(final ShareOutData data, final MemberExitCheck exitCheck) {
        return getFinalMeetingShare(data, exitCheck, -1);
    }

    /**
     * Returns the member shares as of the last processed meeting, keyed by member number. Meetings
     * are sorted in place and processed in ascending order, and each meeting's result becomes the
     * input of the next. For example, meetings [3, 1, 5, 7] with currentMeetingId 5 are sorted to
     * [1, 3, 5, 7]; only 1 and 3 are processed. If currentMeetingId is at or below the first
     * meeting, the map returned is empty.
     */
    protected Map<Long, MeetingShare> getFinalMeetingShare(final ShareOutData data, final MemberExitCheck exitCheck, final long currentMeetingId) {
        setMemberExitCheck(exitCheck, data);

        Map<Long, MeetingShare> previousIteration = new HashMap();
        Collections.sort(data.getMeetingNumbers());
        final long corrId = currentMeetingId;

        for (Long boxedMeetingNumber : data.getMeetingNumbers()) {
            long meetingId = boxedMeetingNumber;

            // -1 means no cut-off; otherwise stop before the current meeting
            if (meetingId >= corrId && corrId != -1)
                break;

            // The smallest meeting number, after sorting, starts the chain with no previous
            // shares; every later meeting builds on the map from the one before.
            if (meetingId == data.getMeetingNumbers().get(0))
                previousIteration = addForFirstMeeting(meetingId, data);
            else
                previousIteration = addForMeeting(meetingId, data, previousIteration);
        }
        return previousIteration;
    }

    /**
     * Builds one meeting's shares from the previous meeting's. Each member's profit share is taken
     * from the ratio of their previous closing balance to the group total. That total is reduced
     * by the money that left with members exiting at this meeting.
     */
    private Map<Long, MeetingShare> addForMeeting(final long meetingId, final ShareOutData data, final Map<Long, MeetingShare> previousMeetingShareMap) {
        Map<Long, MeetingShare> map = new HashMap();
        ShareOutMeetingData meetingData = data.get(meetingId);
        MemberExitInfo memberExitInfo = getMemberExitCheck().getMemberExitInfo(meetingId);

        // Group closing balance from the previous meeting, summed over every member present in
        // that map.
        Money totalClosingBalance = Money.create();

        for (MeetingShare ms : previousMeetingShareMap.values()) {
            totalClosingBalance = totalClosingBalance.add(ms.closingBalance);
        }

        Money meetingProfit = meetingData.getProfit();

        // Amounts tied to an exit at this meeting are removed from the base that ratios are taken
        // against. The exit's share-out expense goes back into the profit that is shared among the
        // remaining members.
        if (memberExitInfo != null) {
            totalClosingBalance = totalClosingBalance.
                    substract(memberExitInfo.getWithdrawn()).
                    substract(memberExitInfo.getShareOutExpense()).
                    substract(memberExitInfo.getSavingCorrection()).
                    substract(memberExitInfo.getInterestCorrection());

            meetingProfit = meetingProfit.add(memberExitInfo.getShareOutExpense());
        }

        for (long memberNumber : data.getMembers()) {
            MemberExitModel memberExitModel = getMemberExitCheck().getMemberExitModel(memberNumber);

            // A member who exited at or before this meeting gets no entry here. For example, with
            // an exit at meeting 4, meetings 4, 5 and so on skip that member.
            if (memberExitModel != null && meetingId >= memberExitModel.getMeetingId()) {
                continue;
            }

            MeetingShare meetingShare = new MeetingShare();

            meetingShare.meetingId = meetingId;
            meetingShare.memberNumber = memberNumber;

            MeetingShare previousMemberMeetingShare = previousMeetingShareMap.get(memberNumber);
            ShareOutMemberData memberData = meetingData.getMemberData(memberNumber);

            // Net movement in this meeting: contributions minus withdrawals. This net amount is
            // added to both cumulative savings and the closing balance.
            Money memberContribution = memberData.getContribution().total().substract(memberData.getWithdrawal().total());
            meetingShare.memberSavings = previousMemberMeetingShare.memberSavings.add(memberContribution);


            // The ratio uses the previous closing balance, not this meeting's contribution, so
            // money paid in now only earns from the next meeting.
            float ratio = calculator.calculateRatio(previousMemberMeetingShare.closingBalance, totalClosingBalance);

            meetingShare.meetingProfit = calculator.calculateProfitByRatio(ratio, meetingProfit);
            // New closing balance = previous closing balance + profit share + net contribution.
            // For example, 200 + 10 + (30 − 10) gives 230.
            meetingShare.closingBalance = previousMemberMeetingShare.closingBalance.
                    add(meetingShare.meetingProfit).
                    add(memberContribution);

            map.put(memberNumber, meetingShare);
        }

        return map;
    }

    /**
     * Starts the chain. With no earlier balances, each member's share of profit is based on their
     * contribution against the meeting's total contribution. That total is reduced by any amount
     * withdrawn by members exiting at this meeting.
     */
    private Map<Long, MeetingShare> addForFirstMeeting(final long meetingId, final ShareOutData data) {
        Map<Long, MeetingShare> map = new HashMap();
        ShareOutMeetingData meetingData = data.get(meetingId);
        MemberExitInfo memberExitInfo = getMemberExitCheck().getMemberExitInfo(meetingId);
        Money totalMeetingContribution = meetingData.getMeetingContribution();

        if (memberExitInfo != null) {
            totalMeetingContribution = totalMeetingContribution.substract(memberExitInfo.getWithdrawn());
        }

        for (long memberNumber : data.getMembers()) {

            MeetingShare meetingShare = new MeetingShare();

            meetingShare.meetingId = meetingId;
            meetingShare.memberNumber = memberNumber;

            ShareOutMemberData memberData = meetingData.getMemberData(memberNumber);

            // Savings here are gross contributions, while the closing balance below also subtracts
            // this meeting's withdrawals.
            meetingShare.memberSavings = memberData.getContribution().total();
            float ratio = calculator.calculateRatio(meetingShare.memberSavings, totalMeetingContribution);
            meetingShare.meetingProfit = calculator.calculateProfitByRatio(ratio, meetingData.getProfit());
            // Closing balance = profit share + contribution − withdrawal.
            meetingShare.closingBalance = meetingShare.meetingProfit.add(meetingShare.memberSavings).substract(memberData.getWithdrawal().total());

            map.put(memberNumber, meetingShare);
        }

        return map;
    }

    /**
     * Builds the group-level model. The amount to share out is set to the given loan fund. Group
     * savings count both current savings and savings already withdrawn. Expected cash and bank
     * come from the statement, while the actual cash and bank start at zero.
     */
    protected ShareOutModel createDefaultModel(final Money totalLoanFund) {
        ShareOutModel model = new ShareOutModel();

        model.setTotalLoanFund(totalLoanFund);

        model.setGroupShareOutAmount(totalLoanFund);

        model.setGroupId(groupId.toString());
        model.setCycleNumber(cycleId);
        model.setDate(new Date());

        // Adds withdrawn savings back so the factor reflects everything members saved during the
        // cycle.
        final Money totalSavings = getFinancialStatement().getTotalSavings().add(getFinancialStatement().getTotalSavingsWithdrawn());
        model.setGroupSavings(totalSavings);

        float shareOutFactor = calculator.calculateFactor(totalSavings, model.getGroupShareOutAmount());
        model.setShareOutFactor(shareOutFactor);

        model.setTotalExpectedCash(getFinancialStatement().getTotalCash());
        model.setTotalExpectedBank(getFinancialStatement().getTotalBank());
        model.setTotalCash(Money.create());
        model.setTotalBank(Money.create());

        model.setTotalSocialFunds(getFinancialStatement().getAvailableSocialFunds());
        model.setTotalOtherFunds(getFinancialStatement().getAvailableOtherFunds());
        model.setPaidOut(false);

        return model;
    }

    /**
     * Non-simulation model based on the statement's available loan fund, with the social fund
     * split supplied by the caller.
     */
    protected ShareOutModel createDefaultFinalModel(final Money socialFundCarriedForward, final Money socialFundToShareOut) {

        Money totalLoanFund = getFinancialStatement().getAvailableLoanFund();
        ShareOutModel model = createDefaultModel(totalLoanFund);
        model.setSimulation(false);
        model.setSocialFundCarriedForward(socialFundCarriedForward);
        model.setSocialFundToShareout(socialFundToShareOut);

        return model;
    }

    /**
     * Copies group-level fields from the share-out model onto one member's model and looks up the
     * member's name. If the service returns null, the name is "Unknown".
     */
    public void fill(MemberShareOutModel model, ShareOutModel shareOutModel, MemberService memberService, long memberNumber) {
        model.setTimestamp(Utils.getTime());
        model.setMemberNumber(memberNumber);
        model.setCycleNumber(shareOutModel.getCycleNumber());
        model.setDate(shareOutModel.getDate());
        model.setGroupId(shareOutModel.getGroupId());
        model.setFuturePay(false);
        model.setGroupSavings(shareOutModel.getGroupSavings());
        model.setGroupShareOutAmount(shareOutModel.getGroupShareOutAmount());
        model.setPaidOut(false);
        model.setSimulation(shareOutModel.isSimulation());
        model.setTotalLoanFund(shareOutModel.getTotalLoanFund());

        Member member = memberService.getMember(memberNumber, shareOutModel.getGroupId());

        if (member != null) {
            model.setMemberName(member.getName());
        } else {
            model.setMemberName("Unknown");
        }
    }

    /**
     * If the summed member amounts differ from the group share-out amount beyond Money's
     * precision, the difference is split evenly across the given models. A negative difference
     * lowers each amount. For example, 1000 against 997 over three models splits a difference of
     * 3.
     */
    protected void distributeRoundingLeftover(final List<MemberShareOutModel> models, final ShareOutModel shareOutModel, final Money totalShareOut) {
        if (!totalShareOut.equalsWithPrecision(shareOutModel.getGroupShareOutAmount())) {
            Money toAddOrRemovePerMember =
                    shareOutModel.getGroupShareOutAmount().
                            substract(totalShareOut).divide(models.size());

            for (MemberShareOutModel model : models) {
                model.setMemberShareOutAmount(model.getMemberShareOutAmount().add(toAddOrRemovePerMember));
            }
        }
    }

    /**
     * Net contribution of one member at the given meeting (contributions minus withdrawals).
     * Returns zero Money when either the meeting or the member has no data.
     */
    protected Money getCurrentMeetingContribution(final ShareOutData data, final long currentMeetingId, final long memberNumber) {
        Money contribution = Money.create();
        ShareOutMeetingData currentMeetingData = data.get(currentMeetingId);
        ShareOutMemberData currentMeetingMemberData = null;

        if (currentMeetingData != null) {
            currentMeetingMemberData = currentMeetingData.getMemberData(memberNumber);
        }

        if (currentMeetingMemberData != null) {
            currentMeetingMemberData = currentMeetingData.getMemberData(memberNumber);
        }

        if (currentMeetingMemberData != null) {
            contribution = Money.create();
            contribution = contribution.add(currentMeetingMemberData.getContribution().total());
            contribution = contribution.substract(currentMeetingMemberData.getWithdrawal().total());
        }
        return contribution;
    }

    /**
     * One member's running position after a meeting. closingBalance is the base for the next
     * meeting's profit ratio, and memberSavings is cumulative net savings.
     */
    protected class MeetingShare {
        public long meetingId;
        public long memberNumber;
        public Money closingBalance;
        public Money meetingProfit;
        public Money memberSavings;
    }

    /**
     * Replaces the service used by getFinancialStatement. This only matters before the statement
     * is first cached.
     */
    public void setFinancialService(FinancialService service) {
        this.financialService = service;
    }

    /**
     * Presets the cached statement so that getFinancialStatement returns it without calling the
     * service.
     */
    public void setFinancialCycleStatement(FinancialCycleStatement statement) {
        this.financialCycleStatement = statement;
    }
}
