/*
 * Computes each member's share-out for a group cycle, in either member-exit mode or normal mode
 * chosen by a flag. A first pass sums the savings that count toward the group and lowers the loan
 * fund by each unpaid exit payout. Those reduced figures are written into the shared ShareOutModel
 * so the factor can be computed from them. A second pass builds a model for each member without an
 * exit model, and the stored exit models are appended at the end.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.shareout.Calculator;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.data.ShareOutData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public abstract class CoreDefaultCalculator extends BaseShareOutCalculator implements ShareOutCalculator {

    /**
     * Both collaborators are looked up from the Guice injector when each instance is created, not
     * passed in.
     */
    private MemberService memberService = GuiceInjector.getInstance(MemberService.class);
    private Calculator calculator = GuiceInjector.getInstance(Calculator.class);

    public CoreDefaultCalculator(UUID groupId, long cycleId) {
        super(groupId, cycleId);
    }

    /**
     * Mutates shareOutModel: the computed share-out factor stays set on it, while loan fund, group
     * share-out amount and group savings are restored before returning.
     */
    protected List<MemberShareOutModel> calculate(ShareOutModel shareOutModel, ShareOutData shareOutData, MemberExitCheck memberExitCheck, boolean isMemberExit, long currentMeetingId) {
        List<MemberShareOutModel> memberShareOutModels = new ArrayList<>();

        Money groupSavings = Money.create();
        Money groupShareOutAmount = Money.create();
        Money totalCalculatedShareOut = Money.create();
        // Member count less exited members; used only to split the social fund evenly in normal
        // mode.
        int activeMembersCount = shareOutData.getMembers().size() - memberExitCheck.getExitedMembers().size();
        Money currentMeetingTotalContribution = Money.create();

        Money totalLoanFund = shareOutModel.getTotalLoanFund();

        // calculate group savings and the loan fund left after exited members
        for (Iterator<Long> memberIterator = shareOutData.getMembers().iterator(); memberIterator.hasNext();) {
            long memberNumber = memberIterator.next();
            MemberShareOutModel memberShareOutModel = memberExitCheck.getMemberShareOutModel(memberNumber);

            if (memberShareOutModel == null) {
                groupSavings = groupSavings.add(shareOutData.getMemberSavings(memberNumber, currentMeetingId));
            } else {
                MemberExitModel mm = memberExitCheck.getMemberExitModel(memberShareOutModel.getMemberNumber());
                // An exited member's savings still count toward the group only when they exited at
                // the meeting being calculated.
                if (mm != null && mm.getMeetingId() == currentMeetingId) {
                    groupSavings = groupSavings.add(shareOutData.getMemberSavings(memberNumber, currentMeetingId));
                }

                // Example: a loan fund of 1000 with one unpaid exit payout of 200 leaves 800 for
                // the factor; payouts already marked paid are not subtracted.
                if (!memberShareOutModel.isPaidOut()) {
                    totalLoanFund = totalLoanFund.substract(memberShareOutModel.getMemberShareOutAmount());
                }
            }
            if (isMemberExit) {
                currentMeetingTotalContribution = currentMeetingTotalContribution.add(getCurrentMeetingContribution(shareOutData, currentMeetingId, memberNumber));
            }
        }

        Money origLoanTotal = shareOutModel.getTotalLoanFund();
        Money origGroupSavings = shareOutModel.getGroupSavings();

        // temporarily use the reduced values for the factor; restored before returning
        shareOutModel.setTotalLoanFund(totalLoanFund);
        shareOutModel.setGroupShareOutAmount(totalLoanFund);
        shareOutModel.setGroupSavings(groupSavings);

        float shareOutFactor;
        if (isMemberExit) {
            // In exit mode this meeting's contributions are taken out first, e.g. 800 minus 50
            // contributed gives 750, because each member's contribution is added back unscaled
            // below.
            shareOutFactor = calculator.calculateFactor(groupSavings, shareOutModel.getGroupShareOutAmount().substract(currentMeetingTotalContribution));
        } else {
            shareOutFactor = calculator.calculateFactor(groupSavings, shareOutModel.getGroupShareOutAmount());
        }

        shareOutModel.setShareOutFactor(shareOutFactor);

        for (Iterator<Long> memberIterator = shareOutData.getMembers().iterator(); memberIterator.hasNext();) {
            long memberNumber = memberIterator.next();

            MemberShareOutModel memberShareOutModel = memberExitCheck.getMemberShareOutModel(memberNumber);

            // Only members without an exit model get a fresh calculation; exited members keep
            // their stored models.
            if (memberShareOutModel == null) {
                memberShareOutModel = new MemberShareOutModel();
                fill(memberShareOutModel, shareOutModel, memberService, memberNumber);

                Money memberSavings = shareOutData.getMemberSavings(memberNumber, currentMeetingId);
                Money memberShareOutAmount = calculator.calculateShareOutByFactor(shareOutModel.getShareOutFactor(), memberSavings);

                totalCalculatedShareOut = totalCalculatedShareOut.add(memberShareOutAmount);

                memberShareOutModel.setMemberSavings(memberSavings);
                memberShareOutModel.setMemberShareOutAmount(memberShareOutAmount);
                memberShareOutModel.setShareOutFactor(shareOutModel.getShareOutFactor());

                if (!isMemberExit) {
                    memberShareOutModel.setMemberSocialFund(shareOutModel.getSocialFundToShareout().divide(activeMembersCount));
                } else {
                    memberShareOutModel.setMemberSocialFund(Money.create());

                    // Exit mode adds this meeting's contribution on top of the factor-based
                    // amount, balancing its removal before the factor was computed.
                    Money memberContribution = getCurrentMeetingContribution(shareOutData, currentMeetingId, memberShareOutModel.getMemberNumber());
                    memberShareOutModel.setMemberShareOutAmount(memberShareOutModel.getMemberShareOutAmount().add(memberContribution));
                    memberShareOutModel.setMemberSavings(memberShareOutModel.getMemberSavings().add(memberContribution));
                }

                if (isMemberExit) {
                    // With a single meeting the factor is bypassed: the payout becomes the savings
                    // figure read before the contribution was added, with factor 1.
                    if (shareOutData.getMeetingNumbers().size() == 1) {
                        memberShareOutModel.setMemberShareOutAmount(memberSavings);
                        memberShareOutModel.setShareOutFactor(1.0F);
                    }
                }
                memberShareOutModels.add(memberShareOutModel);
            }
        }

        // The rounding leftover is spread only in normal mode, based on the sum of the
        // factor-based amounts.
        if (!isMemberExit) {
            distributeRoundingLeftover(memberShareOutModels, shareOutModel, totalCalculatedShareOut);
        }

        memberShareOutModels.addAll(memberExitCheck.getModels());
        // Loan fund and group share-out amount both go back to the original loan fund, undoing the
        // temporary values set above.
        shareOutModel.setTotalLoanFund(origLoanTotal);
        shareOutModel.setGroupShareOutAmount(origLoanTotal);
        shareOutModel.setGroupSavings(origGroupSavings);
        return memberShareOutModels;
    }
}
