package com.bradeto.erecording.dao;

import java.util.UUID;

/**
 * Meetings are found by group, cycle and meeting number. isMeetingOpen takes a UUID while the
 * other ids are longs. isfirstMeeting and noOfMeetings take no group id, so their scope does not
 * come from arguments.
 */
public interface MeetingDataSource {

    long insertMeeting(String groupId, long cycleNumber, long meetingNumber, boolean meetingStatus);

    int updateMeeting(long id, String groupId, long cycleNumber, long meetingNumber, boolean meetingStatus);

    /**
     * Gets the database id of the previous meeting's number
     * @param groupId
     * @param cycleNumber
     * @param meetingNumber
     * @return
     */
    long prevMeetingID(String groupId, long cycleNumber, long meetingNumber);

    /**
     * Gets the last meeting number in the database
     * @param groupId
     * @param cycleNumber
     * @return
     */
    long lastMeetingID(String groupId, long cycleNumber);

    /**
     * Gets the meeting number from the database corresponding to the id
     * @param id
     * @return
     */
    long meetingNumber(long id);

    /**
     * Checks whether the passed Meeting id is open or not
     * @param id
     * @return
     */
    boolean isMeetingOpen(UUID id);

    /**
     * checks if this is the first meeting of a group. and returns true or false
     * @return
     */
    boolean isfirstMeeting();

    /**
     * Is meeting close not synced
     * @param groupId
     * @param cycleNumber
     * @param meetingId
     * @return
     */
    boolean isCloseMeetingNOTSynced(String groupId, long cycleNumber, long meetingId);

    /**
     * Get No of meetings that have been created for this cycle No;
     * @param cycleNo
     * @return
     */
    int noOfMeetings(long cycleNo);
}
