/*
 * Maps expense rows to Expense objects and back, field for field. The amount travels as a double,
 * sold as a boolean and the expense type as a plain int with no enum mapping here.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Expense;

public class ExpenseTranslator extends AbstractTranslator implements CursorTranslator<Expense> {
	public ExpenseTranslator() {
		
	}

	@Override
	public Expense toObject(Cursor cursor) {

		Expense model = new Expense();
		// id, meeting_id and cycle_number are read with getInt while date uses getLong, so these
		// three must fit in an int.
		model.setId(Field.getInt(cursor, "id"));
                model.setGroupID(Field.getString(cursor, "groupUUID"));
                model.setMeetingId(Field.getInt(cursor, "meeting_id"));
                model.setCycleNumber(Field.getInt(cursor, "cycle_number"));
		model.setDate(Field.getLong(cursor, "date"));
                model.setDescription(Field.getString(cursor, "description"));
                model.setAmount(Field.getMoney(cursor, "amount"));
                model.setSold(Field.getBoolean(cursor, "sold"));
                model.setExpenseType(Field.getInt(cursor, "expense_type"));

		// setBase runs after the expense columns, filling the shared timestamp and synced values
		// from the row.
		setBase(model, cursor);
		return model;
	}

	@Override
	public ContentValues forInsert(Expense obj) {
		ContentValues cv = new ContentValues();
                // The id is written even when it is zero, so the caller decides which id the row
                // gets.
                cv.put("id", obj.getId());
                cv.put("date", obj.getDate());
                cv.put("description", obj.getDescription());
                // getAmount must not be null, because doubleValue is called directly rather than
                // through putContentValuesMoney.
                cv.put("amount", obj.getAmount().doubleValue());
                cv.put("groupUUID", obj.getGroupID());
                cv.put("meeting_id", obj.getMeetingId());
                cv.put("cycle_number", obj.getCycleNumber());
                // sold is written as a Boolean and read back with Field.getBoolean.
                cv.put("sold", obj.isSold());
                cv.put("expense_type", obj.getExpenseType());
		putBase(cv, obj);
		return cv;
	}

}
