/*
 * Reads and writes rows of the cycles table, each keyed by cycle_number and groupUUID. Inserting a
 * cycle makes it the application's current cycle. Closing sets the Closed status and an end time,
 * and marks the row unsynced with a fresh timestamp. getCycle calls checkCycle first, so a closed
 * or missing cycle returns null without loading the full row. Status is stored as the CycleStatus
 * ordinal and read back by indexing values(), so the enum's order must match the stored data.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.bradeto.erecording.dao.CycleDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.CycleStatus;
import com.bradeto.erecording.utilities.Utils;

public class CycleSQLite extends DataSource implements CycleDataSource {

	private static final String TAG = CycleSQLite.class.getName();
	
	/**
	 * Returns true only when SQLite gives a positive row id. insert reports failure as -1, so a
	 * failed insert leaves the application's current cycle number unchanged.
	 */
	@Override
	public boolean insertCycle(Cycle cycle) {

		boolean success = false;
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("cycle_number", cycle.getCycleNumber());
		initialValues.put("cycle_startdate",
				cycle.getCycleStartDate());
		initialValues.put("groupUUID", cycle.getGroupID());
		initialValues.put("cycle_status", cycle.getCycleStatus().ordinal());
		initialValues.put("cycle_enddate", 0); // Cycle Open cannot have an end date, by default set end date to zero
		initialValues.put("synced", 0);
		initialValues.put("timestamp", Utils.getTime());

		int result = (int) getWritableDatabase().insert("cycles", null,
				initialValues);
				
		if(result > 0L) {
			// cycle insert successful, set the created cycle as the current open cycle
			ErApplication.getInstance().setCycleNumber(cycle.getCycleNumber());
			success = true;
		}
		
		return success;
	}

	/**
	 * One update sets Closed, the end time and synced 0. The application's current cycle number is
	 * reset to 0 even when no row matched, and the result is true only if exactly one row changed.
	 */
	@Override
	public boolean closeCycle(long cycle_number, String localgroupid) {
		ContentValues upValues = new ContentValues();
		upValues.put("cycle_status", CycleStatus.Closed.ordinal());
		upValues.put("cycle_enddate", Utils.getTime());
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());	
		String strFilter = "cycle_number=" + cycle_number + " and groupUUID= ?";
		int result =  getWritableDatabase().update("cycles", upValues, strFilter,
				new String[] {String.valueOf(localgroupid)});
		ErApplication.getInstance().setCycleNumber(0L);
		return result==1;
	}

	@Override
	public CycleStatus checkCycle(long cycleNumber, String groupId) {
		
		int index = CycleStatus.Invalid.ordinal(); // returned when no cycle row is found
		
		Cursor cursor = getWritableDatabase()
				.query("cycles",
						new String[] {"cycle_status"},
						"groupUUID = ? and cycle_number=" + cycleNumber,
						new String[] {String.valueOf(groupId)}, null, null, null);

		if (cursor.moveToFirst()) {
			index = cursor.getInt(0);
		}		
		cursor.close();
		// The stored integer is used directly as an index into CycleStatus.values(), so the column
		// must hold an ordinal of that enum.
		return CycleStatus.values()[index];
		
	}
	
	/**
	 * Returns null for a Closed or Invalid status without a second query. For any other status it
	 * loads the full row and makes that cycle the application's current one.
	 */
	@Override
	public Cycle getCycle(long cycleNumber, String groupId) {
		Cycle cycle = null;
		
		CycleStatus status = checkCycle(cycleNumber, groupId);
		if (status == CycleStatus.Closed || status == CycleStatus.Invalid) {
			return cycle;
		}
		
		String strFilter = "cycle_number=" + cycleNumber + " and groupUUID= ?";
		Cursor cursor = getWritableDatabase().query("cycles",
				Schema.CycleSchema.ALL_COLUMNS, strFilter,
				new String[] {String.valueOf(groupId)}, null, null, null);
		
		if(cursor.moveToFirst()) {
			Log.d(TAG,"Cycle found: "+cycleNumber);
			cycle = cursorToCycle(cursor);
			ErApplication.getInstance().setCycleNumber(cycle.getCycleNumber());
		}
		
		cursor.close();
		return cycle;
	}
	
	/**
	 * Converts a DB Cursor to a Cycle
	 */
	public static Cycle cursorToCycle(Cursor cursor){
		Cycle cycle = null;

		
		try {
			cycle = Cycle.getNewCycle(
					Field.getLong(cursor, "cycle_number"),
					Field.getLong(cursor, "cycle_startdate"),
					Field.getLong(cursor, "cycle_enddate"),
					CycleStatus.values()[Field.getInt(cursor, "cycle_status")],
					Field.getString(cursor, "groupUUID")
			);
			
		}catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		
		return cycle;
			
	}

	/**
	 * Does the same update as the number-and-group overload, but any exception is logged and
	 * leaves result at 0, which returns false. This overload does not reset the application's
	 * current cycle number.
	 */
	@Override
	public boolean closeCycle(Cycle cycle) {
		boolean success = true;
		ContentValues upValues = new ContentValues();
		int result = 0;
		
		try{
			upValues.put("cycle_status", CycleStatus.Closed.ordinal());
			upValues.put("cycle_enddate", Utils.getTime());
			upValues.put("synced", 0);
			upValues.put("timestamp", Utils.getTime());
			String strFilter = "cycle_number=" + cycle.getCycleNumber() + " and groupUUID = ?";
			result = getWritableDatabase().update("cycles", upValues, strFilter,
					new String[] {String.valueOf(cycle.getGroupID())});
		}catch(Exception e){
			Log.d(TAG,e.getMessage());
		}
		
		
		if(result !=1){
			success = false;
			return success;
		}	
		return success;
	}

	/**
	 * Returns the first Open row for the group, or null if there is none. If several are open, the
	 * query does not fix which one comes first.
	 */
	@Override
	public Cycle getOpenCycle(String localgroupid) {
		
		Cycle cycle = null;
		
		Cursor cursor = getWritableDatabase()
				.query("cycles",
						Schema.CycleSchema.ALL_COLUMNS,
						"groupUUID = ? and cycle_status=" + CycleStatus.Open.ordinal(),
						new String[] {String.valueOf(localgroupid)}, null, null, null);

		if(cursor.moveToFirst()){			
			cycle = cursorToCycle(cursor);
		}
		cursor.close();
	
		return cycle;	
	}

	@Override
	public long getPreviousCycleNumber(String groupId) {
		long cycleNumber = -1;
		
		// ORDER BY and LIMIT ride on the selection text, so the row read is the one with status
		// value 1 and the highest cycle_number. -1 is returned when the group has no such row.
		String strFilter = "groupUUID= ? AND cycle_status = 1 "
				+ "ORDER BY cycle_number DESC LIMIT 1";
		Cursor cursor = getWritableDatabase()
				.query("cycles", Schema.CycleSchema.ALL_COLUMNS,
						strFilter, new String[] {String.valueOf(groupId)}, null, null, null);
		
		if (cursor.moveToFirst()) {
			cycleNumber = cursorToCycle(cursor).getCycleNumber();
		}
		cursor.close();
		return cycleNumber;
	}
	
	@Override
	public boolean isNewCycleNOTSynced(String groupUUID, long cycleNumber) {

		String sql = "select synced from cycles"
				+ " WHERE groupUUID = ?"
				+ " AND cycle_number = "
				+ cycleNumber + " AND cycle_status"
				+ " = " + CycleStatus.Open.ordinal() + " AND "
				+ "synced = " + 0;

		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] {String.valueOf(groupUUID)});
		// True when any row matches, meaning the cycle is Open and its synced flag is still 0. The
		// selected column itself is never read.
		boolean notSynced = cursor.moveToFirst();
		cursor.close();
		return notSynced;

	}

}
