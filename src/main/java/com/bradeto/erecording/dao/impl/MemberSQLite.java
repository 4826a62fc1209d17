/*
 * Stores and reads group members in the "members" table of the database that DataSource provides.
 * Most lookups and updates pick a row by its member number together with a group UUID. Gender and
 * member status are written as enum ordinals and official status by name. cursorToMember reverses
 * that mapping and is shared by every query here that returns members. The official-role checks
 * all go through getMember(groupId, status), which returns the first active member holding that
 * role.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradeto.erecording.dao.MemberDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class MemberSQLite extends DataSource implements MemberDataSource{

	private static final String TAG = MemberSQLite.class.getName();

	@Override
	public boolean createMember(Member member, String pinHash, String groupUUID) {
		boolean created = false;
		ContentValues initialValues = new ContentValues();
		initialValues.put("data_recording_status", member.getDataRecordingStatus());
		// Gender is stored as its ordinal and read back through Gender.get, so reordering the
		// Gender constants changes the meaning of rows already saved.
		initialValues.put("gender", member.getGender().ordinal());
		initialValues.put("groupUUID", groupUUID);
		initialValues.put("id_number", member.getIdNumber());
		initialValues.put("member_name", member.getName());
		initialValues.put("member_number", member.getMemberNumber());
		initialValues.put("member_status", member.getMemberStatus().ordinal());
		initialValues.put("next_of_kin", member.getNextofKin());
		initialValues.put("kin_phonenumber", member.getKinPhoneNumber());
		// Official status is saved by name, although cursorToMember also accepts a numeric string
		// and reads it as an ordinal.
		initialValues.put("official_status", member.getOfficialStatus().name());
		initialValues.put("other_official_status", member.getOtherofficialstatus());
		initialValues.put("phone_number", member.getPhoneNumber());
		initialValues.put("yob", member.getYob());
		initialValues.put("pin", pinHash);
		// A new row starts with synced set to 0; updateMember and resetPin set it back to 0 after
		// each change.
		initialValues.put("synced", 0);
		initialValues.put("timestamp", Utils.getTime());
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
		// counts as created.
		int result = (int) getWritableDatabase().insert("members", null, initialValues);
		created = (result > 0);
		return created;
	}

	@Override
	public boolean changeMemberStatus(long memberNumber, UUID groupUUID, MemberStatusEnum status, SQLiteDatabase database){
		ContentValues updateValues = new ContentValues();
		updateValues.put("member_status", status.ordinal());
		String where = "member_number" + " = " + memberNumber + " AND " +
				"groupUUID" + " = '" +  groupUUID.toString() + "'";
		int recAffected = database.update("members", updateValues, where, null);
		// If several rows share this number and group, all of them are updated but the method
		// still returns false; no match also gives false.
		return recAffected == 1;
	}

	@Override
	public boolean updateMember(Member member, SQLiteDatabase database){
		boolean updated;
		ContentValues upValues = new ContentValues();
		upValues.put("data_recording_status", member.getDataRecordingStatus());
		upValues.put("gender", member.getGender().ordinal());
		upValues.put("member_name", member.getName());
		upValues.put("member_number", member.getMemberNumber());
		upValues.put("id_number", member.getIdNumber());
		upValues.put("member_status", member.getMemberStatus().ordinal());
		upValues.put("other_official_status", member.getOtherofficialstatus());
		upValues.put("next_of_kin", member.getNextofKin());
		upValues.put("kin_phonenumber", member.getKinPhoneNumber());
		upValues.put("official_status", member.getOfficialStatus().name());
		upValues.put("phone_number", member.getPhoneNumber());
		upValues.put("yob", member.getYob());
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
		String strFilter = "member_number" + " = " + member.getMemberNumber() + " AND " + 
				"groupUUID" + " = ?" ;
		int result = database.update("members", upValues, strFilter,
				new String[]{ String.valueOf(member.getGroupId()) });
		updated = (result == 1);
		return updated;
	}

	@Override
	public Member getMember(long memberNumber, String localgroupid) {
		Member result = null;
		String strFilter = "member_number" + " = " + memberNumber + " and " +
				"groupUUID" + " = ?";
		Cursor cursor = getWritableDatabase().query("members",
				Schema.MemberSchema.ALL_COLUMNS, strFilter,
				new String[]{ String.valueOf(localgroupid) }, null, null, null);
		// Only the first matching row is mapped; null is returned when nothing matches.
		if(cursor.moveToFirst()){
			Log.d(TAG, "Member found: " + memberNumber);
			result = cursorToMember(cursor);
		}
		cursor.close();
		return result;
	}

	@Override
	public Member cursorToMember(Cursor cursor){
		String data = Field.getString(cursor,"official_status");
		OfficialStatus officialStatus = null;
        if(StringUtils.isNumeric(data)){
            try{
				officialStatus = OfficialStatus.values()[Integer.parseInt(data)];
            }catch(Exception e){
				Log.v(TAG,e.getStackTrace().toString());
            }
        } else {
            try{
                officialStatus = OfficialStatus.valueOf(data.toUpperCase());
            }catch(Exception e){
                Log.v(TAG,e.getStackTrace().toString());
            }
        }
		Member member = new Member();
		member.setDataRecordingStatus(Field.getBoolean(cursor, "data_recording_status")); //sqlite hack since it lacks boolean
		member.setGender(Gender.get(Field.getInt(cursor, "gender")));
		member.setGroupId(Field.getString(cursor, "groupUUID"));
		member.setId(Field.getLong(cursor, "id"));
		member.setIdNumber(Field.getLong(cursor, "id_number"));
		member.setKinPhoneNumber(Field.getString(cursor, "kin_phonenumber"));
		member.setMemberNumber(Field.getLong(cursor, "member_number"));
		// The stored ordinal indexes MemberStatusEnum directly, and an out-of-range value throws
		// here because nothing catches it.
		member.setMemberStatus(MemberStatusEnum.values()[Field.getInt(cursor,"member_status")]);
		member.setName(Field.getString(cursor, "member_name"));
		member.setNextofKin(Field.getString(cursor, "next_of_kin"));
		member.setOfficialStatus(officialStatus);
		member.setOtherofficialstatus(Field.getString(cursor, "other_official_status"));
		member.setPhoneNumber(Field.getString(cursor, "phone_number"));
		member.setPin(Field.getString(cursor, "pin"));
		member.setYob(Field.getString(cursor, "yob"));
		return member;
	}


	@Override
	public int getMemberCount(String groupId) {
		// Only ACTIVE members are counted, and the count is the number of cursor rows fetched.
		String strFilter = "groupUUID" + " = ? and " +
	"member_status" + " = " + MemberStatusEnum.ACTIVE.ordinal();
		Cursor cursor = getWritableDatabase().query("members", Schema.MemberSchema.ALL_COLUMNS,strFilter,
				new String[]{ String.valueOf(groupId) },null,null,null);
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}

	@Override
	public boolean phoneNumberInUse(String phoneNumber, boolean includeNonDataEntryMembers) {
		boolean returnVal;
		StringBuilder sb = new StringBuilder();
		sb.append("phone_number");
		sb.append(" = ?");
		
		if(!includeNonDataEntryMembers){
			sb.append(" AND ");
			sb.append("data_recording_status");
			sb.append(" = 1");	
		}

		String strFilter = sb.toString();
		Cursor cursor = getWritableDatabase().query("members", Schema.MemberSchema.ALL_COLUMNS,strFilter,
				new String[]{ String.valueOf(phoneNumber) },null,null,null);
		returnVal = (cursor.getCount()>0);
		cursor.close();

		Log.d(TAG, String.format("Phone number exists: %s = %b", phoneNumber,returnVal));
		return returnVal;
	}

	@Override
	public boolean resetPin(String groupId, long memberNumber, String pinHASH) {
		boolean returnVal;

		ContentValues upValues = new ContentValues();
		upValues.put("pin", pinHASH);
		upValues.put("synced", 0);

		String strFilter = "member_number" + "=" + memberNumber + " and " +
				"groupUUID" + " = ?";

		int result = getWritableDatabase().update("members", upValues, strFilter,
				new String[]{ String.valueOf(groupId) });
		returnVal = (result == 1);

		return returnVal;
	}

	@Override
	public boolean memberInUse(long memberNumber) {
		String strFilter = "member_number" + " = " + memberNumber;
		Log.d(TAG, strFilter);
    	Cursor cursor = getWritableDatabase().query("attendance", new String[]{ "attendance_status" }, strFilter, null, null, null, null);
		boolean inUse = (cursor.getCount() > 0);
		cursor.close();
		return inUse;
	}

	/**
	 * Matches official_status against status.name(), so a row whose status was stored as an
	 * ordinal string is not found here. Inactive members are also excluded, and only the first
	 * match is returned.
	 */
	public Member getMember(String groupId, OfficialStatus status){
		Member result = null;
		String strFilter = "groupUUID" +"= ? AND " +
				"member_status" + " = " + MemberStatusEnum.ACTIVE.ordinal() +
				" AND " + "official_status" + " = ?";
		Cursor cursor = getWritableDatabase().query("members", Schema.MemberSchema.ALL_COLUMNS,
				strFilter, new String[]{ String.valueOf(groupId), status.name() },null,null,null);
		if(cursor.moveToFirst()){
			result = cursorToMember(cursor);
		}
		cursor.close();
		return result;
	}

	@Override
	public boolean hasChairperson(String groupId) {
		Member member = getMember(groupId, OfficialStatus.CHAIRPERSON);
		return (member != null);
	}
	
	@Override
	public boolean hasRecorder(String groupId) {
		Member member = getMember(groupId, OfficialStatus.RECORDER);
		return (member != null);
	}
	
	@Override
	public boolean hasMoneyCounter(String groupId) {
		// Only MONEYCOUNTER1 is checked, so a group whose sole counter holds another counter
		// status returns false.
		Member member = getMember(groupId, OfficialStatus.MONEYCOUNTER1);
		return (member != null);
	}

	@Override
	public boolean hasDisciplineMaster(String groupId){
		Member member = getMember(groupId, OfficialStatus.DISCIPLINEMASTER);
		return (member != null);
	}
	
	@Override
	public Member getOfficialPerson(String groupId, OfficialStatus status) {
		Member member = getMember(groupId, status);
		return member;
	}

	@Override
	public long lastMemberNumber(String groupId) {
		long result = 0;
		Cursor cursor = getWritableDatabase().rawQuery("select max(" +
				"member_number" +
				") from " + "members" +
				" where " + "groupUUID" +
				" = ? order by " + "member_number", new String[]{ String.valueOf(groupId) });
		if (cursor.moveToLast()) {
			result = cursor.getLong(0);
		}
	    cursor.close();
		return result;
	}

	/**
	 * position is compared with the row id, not with a list index: position 5 returns the group's
	 * rows with id 6 and above. Inactive members are included, and no sort order is given.
	 */
	public ArrayList<Member> getAll(String groupId, int position){
		ArrayList<Member> list = new ArrayList<Member>();
		String strFilter = "id" + ">" + position + " and " +
				"groupUUID" + " = '" + groupId + "'";
		Cursor cursor = getWritableDatabase().query("members", Schema.MemberSchema.ALL_COLUMNS,
				strFilter, null,null,null,null);
	    while(cursor.moveToNext()){
	    	Member result = cursorToMember(cursor);
            list.add(result);
	    }
		cursor.close();
		return list;
	}

	@Override
	public Member checkMember(String phoneNumber, String pinHash) {
		Member member = null;
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query("members", Schema.MemberSchema.ALL_COLUMNS,
				String.format("%s = ? AND %s = ?", "phone_number", "pin"),
				new String[] { phoneNumber, pinHash }, null, null, null);
		if (cursor.moveToFirst()) {
			member = cursorToMember(cursor);
		}
		cursor.close();
		return member;
	}

	@Override
	public List<Member> getMembers(UUID groupUUID, boolean includeInactive) {
		SQLiteDatabase database = getWritableDatabase();
		List<Member> list = new ArrayList<Member>();
		String selection;
		if (includeInactive){
			selection = "groupUUID" + " = '" + groupUUID.toString()
					+ "'";
		} else {
			selection = "groupUUID" + " = '" + groupUUID.toString()
					+ "' AND " + "member_status" + " = "
					+ MemberStatusEnum.ACTIVE.ordinal();
		}
		try {
			Cursor cursor = database.query("members", Schema.MemberSchema.ALL_COLUMNS, selection, null,  
					null, null, "member_number");
			while (cursor.moveToNext()) {
				Member result = cursorToMember(cursor);
				list.add(result);
			}
			cursor.close();
		}catch (Exception e){
			Log.e(TAG, Log.getStackTraceString(e));
		}
		return list;
	}


}
