/*
 * Keeps synchronisation bookkeeping per group. It runs raw SQL commands, deletes a group's rows
 * across schema tables, checks tables for rows whose synced flag is 0, and tracks backup progress
 * in the appbackupcheck table. storeInitialSynchronisationStatus adds a row per table with its
 * unsynced count. updateAppBackupTable advances syncedrecords on that row, wasBackupCompleted
 * compares the two counts, and clearSyncTable removes the group's rows. needsBackup reads the
 * meeting table and getLastBackUpNumber reads appinfo.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradeto.erecording.dao.SyncDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.utilities.Utils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.UUID;

/**
 * SQLite implementation of {@link SyncDataSource}.
 * 
 * @see SyncDataSource
 * 
 */
public class SyncSQLite extends DataSource implements SyncDataSource {
	private final static String TAG = SyncSQLite.class.getName();

	@Override
	public void update(String command) {
		SQLiteDatabase database = getWritableDatabase();
		// The command string is executed as given, with no parameter binding.
		database.execSQL(command);
	}

	@Override
	public void rollBackRecovery(String groupUUID) {

		try {
			// Walks every nested class of Schema and treats each one declaring static TABLE_NAME
			// and GROUP_UUID fields as a table to purge for this group.
			Class<?> classes[] = Schema.class.getDeclaredClasses();
			Field groupUUIDfield, tablefield;
			String GroupUUIDname, table;
			SQLiteDatabase database = getWritableDatabase();

			for (Class<?> cls : classes) {

				try {
					groupUUIDfield = cls.getDeclaredField("GROUP_UUID");
					tablefield = cls.getDeclaredField("TABLE_NAME");

					// get(null) reads static fields, so both constants must be static Strings for
					// this cast to work.
					table = (String) tablefield.get(null);
					GroupUUIDname = (String) groupUUIDfield.get(null);

					// Deletes every row in that table whose group column equals the given
					// groupUUID.
					database.delete(table, GroupUUIDname + " = ?", new String[] { String.valueOf(groupUUID) });

				}
				catch (NoSuchFieldException e) {
					// schema classes without a table name or group UUID are skipped
					e.printStackTrace();
				}
			}
		}
		catch (IllegalArgumentException e) {
			// Any other failure ends the whole loop, so the tables after the failing class are
			// left untouched.
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean tableHasUnsyncedRows(UUID groupUUID) {
		// Only these five tables are checked; the first table with a positive count returns true
		// without querying the rest.
		String[] tables = { "fines_fees", "loanrules", "monetaryrules", "savingrules", "sms_notification" };
		for (String tableName : tables) {
			StringBuilder query = new StringBuilder();
			query.append("SELECT COUNT(synced) AS synced  ");
			query.append("FROM " + tableName + " ");
			// The UUID is quoted into the SQL text, so a null groupUUID throws before any query
			// runs.
			query.append("WHERE groupUUID = '" + groupUUID.toString() + "' ");
			query.append("AND synced = 0");
			Cursor cursor = getReadableDatabase().rawQuery(query.toString(), null);
			if (cursor.moveToFirst()) {
				int unsyncedRows = com.bradeto.erecording.dao.core.Field.getInt(cursor, "synced");
				if (unsyncedRows > 0) {
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}

	@Override
	public boolean needsBackup(String uuid) {

		SQLiteDatabase db = getWritableDatabase();
		long timeOfMeass = 0;
		// SQLite takes a bare column that sits next to MAX() from the row holding the maximum.
		Cursor c = db.rawQuery("Select MAX(id),timestamp FROM meeting where groupUUID = ? AND synced = 0",
				new String[] { String.valueOf(uuid) });
		if (c.moveToFirst()) {
			timeOfMeass = c.getLong(1); // timestamp of the unsynced meeting with the highest id
		}
		c.close();

		// A zero timestamp, such as when there is no unsynced meeting, means no backup is needed.
		if (timeOfMeass == 0)
			return false; // nothing to backup
		Date date = new Date();
		long current = date.getTime();
		// The elapsed time is in milliseconds and is compared against Date.getTime(). Integer
		// division turns it into whole days, so 15 days gives 15 > 14 and true, while 14 days and
		// 23 hours gives 14 and false.
		long diff = current - timeOfMeass;
		long diffSeconds = diff / 1000;
		long diffMinutes = diffSeconds / 60;
		long diffHours = diffMinutes / 60;
		long diffDays = diffHours / 24;
		return (diffDays > 14);
	}

	@Override
	public boolean wasBackupCompleted(UUID uuid) {

		SQLiteDatabase db = getReadableDatabase();
		// Counts the group's unsynced appbackupcheck rows whose syncedrecords still differ from
		// newrecords.
		Cursor cursor = db.query("appbackupcheck", new String[] { "COUNT(id)" }, "groupUUID = ? AND synced = 0 " +
				"AND syncedrecords <> newrecords", new String[] { uuid.toString() }, null, null, null);
		long isStarted = 0;

		if (cursor.moveToFirst())
			isStarted = cursor.getInt(0);
		// counts the unsynced backup entries whose synced record count differs from the new record count
		cursor.close();
		// Returns true when at least one such row exists, and false when every counted row matches
		// or none exist.
		return (isStarted > 0);
	}

	@Override
	public boolean clearSyncTable(UUID uuid) {

		SQLiteDatabase db = getWritableDatabase();

		// Removes every appbackupcheck row for the group. The result is always true, because the
		// delete count is not inspected.
		db.delete("appbackupcheck", "groupUUID = ?", new String[] { uuid.toString() });
		return true;
	}

	/*
	 * Stores the number of unsynced rows of the given table for the given backup number.
	 */
	@Override
	public boolean storeInitialSynchronisationStatus(UUID uuid, Schema.BackupTable b, int backup_no) {

		boolean isOK = true;
		int count = 0;
		SQLiteDatabase db = getWritableDatabase();

		try {

			// Column and table names come from the BackupTable accessors, and the group UUID is
			// quoted into the text, so the count covers rows with sync column 0 for that group.
			String sql = String.format("SELECT COUNT(%s) FROM %s WHERE %s = 0 AND %s = '%s'",
					b.id(), b.table(), b.sync(), b.groupId(), uuid);
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
			ContentValues val = new ContentValues();
			val.put("groupUUID", uuid.toString());
			// The new row starts with syncedrecords 0, synctime 0 and cycle_number -1, so it
			// counts as unfinished until updateAppBackupTable raises syncedrecords to newrecords.
			val.put("cycle_number", -1);
			val.put("table_name", b.table());
			val.put("newrecords", count);
			val.put("syncedrecords", 0);
			val.put("backup_no", backup_no);
			val.put("synctime", 0);
			db.insert("appbackupcheck", null, val);

		}
		catch (Exception e) {
			// Any exception from the count or the insert is logged and turned into a false result
			// instead of propagating.
			Log.e(TAG, Log.getStackTraceString(e));
			isOK = false;
		}
		return isOK;
	}

	@Override
	public void updateAppBackupTable(String uuid, String tableName, int idx) {
		SQLiteDatabase db = getWritableDatabase();
		String where = "table_name = ?";
		String groupId = " AND groupUUID = ?";
		ContentValues val = new ContentValues();
		val.put("syncedrecords", idx);
		val.put("synctime", Utils.getTime());
		// Updates every appbackupcheck row for this table and group, regardless of backup_no,
		// setting syncedrecords to idx and stamping the current time.
		db.update("appbackupcheck", val, where + groupId,
				new String[] { String.valueOf(tableName), String.valueOf(uuid) });

	}

	@Override
	public int getLastBackUpNumber(UUID uuid) {
		int result = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("appinfo", new String[] { "backup_no" }, "groupUUID = ?",
				new String[] { uuid.toString() }, null, null, null);
		// Reads backup_no from the first appinfo row for the group and returns 0 when none exists.
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	@Override
	public void updateSyncStatus(UUID uuid, String table) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("synced", true);
		// Marks every row of the named table belonging to the group as synced, with no other
		// filter.
		db.update(table, cv, "groupUUID = ?", new String[] { uuid.toString() });

	}

}
