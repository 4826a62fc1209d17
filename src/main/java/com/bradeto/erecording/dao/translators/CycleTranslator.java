/*
 * Maps cycle rows to Cycle objects and back. The start and end dates are read tolerantly: a
 * digits-only value is parsed as epoch millis, anything else goes through Utils.getTime, and a
 * failure is logged and leaves that date unset. The status is stored as the CycleStatus ordinal.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.CycleStatus;
import com.bradeto.erecording.utilities.Utils;

import org.apache.commons.lang3.StringUtils;

public class CycleTranslator extends AbstractTranslator implements CursorTranslator<Cycle> {

    private static final String TAG = CycleTranslator.class.getName();

    public CycleTranslator(){
    }

    public Cycle toObject(Cursor cursor){
        Cycle cycle = new Cycle();

        cycle.setCycleNumber(Field.getLong(cursor, "cycle_number"));

        // dates may be stored as epoch millis or as formatted date strings
        final String cycleEndDate = Field.getString(cursor, "cycle_enddate");
        try {
            // StringUtils.isNumeric accepts only digits, so a value such as "-5" or "12.5" takes
            // the Utils.getTime branch. A digit string too large for a long makes Long.parseLong
            // throw NumberFormatException, which the catch logs.
            if (StringUtils.isNumeric(cycleEndDate)) {
                cycle.setCycleEndDate(Long.parseLong(cycleEndDate));
            } else {
                cycle.setCycleEndDate(Utils.getTime(cycleEndDate, true));
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        final String startDate = Field.getString(cursor, "cycle_startdate");
        try {
            if (StringUtils.isNumeric(startDate)) {
                cycle.setCycleStartDate(Long.parseLong(startDate));
            } else {
                cycle.setCycleStartDate(Utils.getTime(startDate, true));
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // The stored int indexes CycleStatus.values(), so reordering the enum changes the meaning
        // of stored rows, and a value outside the range throws ArrayIndexOutOfBoundsException.
        cycle.setCycleStatus(CycleStatus.values()[Field.getInt(cursor, "cycle_status")]);
        cycle.setGroupID(Field.getString(cursor, "groupUUID"));
        cycle.setId(Field.getLong(cursor, "id"));
        setBase(cycle, cursor);

        return cycle;
    }

    @Override
    public ContentValues forInsert(Cycle cycle){
        final ContentValues initialValues = new ContentValues();
        initialValues.put("id", cycle.getId());
        initialValues.put("cycle_number", cycle.getCycleNumber());
        // Dates are written as longs, so rows written here take the numeric branch when read back.
        initialValues.put("cycle_startdate", cycle.getCycleStartDate());
        initialValues.put("groupUUID", cycle.getGroupID());
        // A null status leaves cycle_status out of the values instead of throwing on ordinal.
        if(cycle.getCycleStatus() != null) {
            initialValues.put("cycle_status", cycle.getCycleStatus().ordinal());
        }
        initialValues.put("cycle_enddate", cycle.getCycleEndDate());
        initialValues.put("synced", 0);
        putBase(initialValues, cycle);
        return initialValues;
    }
}
