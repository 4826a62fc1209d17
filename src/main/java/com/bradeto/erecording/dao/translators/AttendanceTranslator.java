/*
 * Converts attendance rows to Attendance objects and back, field for field, with the member name
 * kept in the column called name and the status kept as a plain int.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Attendance;

public class AttendanceTranslator extends AbstractTranslator implements CursorTranslator<Attendance> {

    @Override
    public Attendance toObject(Cursor cursor) {
        Attendance attendance = new Attendance();
        // Each value is fetched by column name through Field, so this list and forInsert must use
        // the same names.
        attendance.setId(Field.getLong(cursor, "id"));
        attendance.setGroupUUID(Field.getString(cursor, "groupUUID"));
        attendance.setAttendanceStatus(Field.getInt(cursor, "attendance_status"));
        attendance.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        attendance.setDate(Field.getLong(cursor, "date"));
        attendance.setMeetingId(Field.getLong(cursor, "meeting_id"));
        attendance.setMemberName(Field.getString(cursor, "name"));
        attendance.setMemberNumber(Field.getLong(cursor, "member_number"));
        setBase(attendance, cursor);
        return attendance;
    }

    @Override
    public ContentValues forInsert(Attendance obj) {
        ContentValues cv = new ContentValues();
        // The id is written even when it is zero, unlike the translators that drop ids of zero or
        // less.
        cv.put("id", obj.getId());
        cv.put("groupUUID", obj.getGroupUUID());
        cv.put("cycle_number", obj.getCycleNumber());
        cv.put("attendance_status", obj.getAttendanceStatus());
        cv.put("date", obj.getDate());
        cv.put("name", obj.getMemberName());
        cv.put("member_number", obj.getMemberNumber());
        cv.put("meeting_id", obj.getMeetingId());
        cv.put("synced", 0);

        // putBase writes synced and timestamp from the model, and ContentValues keeps the latest
        // value put for a key, so the model's own synced flag is what reaches the row.
        putBase(cv, obj);

        return cv;
    }

}
