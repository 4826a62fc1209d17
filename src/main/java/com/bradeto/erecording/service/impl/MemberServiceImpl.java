/*
 * Manages the members of a group on top of MemberDataSource. Most methods delegate straight to it,
 * but renumbering has its own logic here. Deleting a member keeps its rows and moves them to a
 * negative number at or below -100, chosen by nextDeletedMemberNumber, and then sets the new
 * status. Updating can move a member to a new number; any member already holding that number is
 * first shifted to the next free positive number from nextMemberNumber. Both paths use
 * changeMemberNumber to rewrite the number across the member's records, and both run inside a
 * transaction on the database passed in, committing only when every step reports success.
 */
package com.bradeto.erecording.service.impl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.MemberDataSource;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MemberServiceImpl implements MemberService {

    @Inject private MemberDataSource memberDataSource;

    @Override
    public boolean createMember(Member member, String pinHash, String groupId) {
        return memberDataSource.createMember(member, pinHash, groupId);
    }

    @Override
    public boolean deleteMember(long memberNumber, UUID groupUUID, SQLiteDatabase db) {
        // Shorthand for the status overload with DELETED, which always passes its status check.
        return deleteMember(memberNumber, groupUUID, MemberStatusEnum.DELETED, db);
    }

    @Override
    public boolean deleteMember(long memberNumber, UUID groupUUID, MemberStatusEnum status, SQLiteDatabase database) {

        boolean success;

        // Any other status returns false at once, without opening a transaction or touching the
        // database.
        if (status != MemberStatusEnum.DELETED && status != MemberStatusEnum.EXITED && status != MemberStatusEnum.SUSPENDED) {
            success = false;
        } else {

            // the member is not removed, just moved to a deleted number and marked, steps:
            // 1. get the next free deleted number (at or below -100)
            // 2. change this member's number to it
            // 3. record the new status

            database.beginTransaction();

            try {
                // Computed before any row changes, from the members the data source returns for
                // the group, inactive ones included.
                long newMemberNumber = nextDeletedMemberNumber(groupUUID);
                success = changeMemberNumber(groupUUID, memberNumber, newMemberNumber, database);
                if (success) {
                    success = memberDataSource.changeMemberStatus(newMemberNumber, groupUUID, status, database);
                }
                // Only this call makes the changes stick; if either step returns false or throws,
                // endTransaction in the finally block ends the transaction without a commit and
                // the renumbering is rolled back.
                if (success) {
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }

        return success;
    }

    /**
     * Returns 1 when the member row was saved, 2 when the data source update failed, and 3 when a
     * renumbering step failed; 0 only marks work in progress and is never returned, because the
     * update branch always replaces it with 1 or 2.
     */
    @Override
    public int updateMember(Member member, UUID groupUUID, long originalMemberNumber, SQLiteDatabase database) {

        long newMemberNumber = member.getMemberNumber();

        int result;

        database.beginTransaction();

        try {

            result = 0;

            // if the member number has changed we need to change the original members references to the new number first
            if (originalMemberNumber != member.getMemberNumber()) {
                // When another member already holds the target number, that member moves to one
                // above the highest positive number; for example, with members 1 to 5 and a change
                // from 2 to 4, member 4 becomes 6 and then member 2 becomes 4.
                if (getMember(newMemberNumber, groupUUID.toString()) != null) {
                    // move this member to a unique number first
                    long autoReassignmentNumber = nextMemberNumber(member.getGroupUUID());
                    boolean success = changeMemberNumber(member.getGroupUUID(), newMemberNumber, autoReassignmentNumber, database);
                    if (!success) {
                        result = 3;
                    }
                }

                // Skipped after a failed move, so the original member keeps its number and result
                // stays 3.
                if (result == 0) {
                    boolean success = changeMemberNumber(member.getGroupUUID(), originalMemberNumber, newMemberNumber, database);
                    if (! success) {
                        result = 3;
                    }
                }
            }

            // update the number and names
            if (result == 0) {
                if (memberDataSource.updateMember(member, database)) {
                    result = 1;
                } else {
                    result = 2;
                }
            }

            // Codes 2 and 3 leave the transaction unmarked, so endTransaction below discards any
            // renumbering already done.
            if (result == 1) {
                database.setTransactionSuccessful();
            }

        } finally {
            database.endTransaction();
        }

        return result;
    }

    @Override
    public Member getMember(long memberNumber, String groupId) {
        return memberDataSource.getMember(memberNumber, groupId);
    }

    @Override
    public int memberCount(String groupId) {
        return memberDataSource.getMemberCount(groupId);
    }

    @Override
    public boolean phoneNumberInUse(String phoneNumber, boolean memberCanEnterData) {
        return memberDataSource.phoneNumberInUse(phoneNumber, memberCanEnterData);
    }

    @Override
    public boolean resetPin(String groupId, long memberNumber, String pinHASH) {
        return memberDataSource.resetPin(groupId, memberNumber, pinHASH);
    }

    @Override
    public boolean memberInUse(long memberNumber) {
        return memberDataSource.memberInUse(memberNumber);
    }

    /**
     * Returns one above the highest positive member number, or 1 when the group has no members or
     * only members numbered below 1; for numbers 1, 3, 7 and -100 it returns 8. Inactive members
     * are included, so their numbers are counted too.
     */
    @Override
    public long nextMemberNumber(UUID groupUUID) {

        long nextNumber = 1;

        List<Member> members = getMembers(groupUUID, true);

        if (members != null && members.size() != 0) {

            // find the max number in use, add 1 to it
            List<Long> memberNumbers = new ArrayList<Long>();

            for (Member member : members) {
                if (member.getMemberNumber() >= 1) {   // exclude deleted members - numbers below 1
                    memberNumbers.add(member.getMemberNumber());
                }
            }

            if (memberNumbers.size() != 0) {
                Long[] arrMemberNumbers = new Long[memberNumbers.size()];
                memberNumbers.toArray(arrMemberNumbers);
                // Ascending order puts the maximum in the last slot.
                Arrays.sort(arrMemberNumbers);

                // return an integer one higher than the max
                long latest = arrMemberNumbers[arrMemberNumbers.length - 1];
                nextNumber = latest + 1;
            }
        }

        return nextNumber;
    }

    /**
     * Moves every record of one member to newMemberNumber within the group. It returns false
     * without writing anything when a member already holds newMemberNumber, and otherwise true,
     * however many rows each update matched.
     */
    private boolean changeMemberNumber(UUID groupUUID, long memberNumber, long newMemberNumber, SQLiteDatabase database) {

        boolean result;

        // Return false if it exists
        if (getMember(newMemberNumber, groupUUID.toString()) != null) {
            result = false;
        } else {

            String[] whereArgs = new String[] {Long.toString(memberNumber), groupUUID.toString()};
            ContentValues cv;
            String where;

            Map<String, String> tables = new HashMap<>();

            // if changing the numbers in these tables violates any database constraints this won't work
            tables.put("attendance", "member_number");
            tables.put("contributions", "member_number");
            tables.put("fine_charges_fees_payments", "member_number");
            tables.put("funds_payout", "member_number");
            tables.put("loan_repayments", "member_number");
            tables.put("loans_issued", "borrower_number");
            tables.put("memberexit", "membernumber");
            tables.put("membershareout", "member_number");
            tables.put("shares_savings_withdrawal", "member_number");
            tables.put("members", "member_number");

            // Each table is matched on its own member column plus the group, so rows of other
            // groups with the same number are left as they are; the HashMap gives no fixed table
            // order.
            for (Map.Entry<String, String> entry : tables.entrySet()) {
                cv = new ContentValues();
                cv.put(entry.getValue(), newMemberNumber);
                cv.put("synced", 0);                // mark the changed rows as not yet synced
                cv.put("timestamp", Utils.getTime());
                where = entry.getValue() + " = ? AND groupUUID = ?";
                database.update(entry.getKey(), cv, where, whereArgs);
            }

            // update transactions with special check
            List<String> transactionTypes = new ArrayList<>();
            transactionTypes.add(TransactionType.LOAN_REPAYMENT.name());

            // Transactions point to a member through related_id, so only rows of the listed types
            // are renumbered and other rows with the same related_id keep it.
            for (String type : transactionTypes) {
                cv = new ContentValues();
                cv.put("related_id", newMemberNumber);
                cv.put("synced", 0);
                cv.put("timestamp", Utils.getTime());
                where = "related_id = ? AND groupUUID = ? AND transaction_type = '" + type + "'";
                database.update("transactions", cv, where, whereArgs);
            }

            result = true;
        }

        return result;
    }

    /**
     * Returns one below the lowest number at or below -100, or -100 when there is none; for -100
     * and -103 it returns -104. Numbers from -99 to 0 are counted neither here nor in
     * nextMemberNumber.
     */
    @Override
    public long nextDeletedMemberNumber(UUID groupUUID) {
        long nextNumber = -100;

        List<Member> members = getMembers(groupUUID, true);

        if (members != null && members.size() != 0) {

            // find the min deleted number in use, subtract 1 from it
            List<Long> memberNumbers = new ArrayList<>();

            for (Member member : members) {
                if (member.getMemberNumber() <= -100) {   // include only deleted members
                    memberNumbers.add(member.getMemberNumber());
                }
            }

            if (memberNumbers.size() != 0) {
                Long[] arrMemberNumbers = new Long[memberNumbers.size()];
                memberNumbers.toArray(arrMemberNumbers);
                // Ascending order puts the minimum, the most negative number, first.
                Arrays.sort(arrMemberNumbers);

                // return an integer one lower than the minimum
                long latest = arrMemberNumbers[0];
                nextNumber = latest - 1;
            }
        }

        return nextNumber;
    }

    @Override
    public List<Member> getMembers(UUID groupUUID, boolean includeInactiveMembers) {
        return memberDataSource.getMembers(groupUUID, includeInactiveMembers);
    }

    /**
     * Replaces the injected data source; every later call in this class goes through the new
     * value.
     */
    @Override
    public void setMemberDataSource(MemberDataSource value) {
        memberDataSource = value;
    }

}
