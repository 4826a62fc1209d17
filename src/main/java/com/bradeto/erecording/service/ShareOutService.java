package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.model.ShareOutResult;

import java.util.List;
import java.util.UUID;

/**
 * Group ids are passed as strings here, except in getPaidMemberProfit, which takes a UUID.
 */
public interface ShareOutService {

    ShareOutModel getShareOutModel(String groupUUID, long cycleNumber);

    ShareOutResult finalizeShareOut(String groupUUID, long cycleNumber);

    /**
     * The amounts entered by the user are passed in together with the deficiency flag.
     */
    ShareOutModel performShareOut(String groupUUID, long cycleNumber, boolean covertDeficiencies, Money enteredCash, Money enteredLoanFunds);

    List<MemberShareOutModel> getAllMemberShareOutModels(String groupUUID, long cycleNumber, boolean loansCovered);

    MemberShareOutModel getByMember(long memberID, String groupUUID, long cycleNumber, boolean loansCovered);

    boolean groupCanShareOut(String groupUUID, long cycleNumber);

    Money getTotalLoanFunds(String groupUUID, long cycleNumber);

    Money getTotalCash(String groupUUID, long cycleNumber);

    List<MemberShareOutModel> getFullShareOut(String groupUUID, long cycleNumber, boolean byLoansCovered, boolean isFreshShareOut);

    int getShareoutMethod(String groupUUID, long cycleNumber);

    boolean allMembersSharedOut(String groupUUID, long cycleNumber);

    MemberShareOutModel payoutShares(long memberId,String groupUUID, long cycleNumber);

    boolean clearMembersSharedOut(String groupUUID,long cycleNumber,boolean isCancelShareOut);

    boolean deleteShareoutExpense(String groupUUID,long cycleNumber);

    /**
     * The forSync flag is passed through to the implementation unchanged.
     */
    boolean deleteShareOutModel(String groupUUID,long cycleNumber,boolean forSync);

    Money getPaidMemberProfit(UUID groupUID, long cycleNumber, long memberId);
}
