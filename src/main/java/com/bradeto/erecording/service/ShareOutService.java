/*
 * Declares the share-out operations for a group cycle, mostly keyed by the group UUID as a String
 * and the cycle number. Several calls take a simulate or simulation flag alongside these keys.
 * finalizeShareOut returns a ShareOutResult, while per-member results come back as
 * MemberShareOutModel objects.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.model.ShareOutResult;

import java.util.List;
import java.util.UUID;

public interface ShareOutService {

    ShareOutModel getShareOutModel(String groupUUID, long cycleNumber);

    ShareOutResult finalizeShareOut(String groupUUID, long cycleNumber);

    /**
     * The social fund amounts to carry forward and to share are passed in together with the simulate flag.
     */
    ShareOutModel performShareOut(String groupUUID, long cycleNumber, boolean simulate, Money socialFundCarriedForward, Money socialFundToShare);

    List<MemberShareOutModel> getAllMemberShareOutModels(String groupUUID, long cycleNumber, boolean simulation);

    /**
     * checkGroup is a boolean passed with the member, group and cycle; getFullShareOut takes the
     * same flag next to its simulation flag.
     */
    MemberShareOutModel getByMember(long memberID, String groupUUID, long cycleNumber, boolean checkGroup);

    boolean groupCanShareOut(String groupUUID, long cycleNumber);

    Money getTotalLoanFunds(String groupUUID, long cycleNumber);

    Money getTotalCash(String groupUUID, long cycleNumber);

    List<MemberShareOutModel> getFullShareOut(String groupUUID, long cycleNumber, boolean simulation, boolean checkGroup);

    int getShareoutMethod(String groupUUID, long cycleNumber);

    /**
     * Returns a boolean for the whole group cycle, as groupCanShareOut does.
     */
    boolean allMembersSharedOut(String groupUUID, long cycleNumber);

    MemberShareOutModel payoutShares(long memberId,String groupUUID, long cycleNumber);

    boolean clearMembersSharedOut(String groupUUID,long cycleNumber,boolean isCancelShareOut);

    boolean deleteShareoutExpense(String groupUUID,long cycleNumber);

    /**
     * The isSimulation flag is passed through to the implementation unchanged.
     */
    boolean deleteShareOutModel(String groupUUID,long cycleNumber,boolean isSimulation);

    /**
     * Unlike the rest of this interface, this takes the group id as a UUID and also needs a
     * meeting id.
     */
    Money getPaidMemberProfit(UUID groupUID, long cycleNumber, long meetingId);
}
