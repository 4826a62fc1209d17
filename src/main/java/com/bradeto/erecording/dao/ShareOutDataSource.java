/*
 * Data-access contract for one group's share-out in a cycle. It covers a group-level
 * ShareOutModel, one MemberShareOutModel per member, and the cycle's totals of loan funds and
 * cash. Groups are identified by an id string and a cycle number, except in getPaidMemberProfit,
 * which takes a UUID. The simulation flag on clearing, listing and deleting keeps simulated
 * share-outs apart from real ones.
 */
package com.bradeto.erecording.dao;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;

import java.util.List;
import java.util.UUID;

public interface ShareOutDataSource {

    boolean clearMembersSharedOut(String groupId, long cycleNumber, boolean simulation);

    MemberShareOutModel getMemberShareOutModel(long memberId, String groupId, long cycleNumber);

    Money getTotalLoanFunds(String groupId, long cycleNumber);

    Money getTotalCash(String groupId, long cycleNumber);

    boolean deleteShareoutExpense(String groupId, long cycleNumber);

    ShareOutModel getShareOutModel(String groupId, long cycleNumber);

    List<MemberShareOutModel> getAllMemberShareOutModels(String groupId, long cycleNumber, boolean simulation);

    boolean deleteMemberShareOutModel(long memberNumber, String groupId, long cycleNumber);

    /**
     * Unlike the other methods, this one takes the caller's open database, so the insert runs on
     * that connection.
     */
    long insertMemberShareOutModel(final MemberShareOutModel model, SQLiteDatabase db);

    boolean insertMembersShareOutModel(final ShareOutModel model, final List<MemberShareOutModel> members);

    boolean updateShareOutModel(final ShareOutModel shareoutModel);

    boolean updateMemberShareOutModel(final MemberShareOutModel modelShareOutModel);

    long insertShareOutModel(final ShareOutModel shareOutModel);

    boolean deleteShareOutModel(String groupId, long cycleNumber, boolean simulation);

    Money getPaidMemberProfit(UUID groupId, long cycleNumber, long id);
}
