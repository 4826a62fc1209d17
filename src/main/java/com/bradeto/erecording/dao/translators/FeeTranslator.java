/*
 * Maps fee rows to Fee objects and back. The amount travels as a double, the applicable flag as a
 * boolean, and the shared timestamp and synced columns go through setBase and putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Fee;

public class FeeTranslator extends AbstractTranslator implements CursorTranslator<Fee> {

    @Override
    public Fee toObject(Cursor cursor) {
        Fee fee = new Fee();

        fee.setAmount(Field.getMoney(cursor, "amount"));
        fee.setApplicable(Field.getBoolean(cursor, "applicable"));
        fee.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        fee.setDescription(Field.getString(cursor, "description"));
        fee.setGroupID(Field.getString(cursor, "groupUUID"));
        fee.setId(Field.getLong(cursor, "id"));
        setBase(fee, cursor);

        return fee;
    }

    @Override
    public ContentValues forInsert(Fee obj) {
        ContentValues cv = new ContentValues();

        // An id of zero or less is left out of the values, so a new fee is inserted without an id
        // column.
        if(obj.getId() > 0) {
            cv.put("id", obj.getId());
        }
        cv.put("groupUUID", obj.getGroupID());
        cv.put("cycle_number", obj.getCycleNumber());
        cv.put("description", obj.getDescription());
        cv.put("applicable", obj.getApplicable());
        // getAmount must be non-null, since doubleValue is called directly rather than through
        // putContentValuesMoney.
        cv.put("amount", obj.getAmount().doubleValue());
        putBase(cv, obj);

        return cv;
    }
}
