package com.bradeto.erecording.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;

import java.util.List;
import java.util.UUID;

public interface MemberDataSource {
    /**
     * The pin hash and group UUID are passed separately from the Member object.
     */
    boolean createMember(Member obj, String pinHash, String groupUUID);

    /**
     * Takes the SQLiteDatabase from the caller, so the write runs on the handle and any
     * transaction the caller holds. changeMemberStatus below works the same way.
     */
    boolean updateMember(Member member, SQLiteDatabase db);

    boolean changeMemberStatus(long memberNumber, UUID groupFK, MemberStatusEnum memberStatus, SQLiteDatabase database);

    Member getMember(long memberId, String groupId);

    /**
     * Special case Where we pass in groupID as {@code null} to get all members
     *
     * @param uuid       grupo uuid to get members from
     * @param includeInactive flag for true to include inactive members or false to get active only
     * @return
     */
    List<Member> getMembers(UUID uuid, final boolean includeInactive);

    boolean phoneNumberInUse(String memberGivenPhone, boolean includeNonDataEntryMembers);

    Member cursorToMember(Cursor cursor);

    /**
     * Gets a checker for check if a member already exists in group by matching certain properties
     *
     * @param phoneNumber member phone number
     * @param pinHash     member pin hash
     * @return
     */
    Member checkMember(String phoneNumber, String pinHash);

    int getMemberCount(String groupId);

    /**
     * Resets member PIN to new PIN
     *
     * @param groupId   group uuid
     * @param memberId  member to reset pin for
     * @param newPin    new Default pin to reset
     * @return true if and only if the updte was successful
     */
    boolean resetPin(String groupId, long memberId, String newPin);

    /**
     * Returns the member holding the given official position
     *
     * @param groupId
     * @param officialStatus {@link com.bradeto.erecording.member.OfficialStatus}
     * @return
     */
    Member getOfficialPerson(String groupId, OfficialStatus officialStatus);

    /**
     * Each method checks one official role. getOfficialPerson above returns the member holding a
     * given role.
     */
    boolean hasRecorder(String groupId);

    boolean hasChairperson(String groupId);

    boolean hasDisciplineMaster(String groupId);

    boolean hasMoneyCounter(String groupId);

    /**
     * Keyed by member id alone, with no group argument.
     */
    public boolean memberInUse(long memberId);

    /**
     * Get last member number of this group
     *
     * @param groupName
     * @return last member number
     */
    long lastMemberNumber(String groupName);
}
