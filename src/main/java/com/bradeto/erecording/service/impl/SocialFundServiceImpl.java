/*
 * Finds how much social fund carries over into a group's cycle. A non-zero value comes only at the
 * first meeting, from the share-out record saved for the group's previous cycle. In every other
 * case the value is zero.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.CycleDataSource;
import com.bradeto.erecording.dao.MeetingDataSource;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.SocialFundService;

import java.util.UUID;

public class SocialFundServiceImpl implements SocialFundService {


    @Inject
    private MeetingDataSource meetingDataSource;

    @Inject
    private CycleDataSource cycleDataSource;

    @Inject
    private ShareOutDataSource shareOutDataSource;

    @Override
    public Money getSocialFundCarriedForward(UUID groupID) {

        // Zero is returned whenever this is not the first meeting or no previous share-out record
        // exists.
        Money socialFundCarriedForward = Money.create(0);

        // The first-meeting check takes no group argument, while the cycle and share-out lookups
        // below are scoped by groupID.
        if (meetingDataSource.isfirstMeeting()) {
            final long previousCycle = cycleDataSource.getPreviousCycleNumber(groupID.toString());
            final ShareOutModel shareOutModel = shareOutDataSource.getShareOutModel(groupID.toString(), previousCycle);
            if (null != shareOutModel) {
                socialFundCarriedForward = shareOutModel.getSocialFundCarriedForward();
            }
        }
        return socialFundCarriedForward;
    }
}
