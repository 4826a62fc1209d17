/*
 * Moves table rows in and out of backups. prepare reads a group's unsynced rows from any table,
 * converts them with a DynamicDataAdapter, and wraps them in a Backup. truncateTable and restore
 * work on a database handle supplied by the caller rather than one taken from DataSource, so a
 * restore can clear a table and then insert rows one by one through the same handle.
 */
package com.bradeto.erecording.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradeto.erecording.dao.BackupDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.translators.Translator;
import com.bradeto.erecording.data.Backup;
import com.bradeto.erecording.data.BackupData;
import com.bradeto.erecording.data.adapters.DynamicDataAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressWarnings({"javadoc"})
public class BackupSQLite extends DataSource implements BackupDataSource {

    private static final String TAG = BackupSQLite.class.getName();

    // Selects all columns of the rows where synced = 0 for the group. The cursor is closed right
    // after the translator returns, so the translator must read every row it needs before
    // returning.
    @Override
    public <C> List<C> getUnsyncedRecords(String table, UUID groupId, Class<C> targetClass, Translator translater) {
        SQLiteDatabase database = getReadableDatabase();
        String s = "groupUUID = '" + groupId + "'";

        Cursor cursor = database.query(table, new String[]{"*"}, s + " AND synced = 0", null, null, null, null);
        List<C> items = translater.toObject(cursor, targetClass);
        cursor.close();
        return items;
    }

    @Override
	public boolean truncateTable(UUID groupId, String table, SQLiteDatabase database) {
		try {
			String whereClause;
			// Below database version 600 the whole table is cleared regardless of group. From 600
			// on only this group's rows go, matched on id in groups and on groupUUID elsewhere. Any
			// exception gives false.
			if (database.getVersion() < 600) {
				whereClause = "1 = 1";
			} else {
				if (table.equals("groups")) {
					whereClause = "id = '" + groupId + "'";
				} else {
					whereClause = "groupUUID = '" + groupId + "'";
				}
			}
			// The number of deleted rows is ignored, so the result is true even when nothing was
			// removed.
			database.delete(table, whereClause, null);
			return true;
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		return false;
	}

	@Override
	public <C> boolean restore(C obj, Class<C> clazz, String table, Translator translator, SQLiteDatabase database) {
		// insertOrThrow raises an exception on failure instead of returning -1, and that exception
		// propagates to the caller.
		long result = database.insertOrThrow(table, null, translator.forInsert(obj, clazz));
		return result != -1;
	}

	@Override
	public <C, D> Backup<D> prepare(String tableName, UUID groupId, Class<C> classicType, Class<D> dataType, Translator translator, DynamicDataAdapter dataAdapter) {
		// Conversion keeps row order: each record is read as classicType and adapted to dataType.
		List<C> list = getUnsyncedRecords(tableName, groupId, classicType, translator);
        List<D> converted = new ArrayList<>();
        for (C item : list) {
            converted.add(dataAdapter.convert(item, dataType));
        }
        BackupData<D> bd = new BackupData<>();
		bd.setTableName(tableName);
		bd.setTableData(converted);
		Backup<D> b = new Backup<>();
		b.setAndroidId("android_id");
		b.setData(bd);
        return b;
	}

}
