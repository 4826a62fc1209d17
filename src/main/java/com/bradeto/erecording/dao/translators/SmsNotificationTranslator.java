/*
 * Maps SMS notification rows to SmsNotification and back. The group key is read as a UUID and
 * written as its toString text, so the column holds the standard UUID string form.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.SmsNotification;

public class SmsNotificationTranslator extends AbstractTranslator implements
CursorTranslator<SmsNotification> {

	@Override
	public SmsNotification toObject(Cursor cursor) {

		SmsNotification smsNotification = new SmsNotification();
		smsNotification.setId(Field.getLong(cursor, "id"));
		smsNotification.setGroupUUID(Field.getUUID(cursor, "groupUUID"));
		smsNotification.setData(Field.getString(cursor, "data"));
		smsNotification.setType(Field.getString(cursor, "type"));
		// Synced and timestamp are read here, but forInsert writes neither, so values set on the
		// model for them never reach those columns through this translator.
		smsNotification.setSynced(Field.getBoolean(cursor, "synced"));
		smsNotification.setTimestamp(Field.getLong(cursor, "timestamp"));
		this.setBase(smsNotification, cursor);

		return smsNotification;
	}

	@Override
	public ContentValues forInsert(SmsNotification obj) {

		ContentValues cv = new ContentValues();

		cv.put("id", obj.getId());
		cv.put("groupUUID", obj.getGroupUUID().toString());
		cv.put("data", obj.getData());
		cv.put("type", obj.getType());

		this.putBase(cv, obj);

		return cv;

	}
}
