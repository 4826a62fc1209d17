package com.bradeto.erecording.dao;

/**
 * Group ids are Strings here. Reads and updates are keyed by member number within the active
 * meeting.
 */
public interface AttendanceDataSource {
    /**
     * Save Members' Attendance status
     * Attendance status: Absent = 0; Present = 1
     *
     * @param groupId
     * @param cycleNumber
     * @param meetingId
     * @param memberName
     * @param memberNumber
     * @param meetingDate
     * @param attendanceStatus
     * @return
     */
    boolean saveMemberAttendanceStatus(String groupId, long cycleNumber, long meetingId, String memberName, long memberNumber, long meetingDate, int attendanceStatus);

    /**
     * get a member's attendance status
     *
     * @param memberNumber member number
     * @return Attendance status: Absent = 0; Present = 1
     */
    int getMemberAttendanceStatus(long memberNumber);

    /**
     * update a member's attendance status
     *
     * @param memberNumber member number
     * @param newStatus attendance status: Absent = 0; Present = 1
     * @return
     */
    boolean updateMemberAttendanceStatus(long memberNumber, int newStatus);
}
