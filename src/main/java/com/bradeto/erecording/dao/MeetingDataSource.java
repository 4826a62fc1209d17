package com.bradeto.erecording.dao;

import java.util.UUID;

/**
 * Meetings are found by group, cycle and meeting number. isMeetingOpen takes a UUID while the
 * other ids are longs. isfirstMeeting and noOfMeetings take no group id, so their scope does not
 * come from arguments.
 */
public interface MeetingDataSource {

    long insertMeeting(String groupId, long cycleNumber, long date, boolean isOpen);

    int updateMeeting(long id, String groupId, long cycleNumber, long date, boolean isOpen);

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
     * Checks whether the passed group has an open meeting or not
     * @param groupUUID
     * @return
     */
    boolean isMeetingOpen(UUID groupUUID);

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
     * Get No of closed meetings of the current cycle up to meetingId (all if 0 or less);
     * @param meetingId
     * @return
     */
    int noOfMeetings(long meetingId);
}
