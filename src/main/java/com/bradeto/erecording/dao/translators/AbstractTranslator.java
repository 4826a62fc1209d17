/*
 * Shared helpers for every translator: they store Money amounts as double columns and copy the
 * timestamp and synced columns that each ModelBase carries between a Cursor row and ContentValues.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.ModelBase;

public abstract class AbstractTranslator{
    /**
     * A null amount becomes a NULL column here; calling doubleValue directly on a null amount
     * would throw instead.
     */
    protected void putContentValuesMoney(ContentValues cv, String field, Money value){
        if(value != null){
            cv.put(field, value.doubleValue());
        }
        else {
            cv.put(field, (Double) null);
        }
    }

    protected void setBase(ModelBase model, Cursor cursor){
        model.setTimestamp(Field.getLong(cursor, "timestamp"));
        model.setSynced(Field.getBoolean(cursor, "synced"));
    }

    protected void putBase(ContentValues cv, ModelBase model){
        cv.put("synced", model.isSynced()); //0.. unsynced 1 synced
        cv.put("timestamp", model.getTimestamp());
    }
}
