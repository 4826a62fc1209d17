/*
 * Keeps one attendance status per member in the attendance table. Saving takes group, cycle and
 * meeting from its arguments. Reading and updating scope rows to the current group, cycle and
 * active meeting, obtained from the inherited getGroupId, getCycleNumber and getActiveMeetingId.
 * Each write sets synced to 0 and refreshes the timestamp.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.AttendanceDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.utilities.Utils;

@SuppressWarnings({"javadoc"})
public class AttendanceSQLite extends DataSource implements AttendanceDataSource {

    private static final Logger LOG = LoggerFactory.getLogger(AttendanceSQLite.class.getName());

    // Always inserts a new row and never updates one; true when insert returns a row id above 0.
    @Override
    public boolean saveMemberAttendanceStatus(String groupUUID, long cycleNumber, long meetingId, String memberName, long memberNumber, long date, int status) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("groupUUID", groupUUID);
        initialValues.put("cycle_number", cycleNumber);
        initialValues.put("attendance_status", status);
        initialValues.put("date", date);
        initialValues.put("name", memberName);
        initialValues.put("member_number", memberNumber);
        initialValues.put("meeting_id", meetingId);
        initialValues.put("synced", 0);
        initialValues.put("timestamp", Utils.getTime());
        SQLiteDatabase database = getWritableDatabase();
        return database.insert("attendance", null, initialValues) > 0;
    }

    @Override
    public int getMemberAttendanceStatus(long memberNumber) {
        // The -1 sentinel marks "no row" and is turned into 0 below, so a missing row reads the
        // same as a stored status of 0.
        int index = -1;
        // The group id is bound as a parameter, while member number, cycle and meeting id are
        // written into the filter text.
        String strFilter = "member_number = " + memberNumber + " and groupUUID = ? and cycle_number = "
                + getCycleNumber() + " and meeting_id = " + getActiveMeetingId();
        LOG.d(strFilter);
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.query("attendance",
                new String[]{"attendance_status"}, strFilter, new String[]{String.valueOf(getGroupId())}, null, null, null);
        // If several rows match, only the first row's status is used.
        if (cursor.moveToFirst()) {
            index = cursor.getInt(0);
        }
        cursor.close();
        if (index == -1) {
            index = 0; //-1 means no record
        }
        return index;
    }

    @Override
    public boolean updateMemberAttendanceStatus(long memberNumber, int newStatus) {
        String strFilter = "member_number = " + memberNumber + " and groupUUID = ? and cycle_number = "
                + getCycleNumber() + " and meeting_id = " + getActiveMeetingId();
        ContentValues upValues = new ContentValues();
        upValues.put("attendance_status", newStatus);
        // Resetting synced makes the changed status part of the next backup.
        upValues.put("synced", 0);
        upValues.put("timestamp", Utils.getTime());
        SQLiteDatabase database = getWritableDatabase();
        int retVal = database.update("attendance", upValues, strFilter,
                new String[]{String.valueOf(getGroupId())});
        // No row is inserted when nothing matches; the result is true only when exactly one row
        // changed.
        return retVal == 1;

    }
}
