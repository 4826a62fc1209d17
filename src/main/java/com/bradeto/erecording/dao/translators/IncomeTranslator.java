/*
 * Maps one income row between a database Cursor and an Income model, and turns the model back into
 * ContentValues for an insert. Both directions use the same eight named columns, and the shared
 * base fields are handed last to setBase and putBase from AbstractTranslator.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Income;

public class IncomeTranslator extends AbstractTranslator
        implements CursorTranslator<Income> {

	@Override
	public Income toObject(Cursor cursor) {
        Income model = new Income();

        // Values are looked up by column name through Field, so cursor column order does not
        // matter; only the names must match what forInsert writes.
        model.setId(Field.getInt(cursor, "id"));
        model.setGroupID(Field.getString(cursor, "groupUUID"));
        model.setMeetingId(Field.getInt(cursor, "meeting_id"));
        model.setCycleNumber(Field.getInt(cursor, "cycle_number"));
        model.setDate(Field.getLong(cursor, "date"));
        model.setDescription(Field.getString(cursor, "description"));
        model.setAmount(Field.getMoney(cursor, "amount"));
        model.setExpensePropertyId(Field.getLong(cursor, "expense_property_id"));

        setBase(model, cursor);
        return model;
    }

	@Override
	public ContentValues forInsert(Income model) {
        ContentValues values = new ContentValues();

        values.put("id", model.getId());
        values.put("date", model.getDate());
        values.put("description", model.getDescription());
        // The amount is written as a plain double, so a null amount throws a NullPointerException
        // here; an amount of 250 is stored as 250.0.
        values.put("amount", model.getAmount().doubleValue());
        values.put("groupUUID", model.getGroupID());
        values.put("meeting_id", model.getMeetingId());
        values.put("cycle_number", model.getCycleNumber());
        values.put("expense_property_id", model.getExpensePropertyId());

        putBase(values, model);
        return values;
	}
}
