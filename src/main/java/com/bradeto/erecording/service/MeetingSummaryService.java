/*
 * Declares saving meeting summaries and reading them per meeting, per cycle or as the previous
 * one, plus the previous meeting's cash balance.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;

import java.util.ArrayList;
import java.util.UUID;

public interface MeetingSummaryService {
    boolean saveMeeting(MeetingSummary meetingSummary);

    /**
     * Takes the group as a UUID, while the other reads take a String.
     */
    MeetingSummary getMeetingSummary(UUID uuid, long cycleNumber,
                                     long meetingNumber);

    ArrayList<MeetingSummary> getAllMeetingSummary(String groupUUID,
                                                         long cycleNo);

    MeetingSummary getPreviousMeetingSummary(String group, long cycleNo, long currentMeetingId);

    Money getPreviousMeetingCashBalance(String uuid, long cycleNumber);
}
