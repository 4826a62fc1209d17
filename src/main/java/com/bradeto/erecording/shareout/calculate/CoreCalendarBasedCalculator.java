/*
 * Turns the carried-forward meeting shares into one MemberShareOutModel per member who has no exit
 * model yet. Each model gets the member's final closing balance as the amount and an equal slice
 * of the social fund. After the totals are summed, rounding differences are spread over the new
 * models, and existing exit models are appended unchanged.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.shareout.Calculator;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.data.ShareOutData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class CoreCalendarBasedCalculator extends BaseShareOutCalculator implements ShareOutCalculator {

    /**
     * Used by fill to look up member names.
     */
    private MemberService memberService = GuiceInjector.getInstance(MemberService.class);
    private Calculator calculator = GuiceInjector.getInstance(Calculator.class);

    public CoreCalendarBasedCalculator(final UUID groupId, final long cycleId) {
        super(groupId, cycleId);
    }

    @Override
    public List<MemberShareOutModel> calculate(final ShareOutModel shareOutModel, final ShareOutData data, final MemberExitCheck exitCheck) {
        // Processes every meeting of the cycle, with no cut-off.
        Map<Long, MeetingShare> finalMeetingShares = getFinalMeetingShare(data, exitCheck);

        Money totalShareOut = Money.create();
        // Members in the data minus members with exit models; the social fund is divided by this
        // count.
        int activeMemberCount = data.getMembers().size() - getMemberExitCheck().getModels().size();
        List<MemberShareOutModel> models = new ArrayList();

        for (MeetingShare finalMeetingShare : finalMeetingShares.values()) {
            if (!getMemberExitCheck().hasMemberShareOutModel(finalMeetingShare.memberNumber)) {
                MemberShareOutModel model = createMemberShareOutModel(finalMeetingShare, shareOutModel, activeMemberCount);

                models.add(model);

                totalShareOut = totalShareOut.add(model.getMemberShareOutAmount());
            }
        }

        // Unpaid exit models count toward the total, so the rounding step compares all outstanding
        // payouts against the group amount.
        for (MemberShareOutModel memberShareOutModel : getMemberExitCheck().getModels()) {
            if (!memberShareOutModel.isPaidOut()) {
                totalShareOut = totalShareOut.add(memberShareOutModel.getMemberShareOutAmount());
            }
        }

        // Only the new models are adjusted; exit models are added after the leftover is spread.
        distributeRoundingLeftover(models, shareOutModel, totalShareOut);
        models.addAll(getMemberExitCheck().getModels());

        return models;
    }

    /**
     * The share-out amount is the final closing balance and the savings are the cumulative net
     * savings. The factor is calculated from these two values, and the social fund share is the
     * group amount to share out divided by memberCount.
     */
    protected MemberShareOutModel createMemberShareOutModel(final MeetingShare finalMeetingShare, final ShareOutModel shareOutModel, final int memberCount) {
        MemberShareOutModel model = new MemberShareOutModel();

        fill(model, shareOutModel, memberService, finalMeetingShare.memberNumber);

        model.setMemberSavings(finalMeetingShare.memberSavings);
        model.setMemberShareOutAmount(finalMeetingShare.closingBalance);
        model.setShareOutFactor(calculator.calculateFactor(model.getMemberSavings(), model.getMemberShareOutAmount()));
        model.setMemberSocialFund(shareOutModel.getSocialFundToShareout().divide(memberCount));

        return model;
    }
}
