/*
 * Attendance service that passes every call unchanged to the injected AttendanceDataSource. It
 * adds no checks or logic, so results and failures come straight from that data source.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.AttendanceDataSource;
import com.bradeto.erecording.service.AttendanceService;

public class AttendanceServiceImpl implements AttendanceService {

    /**
     * Guice fills this field, so an instance created with plain new and not through the injector
     * has it null.
     */
    @Inject
    AttendanceDataSource attendanceDataSource;

    @Override
    public boolean saveMemberAttendanceStatus(String groupUUID,
                                              long cycleNumber,
                                              long meetingId,
                                              String memberName,
                                              long memberNumber,
                                              long date,
                                              int status){
        return attendanceDataSource.saveMemberAttendanceStatus(groupUUID, cycleNumber,
                meetingId, memberName, memberNumber, date, status);
    }

    /**
     * The lookup and the update below key on the member number alone. The save call, in contrast,
     * also takes group, cycle, meeting and date.
     */
    @Override
    public int getMemberAttendanceStatus(long memberNumber) {
        return attendanceDataSource.getMemberAttendanceStatus(memberNumber);
    }

    @Override
    public boolean updateMemberAttendanceStatus(long memberNumber, int newStatus) {
        return attendanceDataSource.updateMemberAttendanceStatus(memberNumber, newStatus);
    }

}
