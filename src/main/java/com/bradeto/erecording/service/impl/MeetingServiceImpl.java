/*
 * Opens and closes group meetings and answers meeting lookups, mostly by passing calls through to
 * the meeting data source. Opening a meeting also seeds an attendance record and a contribution
 * row for each member returned by the member service, so later screens find a row for everyone.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.ContributionsDataSource;
import com.bradeto.erecording.dao.MeetingDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.service.AttendanceService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Utils;

import java.util.List;
import java.util.UUID;

/**
 * This class provide meeting service
 * all meeting related should be added in this class
 */
public class MeetingServiceImpl implements MeetingService {

    /**
     * Log tag kept for this class even though nothing here logs.
     */
    @SuppressWarnings("unused")
    private static final String TAG = MeetingServiceImpl.class.getName();

    @Inject
    AttendanceService attendanceService;
    @Inject
    ContributionsDataSource contributionsDataSource;
    @Inject
    MeetingDataSource meetingDataSource;

    @Inject
    private MemberService memberService;

    @Override
    public boolean isMeetingOpen(UUID groupUUID) {
        return meetingDataSource.isMeetingOpen(groupUUID);
    }

    @Override
    public long openMeeting(String groupId, long cycleNumber) {
        final long dateNow = Utils.getTime();

        // The meeting is stored with the current time and a true flag; closeMeeting later writes
        // the same record with false.
        final long meetingId = meetingDataSource.insertMeeting(groupId, cycleNumber, dateNow, true);

        // -1 from the insert means no meeting was created. Seeding is skipped and the caller
        // receives -1.
        if (meetingId != -1) {
            // UUID.fromString throws IllegalArgumentException if groupId is not a valid UUID
            // string.
            final List<Member> members = memberService.getMembers(UUID.fromString(groupId), false);
            for (Member member : members) {
                // every member starts out marked present with empty contributions
                attendanceService.saveMemberAttendanceStatus(groupId, cycleNumber, meetingId, member.getName(),
                        member.getMemberNumber(), dateNow, 1);
                // All three contribution amounts start as fresh Money values.
                contributionsDataSource.insertContribution(groupId, cycleNumber, meetingId, member.getMemberNumber(),
                        member.getName(), dateNow, Money.create(), Money.create(), Money.create());
            }
        }
        return meetingId;
    }

    @Override
    public boolean isfirstMeeting() {
        return meetingDataSource.isfirstMeeting();
    }

    @Override
    public boolean closeMeeting(String groupId, long cycleNumber, long meetingId) {
        // Closing counts as successful only when exactly one meeting row was updated.
        return meetingDataSource.updateMeeting(meetingId, groupId, cycleNumber, Utils.getTime(), false) == 1;
    }

    @Override
    public int noOfMeetings(long meetingId) {
        return meetingDataSource.noOfMeetings(meetingId);
    }

    @Override
    public long getMeetingNumber(long meetingId) {
        return meetingDataSource.meetingNumber(meetingId);
    }

    @Override
    public boolean isCloseMeetingNOTSynced(String groupUUID, long cycleNumber, long meetingId) {
        return meetingDataSource.isCloseMeetingNOTSynced(groupUUID, cycleNumber, meetingId);
    }

    @Override
    public long getPreviousMeetingID(String groupId, long cycleNumber) {
        return meetingDataSource.lastMeetingID(groupId, cycleNumber);
    }

    @Override
    public long getPreviousMeetingNumber(String groupId, long cycleNumber, long currentMeetingID) {
        // Returns the data source's prevMeetingID result for the meeting before currentMeetingID.
        return meetingDataSource.prevMeetingID(groupId, cycleNumber, currentMeetingID);
    }

}
