/*
 * Works out a member's share of one meeting's profit in two steps. calculateRatio compares the
 * member's running savings with the group's up to a given meeting, and calculateProfit applies a
 * ratio to one meeting's recorded profit. Both steps hand the final arithmetic to the injected
 * Calculator.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.shareout.Calculator;
import com.bradeto.erecording.shareout.data.ShareOutData;
import com.bradeto.erecording.shareout.data.ShareOutMeetingData;
import com.bradeto.erecording.shareout.data.ShareOutMemberData;

public class MemberMeetingProfit {

    /**
     * Obtained from the Guice injector when the object is created.
     */
    private Calculator calculator = GuiceInjector.getInstance(Calculator.class);

    /**
     * Both figures keep all contributions up to meetingId, minus the withdrawals of earlier
     * meetings. For ids 1..3 and meetingId 2: member is m1+m2-mw1, group is c1+c2-w1.
     */
    public float calculateRatio(long memberNumber, long meetingId, ShareOutData shareOutData) {
        Money cumulativeMemberSavings = Money.create();
        Money cumulativeGroupSavings = Money.create();

        // Every meeting is visited and only sums are built, so the order of values() does not
        // change the result.
        for (ShareOutMeetingData md : shareOutData.values()) {
            if (md.getMeetingId() <= meetingId) {
                cumulativeGroupSavings = cumulativeGroupSavings.add(md.getMeetingContribution());
                ShareOutMemberData mMeetingData = md.getMemberData(memberNumber);
                // A member with no data for a meeting adds nothing for it, while the group total
                // still counts that meeting.
                if (mMeetingData != null) {
                    cumulativeMemberSavings = cumulativeMemberSavings.add(mMeetingData.getContribution().total());
                }
            }

            if (md.getMeetingId() < meetingId) {
                cumulativeGroupSavings = cumulativeGroupSavings.substract(md.getMeetingWithdrawal());
                ShareOutMemberData mMeetingData = md.getMemberData(memberNumber);
                if (mMeetingData != null) {
                    cumulativeMemberSavings = cumulativeMemberSavings.substract(mMeetingData.getWithdrawal().total());
                }
            }
        }
        return calculator.calculateRatio(cumulativeMemberSavings, cumulativeGroupSavings);
    }

    public Money calculateProfit(float ratio, long meetingId, ShareOutData shareOutData) {
        // Only the profit of meetingId is used; it is passed with the ratio to the Calculator,
        // which produces the member's amount.
        ShareOutMeetingData meetingData = shareOutData.get(meetingId);
        Money profit = meetingData.getProfit();
        return calculator.calculateProfitByRatio(ratio, profit);
    }
}
