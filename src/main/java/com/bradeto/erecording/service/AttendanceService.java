/*
 * Declares saving, reading and updating a member's attendance status; saving takes the full group,
 * cycle, meeting and date context, while reading and updating key on the member number alone.
 */
package com.bradeto.erecording.service;

public interface AttendanceService {
    boolean saveMemberAttendanceStatus(String uuid,
                                                         long cycleNumber,
                                                         long meetingNumber,
                                                         String memberId,
                                                         long memberNo,
                                                         long meetingDate,
                                                         int attendStatus);

    int getMemberAttendanceStatus(long memberNo);
    boolean updateMemberAttendanceStatus(long memberNo, int attendStatus);
}
