/*
 * Translates between the per-group numbers the app uses for cycles, members and meetings and the
 * row ids of the cycles, members and meeting tables. Every method takes the readable database from
 * the DatabaseHelper singleton and selects a single column. The where clause is built by string
 * concatenation and also matches the groupUUID column against the group's UUID text. The method
 * returns the first row's value, or -1 when no row matches. Each cursor is closed before
 * returning, and no state is kept between calls.
 */
package com.bradeto.erecording.data.adapters;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.core.DatabaseHelper;

import java.util.UUID;

public class AdapterTranslationDaoImpl implements AdapterTranslationDataSource {
	
	/* (non-Javadoc)
	 * @see com.bradeto.erecording.data.adapters.AdapterTranslationDataSource#getCycleId(long, java.util.UUID)
	 */
	@Override
	public long getCycleId(long cycleNumberRelativeToGroup, UUID groupId) {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		// For number 3 this gives cycle_number=3 AND groupUUID= '<uuid>', so the same cycle number
		// in another group never matches.
		String sCnd = "cycle_number=" + cycleNumberRelativeToGroup + " AND groupUUID= '" + groupId.toString() + "'";
		Cursor cursor = database.query("cycles", new String[] { "id" }, sCnd, null, null, null, null);
		// -1 is the not-found result that AdapterTranslations checks before caching a value.
		long cycleId = -1;
		// Only the first matching row is read; without an ORDER BY, which row comes first is left
		// to SQLite.
		if (cursor.moveToFirst())
			cycleId = cursor.getLong(0);
		// Closed on both paths, so the cursor is released whether or not a row was found.
		cursor.close();
		return cycleId;
	}

	/* (non-Javadoc)
	 * @see com.bradeto.erecording.data.adapters.AdapterTranslationDataSource#getCycleNumber(long, java.util.UUID)
	 */
	@Override
	public long getCycleNumber(long cycleId, UUID groupId) {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		String sCnd = "id = " + cycleId + " AND groupUUID = '" + groupId.toString() + "'";
		Cursor cursor = database.query("cycles", new String[] { "cycle_number"}, sCnd, null, null, null, null);
		long cycleNumber = -1;
		if (cursor.moveToFirst())
			cycleNumber = cursor.getLong(0);
		cursor.close();
		return cycleNumber;
	}
	
	/* (non-Javadoc)
	 * @see com.bradeto.erecording.data.adapters.AdapterTranslationDataSource#getMemberId(long, java.util.UUID)
	 */
	@Override
	public long getMemberId(long memberNumberRelativeToGroup , UUID groupId) {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		String sCnd = "member_number=" + memberNumberRelativeToGroup  + " AND groupUUID= '" + groupId.toString() + "'";
		Cursor cursor = database.query("members", new String[] { "id" }, sCnd, null, null, null, null);
		long memberId = -1;
		if (cursor.moveToFirst())
			memberId = cursor.getLong(0);
		cursor.close();
		return memberId;
	}

	@Override
	public long getMemberNumber(long memberId, UUID groupId) {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		String sCnd = "id=" + memberId + " AND groupUUID= '" + groupId.toString() + "'";
		Cursor cursor = database.query("members", new String[] { "member_number" }, sCnd, null, null, null, null);
		long memberNumber = -1;
		if (cursor.moveToFirst())
			memberNumber = cursor.getLong(0);
		cursor.close();
		return memberNumber;
	}
	
	/* (non-Javadoc)
	 * @see com.bradeto.erecording.data.adapters.AdapterTranslationDataSource#getMeetingId(long, long, java.util.UUID)
	 */
	@Override
	public long getMeetingId(long meetingNumberRelativeToCycle, long cycleUUID, UUID groupId) {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		// The cycleUUID argument is matched against the cycle_number column, so callers pass the
		// cycle's number, not its row id.
		String sCnd = "meeting_number=" + meetingNumberRelativeToCycle +
				" AND cycle_number=" + cycleUUID + " AND " + "groupUUID= '" + groupId.toString() + "'";
		Cursor cursor = database.query("meeting", new String[] { "id" }, sCnd, null, null, null, null);
		long meetingId = -1;
		if (cursor.moveToFirst())
			meetingId = cursor.getLong(0);
		cursor.close();
		return meetingId;
	}
	
	@Override
	public long getMeetingNumber(long meetingId, UUID groupId) {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		String sCnd = "id=" + meetingId + " AND groupUUID= '" + groupId.toString() + "'";
		Cursor cursor = database.query("meeting", new String[] { "meeting_number" }, sCnd, null, null, null, null);
		long meetingNumber = -1;
		if (cursor.moveToFirst())
			meetingNumber = cursor.getLong(0);
		cursor.close();
		return meetingNumber;
	}

}
