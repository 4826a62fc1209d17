/*
 * Declares member management for a group: lookup, counting, creation, update, deletion, pin reset
 * and next-number allocation for active and deleted members.
 */
package com.bradeto.erecording.service;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.MemberDataSource;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;

import java.util.List;
import java.util.UUID;

public interface MemberService {

	/**
	 * Interface fields are implicitly public static final, so implementations and callers share
	 * these constant values.
	 */
	long MIN_MEMBER_NUMBER = 1;
	long MAX_DELETED_MEMBER_NUMBER = -100;
	
	/**
	 * Further shared int constants alongside updateMember, whose return type is int.
	 */
	int UPDATE_SUCCESS = 1;
	int UPDATE_FAILED = 2;
	int UPDATE_MEMBER_NUMBER_FAILED = 3;

    Member getMember(long memberNumber, String groupUuid);

    int memberCount(String groupUuid);

    List<Member> getMembers(UUID groupUUID, boolean includeInactiveMembers);

    boolean memberInUse(long memberNo);

    boolean createMember(Member memberNew, String pinHash, String groupUuid);

	/**
	 * Update and both deletes take an SQLiteDatabase from the caller, so they run against the
	 * database handle the caller supplies.
	 */
	int updateMember(Member mem, UUID groupUuid, long activeMemberNumber, SQLiteDatabase db);
	boolean deleteMember(long l, UUID selectedUuid, SQLiteDatabase db);
	boolean deleteMember(long l, UUID selectedUuid, MemberStatusEnum deletedStatus, SQLiteDatabase db);
	boolean resetPin(String groupId, long l, String pinHASH);

	boolean phoneNumberInUse(String memberPhoneNumber, boolean b);	
	
	long nextMemberNumber(UUID uuidTo);

	long nextDeletedMemberNumber(UUID uuidTo);

	void setMemberDataSource(MemberDataSource memberDataSource);
}
