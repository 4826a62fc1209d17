/*
 * Static helpers that read typed values from the current cursor row by column name. Most resolve
 * the index through findIndex, which logs unknown names. getBoolean, getUUID and
 * getTransactionType look the column up directly, so they skip that logging and the fallback.
 */
package com.bradeto.erecording.dao.core;

import android.database.Cursor;

import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.TransactionType;

import java.util.Date;
import java.util.UUID;

public class Field {

    private static final Logger log = LoggerFactory.getLogger(Field.class.getName());

    public static String getString(Cursor cursor, String field) {
        return cursor.getString(findIndex(cursor, field));
    }

    public static int getInt(Cursor cursor, String field) {
        return cursor.getInt(findIndex(cursor, field));
    }

    public static double getDouble(Cursor cursor, String field) {
        return cursor.getDouble(findIndex(cursor, field));
    }

    public static long getLong(Cursor cursor, String field) {
        return cursor.getLong(findIndex(cursor, field));
    }

    public static Date getDateFromLong(Cursor cursor, String field) {
        return new Date(cursor.getLong(findIndex(cursor, field)));
    }

    public static float getFloat(Cursor cursor, String field) {
        return cursor.getFloat(findIndex(cursor, field));
    }

    public static Money getMoney(Cursor cursor, String field) {
        return new Money().set(cursor.getDouble(findIndex(cursor, field)));
    }

    /**
     * Returns -1 for a missing column after logging it. Only other_fund_contri gets a second try,
     * under the capitalized spelling Other_fund_contri, and nothing is logged if that retry also
     * misses.
     */
    private static int findIndex(Cursor cursor, String field) {
        int index = cursor.getColumnIndex(field);

        if(index == -1) {
            if(field.equals("other_fund_contri"))
                index = cursor.getColumnIndex("Other_fund_contri");
            else
                log.e("ERROR Field does not exist: " + field);
        }

        return index;
    }

    public static boolean getBoolean(Cursor cursor, String is_gift) {
        // Only the integer 1 maps to true; 0, 2 or any other value gives false.
        return cursor.getInt(cursor.getColumnIndex(is_gift)) == 1;
    }

    public static UUID getUUID(Cursor cursor, String uuid) {
        // UUID.fromString throws IllegalArgumentException when the stored text is not a valid
        // UUID.
        return UUID.fromString(cursor.getString(cursor.getColumnIndex(uuid)));
    }

    public static TransactionType getTransactionType(Cursor cursor, String transtype) {
        String val = cursor.getString(cursor.getColumnIndex(transtype));
        // valueOf matches constant names exactly and throws IllegalArgumentException for any other
        // stored text.
        return TransactionType.valueOf(val);
    }
}
