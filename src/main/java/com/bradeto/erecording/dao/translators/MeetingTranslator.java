package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Meeting;

/**
 * A class that transforms a meeting query `{@link Cursor}` into a meeting model object
 */
public class MeetingTranslator extends AbstractTranslator implements CursorTranslator<Meeting> {

    /**
     * Translates a meeting query `{@link Cursor}` into a meeting model object
     *
     * @param cursor The cursor to translate
     * @return The translated meeting instance
     */
    @Override
    public Meeting toObject(Cursor cursor) {
        Meeting model = new Meeting();

        // The id is read as an int, although the other numeric columns here are read as longs.
        model.setId(Field.getInt(cursor, "id"));
        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        model.setGroupUUID(Field.getUUID(cursor, "groupUUID"));
        model.setMeetingDate(Field.getLong(cursor, "meeting_date"));
        model.setMeetingNumber(Field.getLong(cursor, "meeting_number"));
        model.setOpen(Field.getBoolean(cursor, "open"));

        // Base object.
        setBase(model, cursor);
        return model;
    }

    /**
     * Transforms a meeting model object into a `{@link ContentValues}` for a database insert
     *
     * @param meeting The meeting object to translate
     * @return The translated `{@link ContentValues}` for inserting
     */
    @Override
    public ContentValues forInsert(Meeting meeting) {
        ContentValues values = new ContentValues();
        values.put("id", meeting.getId());
        values.put("cycle_number", meeting.getCycleNumber());
        // The group UUID must be set before insert because toString is called on it.
        values.put("groupUUID", meeting.getGroupUUID().toString());
        values.put("meeting_date", meeting.getMeetingDate());
        values.put("open", meeting.isOpen());
        // A newly stored meeting is not yet synced
        values.put("synced", 0);
        values.put("meeting_number", meeting.getMeetingNumber());
        // meeting_id is filled with the meeting number, so both columns hold the same value.
        // toObject reads only meeting_number.
        values.put("meeting_id", meeting.getMeetingNumber());

        putBase(values, meeting);
        return values;
    }
}
