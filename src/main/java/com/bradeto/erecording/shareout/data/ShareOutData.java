/*
 * Loads a group's cycle into one ShareOutMeetingData per meeting and sums member savings across
 * them. load first reads the meeting and member lists from a cycle-wide DataLoader. For each
 * meeting it builds a new loader narrowed to that meeting and hands it, with the member list, to
 * ShareOutMeetingData.create. Results are keyed by the id they report, and null results are
 * dropped. Savings are contributions minus withdrawals, added up across the stored meetings.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.shareout.MemberExitCheck;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * ShareOut data organized per meeting
 */
public class ShareOutData {
    private static final Logger LOGGER = LoggerFactory.getLogger(ShareOutData.class.getName());

    /**
     * A HashMap, so values() iterates in no defined meeting order.
     */
    private Map<Long, ShareOutMeetingData> meetingDataMap;
    private List<Long> meetings;
    private List<Long> members;
    private DataLoader loader;
    private MemberExitCheck memberExitCheck;

    /**
     * Instances come only from the load methods, which fill every list before returning.
     */
    private ShareOutData() {
        this.meetingDataMap = new HashMap<>();
    }

    /**
     * Members are read before the loop because each meeting's data is created with
     * data.getMembers().
     */
    public static ShareOutData load(DataLoader loader) {
        ShareOutData data = new ShareOutData();

        data.meetings = loader.getAllMeetings();
        data.members = loader.getAllMembers();
        data.loader = loader;
        for (Long meetingNumber : data.meetings) {
            // The three-argument loader leaves the member id at 0 and uses the meeting number as
            // the meeting_id filter.
            ShareOutMeetingData meetingData = ShareOutMeetingData.create(
                    new DataLoader(loader.getGroupId(), loader.getCycleId(), meetingNumber), data.getMembers());
            if (meetingData != null) {
                data.meetingDataMap.put(meetingData.getMeetingId(), meetingData);
            }
        }

        return data;
    }

    public static ShareOutData load(UUID groupId, long cycleId) {
        DataLoader loader = new DataLoader(groupId, cycleId);
        return load(loader);
    }

    public List<Long> getMeetingNumbers() {
        return meetings;
    }

    public List<Long> getMembers() {
        return members;
    }

    /**
     * Returns null for a meeting that was not found or whose create call returned null.
     */
    public ShareOutMeetingData get(long meetingNumber) {
        return meetingDataMap.get(meetingNumber);
    }

    public Collection<ShareOutMeetingData> values() {
        return meetingDataMap.values();
    }


    /**
     * A maxMeetingId of 0 or less counts every meeting; otherwise only meetings with an id
     * strictly below it are counted. Example: contributions 100 and 50 with a withdrawal of 30 in
     * meetings 1–3 and max 5 give 120, while max 3 leaves out meeting 3's amounts.
     */
    public Money getMemberSavings(long memberNumber, long maxMeetingId) {
        Money memberSavings = Money.create();

        for (ShareOutMeetingData md : values()) {
            ShareOutMemberData memberData = md.getMemberData(memberNumber);
            if (memberData != null) {
                if (maxMeetingId <= 0) {
                    memberSavings = memberSavings.add(memberData.getContribution().total())
                            .substract(memberData.getWithdrawal().total());
                } else {
                    if (memberData.getMeetingId() < maxMeetingId) {
                        memberSavings = memberSavings.add(memberData.getContribution().total())
                                .substract(memberData.getWithdrawal().total());
                    }
                }
            }
        }

        return memberSavings;
    }

    /**
     * Passes -1 so every stored meeting is included.
     */
    public Money getMemberSavings(long memberNumber) {
        return getMemberSavings(memberNumber, -1);
    }

    public void setMemberExitCheck(MemberExitCheck memberExitCheck) {
        this.memberExitCheck = memberExitCheck;
    }
}
