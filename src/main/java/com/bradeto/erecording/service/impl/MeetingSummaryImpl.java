/*
 * Reads and writes per-meeting summaries by passing every call straight to the meeting summary
 * data source. No calculation happens here, so any totals in a summary come from the data source
 * or the caller.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.MeetingSummaryDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.MeetingSummaryService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Provides meeting summary related tasks
 */
public class MeetingSummaryImpl implements MeetingSummaryService {

    /**
     * Single data source that backs every method of this service.
     */
    @Inject
    private MeetingSummaryDataSource msDataSource;

    @Override
    public boolean saveMeeting(MeetingSummary meetingSummary) {
        return this.msDataSource.saveMeeting(meetingSummary);
    }

    @Override
    public MeetingSummary getMeetingSummary(UUID groupUUID, long cycleNumber, long meetingId) {
        return this.msDataSource.getMeetingSummary(groupUUID, cycleNumber, meetingId);
    }

    @Override
    public MeetingSummary getPreviousMeetingSummary(String groupId, long cycleNumber, long currentMeetingId) {
        return this.msDataSource.getPreviousMeetingSummary(groupId, cycleNumber, currentMeetingId);
    }

    /**
     * Cash balance carried from the previous meeting of the cycle, as reported by the data source.
     */
    @Override
    public Money getPreviousMeetingCashBalance(String groupId, long cycleNumber) {
        return this.msDataSource.getPreviousMeetingCashBalance(groupId, cycleNumber);
    }

    @Override
    public ArrayList<MeetingSummary> getAllMeetingSummary(String groupId, long cycleNumber) {
        return this.msDataSource.getAllMeetingSummary(groupId, cycleNumber);
    }
}
