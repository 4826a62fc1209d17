/*
 * Stores SmsNotification records in the sms_notification table and reads them back by id. Insert
 * and update copy the model into ContentValues after checkSmsNotification rejects a null
 * notification or a null group UUID, data or type. Delete and select address a single row through
 * a bound "id= ?" parameter. Update and delete report success only when exactly one row changed.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.SmsNotificationDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.model.SmsNotification;
import com.bradeto.erecording.utilities.Utils;

/**
 * SQLite implementation of SmsNotificationDataSource.
 * 
 * @see SmsNotificationDataSource
 */
public class SmsNotificationDataSourceImpl extends DataSource implements SmsNotificationDataSource {

	@Override
	public long insertSmsNotification(SmsNotification smsNotification) {
		// Validation runs before the database is opened, so invalid input throws without touching
		// the table.
		checkSmsNotification(smsNotification);
		SQLiteDatabase database = getWritableDatabase();
		ContentValues values = new ContentValues();
		if (smsNotification.getGroupUUID() != null)
			values.put("groupUUID", smsNotification.getGroupUUID().toString());
		values.put("timestamp", smsNotification.getTimestamp());
		values.put("data", smsNotification.getData());
		values.put("type", smsNotification.getType());
		values.put("synced", smsNotification.isSynced());
		values.put("timestamp", Utils.getTime());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; that value is
		// passed straight back to the caller.
		long id = database.insert("sms_notification", null, values);
		return id;
	}

	@Override
	public boolean updateSmsNotification(SmsNotification smsNotification) {
		checkSmsNotification(smsNotification);
		// Negative ids are rejected before any database work; zero and higher pass through to the
		// update.
		if (smsNotification.getId() < 0)
			throw new IllegalStateException("smsNotification.getId() should be >= 0");
		SQLiteDatabase database = getWritableDatabase();
		boolean success;
		ContentValues values = new ContentValues();
		if (smsNotification.getGroupUUID() != null)
			values.put("groupUUID", smsNotification.getGroupUUID().toString());
		values.put("data", smsNotification.getData());
		values.put("type", smsNotification.getType());
		values.put("synced", smsNotification.isSynced());
		values.put("timestamp", Utils.getTime());
		// The id is bound as a string parameter. An id that matches no row leaves affected at 0,
		// so the method returns false rather than throwing.
		int affected = database.update("sms_notification", values, "id= ?",
				new String[] { Long.toString(smsNotification.getId()) });
		success = (affected == 1) ? true : false;
		return success;
	}

	/**
	 * Enforces the non-null rules shared by insert and update. A null notification is an argument
	 * error, while a missing field is reported as a state error.
	 */
	private void checkSmsNotification(SmsNotification smsNotification) {
		if (smsNotification == null)
			throw new IllegalArgumentException("smsNotification cannot be null");
		if (smsNotification.getGroupUUID() == null)
			throw new IllegalStateException("smsNotification.getGroupUUID() cannot be null");
		if (smsNotification.getData() == null)
			throw new IllegalStateException("smsNotification.getData() cannot be null");
		if (smsNotification.getType() == null)
			throw new IllegalStateException("smsNotification.getType() cannot be null");
	}

	@Override
	public boolean deleteSmsNotification(long smsNotificationId) {
		boolean success;
		SQLiteDatabase database = getWritableDatabase();
		// Returns true only when exactly one row was removed, so an unknown id gives false.
		int affected = database.delete("sms_notification", "id= ?",
				new String[] { Long.toString(smsNotificationId) });
		success = affected == 1 ? true : false;
		return success;
	}

	@Override
	public SmsNotification selectSmsNotification(long smsNotificationId) {
		SmsNotification smsNotification = null;
		SQLiteDatabase database = getWritableDatabase();
		Cursor c = database.query("sms_notification", Schema.SMS_NOTIFICATION.ALL_COLUMNS,
				"id= ?", new String[] { Long.toString(smsNotificationId) }, null, null, null);
		// Only the first matching row is read, and null is returned when the id is not found.
		if (c.moveToFirst()) {
			smsNotification = new SmsNotification();
			smsNotification.setId(Field.getLong(c, "id"));
			smsNotification.setGroupUUID(Field.getUUID(c, "groupUUID"));
			smsNotification.setData(Field.getString(c, "data"));
			smsNotification.setType(Field.getString(c, "type"));
			smsNotification.setSynced(Field.getBoolean(c, "synced"));
			smsNotification.setTimestamp(Field.getLong(c, "timestamp"));
		}
		// The cursor is closed whether or not a row was found, before the result is returned.
		c.close();
		return smsNotification;
	}

}
