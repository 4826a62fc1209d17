/*
 * Calculates the share-out for a member exit at a given meeting. Shares are carried through every
 * meeting before that meeting, and then the exit meeting's own contribution is added. When the
 * data holds a single meeting, each member's share is just their contribution with no profit.
 * Members who already have exit models are left out of the new models, and their existing exit
 * models are appended to the result. The group model built here has no social fund to share or
 * carry forward.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.data.ShareOutData;
import com.bradeto.erecording.shareout.data.ShareOutMeetingData;
import com.bradeto.erecording.shareout.data.ShareOutMemberData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CalendarBasedMemberExitCalculator extends CoreCalendarBasedCalculator implements ShareOutCalculator {

    public CalendarBasedMemberExitCalculator(final UUID groupId, final long cycleId, final long meetingId) {
        super(groupId, cycleId);
        this.currentMeetingId = meetingId;
    }

    /**
     * Cut-off meeting: only meetings before it go into the profit chain.
     */
    private long currentMeetingId;

    @Override
    public List<MemberShareOutModel> calculate(final ShareOutModel shareOutModel, final ShareOutData data, final MemberExitCheck exitCheck) {

        // Meetings from currentMeetingId onward are excluded, so the exit meeting itself earns no
        // profit share here.
        Map<Long, MeetingShare> finalMeetingShares = getFinalMeetingShare(data, exitCheck, currentMeetingId);
        boolean memberExitsInFirstMeeting = false;

        // With one meeting, every member in the data is given a share equal to their gross
        // contribution and zero profit. Any share from the chain is overwritten.
        if (data.getMeetingNumbers().size() == 1) {
            memberExitsInFirstMeeting = true;
        }

        if (memberExitsInFirstMeeting) {
            for (long memberNumber : data.getMembers()) {

                MeetingShare meetingShare = new MeetingShare();
                ShareOutMeetingData meetingData = data.get(data.getMeetingNumbers().get(0));
                ShareOutMemberData memberData = meetingData.getMemberData(memberNumber);

                meetingShare.memberSavings = memberData.getContribution().total();
                meetingShare.closingBalance = memberData.getContribution().total();
                meetingShare.meetingProfit = Money.create();
                meetingShare.memberNumber = memberNumber;
                meetingShare.meetingId = data.getMeetingNumbers().get(0);

                finalMeetingShares.put(memberNumber, meetingShare);
            }
        }

        Money totalShareOut = Money.create();
        // Shares minus existing exit models; used as the divisor for the social fund in each new
        // model.
        int activeMemberCount = finalMeetingShares.size() - getMemberExitCheck().getModels().size();
        List<MemberShareOutModel> models = new ArrayList();

        for (MeetingShare finalMeetingShare : finalMeetingShares.values()) {
            if (!getMemberExitCheck().hasMemberShareOutModel(finalMeetingShare.memberNumber)) {
                MemberShareOutModel model = createMemberShareOutModel(finalMeetingShare, shareOutModel, activeMemberCount);

                models.add(model);
                // The current meeting's contribution is added to both the share-out and the
                // savings, unless the share was already set from the single meeting above.
                if (!memberExitsInFirstMeeting) {
                    // Adds the exit meeting's net contribution, which the cut-off left out of the
                    // chain. For example, a closing balance of 230 with 20 net at this meeting
                    // gives 250.
                    Money currentMeetingContribution = getCurrentMeetingContribution(data, currentMeetingId, finalMeetingShare.memberNumber);
                    model.setMemberShareOutAmount(model.getMemberShareOutAmount().add(currentMeetingContribution));
                    model.setMemberSavings(model.getMemberSavings().add(currentMeetingContribution));
                }
                // Sets the social fund to zero, which overrides the per-member split set when the
                // model was created.
                model.setMemberSocialFund(Money.create());

                totalShareOut = totalShareOut.add(model.getMemberShareOutAmount());
            }
        }

        for (MemberShareOutModel memberShareOutModel : getMemberExitCheck().getModels()) {
            if (!memberShareOutModel.isPaidOut()) {
                totalShareOut = totalShareOut.add(memberShareOutModel.getMemberShareOutAmount());
            }
        }

        // Existing exit models go at the end, after the newly built models.
        models.addAll(getMemberExitCheck().getModels());

        return models;
    }

    /**
     * Same final model as the base one, but both social fund amounts are forced to zero whatever
     * the caller passes.
     */
    @Override
    public ShareOutModel createShareOutModel(final UUID groupId, final long cycleId, final ShareOutData shareOutData, final Money socialFundCarriedForward,
                                             final Money socialFundToShareOut) {
        ShareOutModel model = createDefaultFinalModel(socialFundCarriedForward, socialFundToShareOut);

        model.setSocialFundToShareout(Money.create());
        model.setSocialFundCarriedForward(Money.create());
        model.setSimulation(false);

        return model;
    }

    public long getCurrentMeetingId() {
        return this.currentMeetingId;
    }

    public void setCurrentMeetingId(final long currentMeetingId) {
        this.currentMeetingId = currentMeetingId;
    }

}
