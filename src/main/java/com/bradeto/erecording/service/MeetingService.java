/*
 * Declares meeting operations for a group cycle: opening, which returns a long, closing,
 * navigation to previous meetings, and sync or open-state checks.
 */
package com.bradeto.erecording.service;

import java.util.UUID;

public interface MeetingService {
	/**
	 * Maps a meeting id to its meeting number.
	 */
	long getMeetingNumber(long meetingID);
	long getPreviousMeetingNumber(String groupUuid, long cycleNumber, long fromCurrentMeetingNo);
    long getPreviousMeetingID(String groupUuid, long cycleNumber);

	boolean closeMeeting(String uuid, long cycleNumber, long meetingId);

	long openMeeting(String uuid, long cycleNumber);

    boolean isCloseMeetingNOTSynced(String groupUuid, long cycleNumber, long meetingNumber);

	boolean isMeetingOpen(UUID uuid);

    int noOfMeetings(long meetingId);

    boolean isfirstMeeting();
}
