package com.bradeto.erecording.dao;

/**
 * Group ids are Strings here. Reads are keyed by meeting id but updates by attendance row id, so
 * the two ids must not be swapped.
 */
public interface AttendanceDataSource {
    /**
     * Save Members' Attendance status
     * Attendance status: Absent = 0; Present = 1
     *
     * @param groupId
     * @param memberId
     * @param cycleNumber
     * @param memberUuid
     * @param memberNumber
     * @param meetingDate
     * @param attendanceStatus
     * @return
     */
    boolean saveMemberAttendanceStatus(String groupId, long memberId, long cycleNumber, String memberUuid, long memberNumber, long meetingDate, int attendanceStatus);

    /**
     * get a member's attendance status
     *
     * @param meetingId meeting id
     * @return Attendance status: Absent = 0; Present = 1
     */
    int getMemberAttendanceStatus(long meetingId);

    /**
     * update a member's attendance status
     *
     * @param id        attendance id
     * @param newStatus attendance status: Absent = 0; Present = 1
     * @return
     */
    boolean updateMemberAttendanceStatus(long id, int newStatus);
}
