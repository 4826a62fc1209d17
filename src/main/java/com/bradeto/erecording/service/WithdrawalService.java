/*
 * Declares the savings-withdrawal records of a group: per-meeting and cumulative lists, per-member
 * lookups and totals, and save, update, delete and fetch of a single withdrawal by id.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.WithdrawalModel;

import java.util.ArrayList;

public interface WithdrawalService {

    /**
     * Both list queries return the concrete ArrayList type, so callers can rely on it.
     */
    ArrayList<WithdrawalModel> membersSavingsWithDrawalList(String groupUUID, long cycleNumber, long meetingId);

    ArrayList<WithdrawalModel> membersCummulativeSavingsWithdrawal(String groupUUID, long cycleNumber, long meetingId);

    WithdrawalModel memberMeetingSavingsWithdrawal(long memberID, String groupUUID, long cycleNumber, long meetingId);

    /**
     * The balance and amount are both Money. The withdrawalDate is a long.
     */
    boolean saveSavingsWithDrawal(String memberName,long memberNumber,Money balance,long withdrawalDate ,Money amount,String groupId,
                                  long cycleNumber,long meetingId);

    /**
     * Update takes a whole WithdrawalModel, while delete and fetch take only the withdrawal id.
     */
    boolean updateSavingsWithDrawal(WithdrawalModel withdrawalModel);

    boolean deleteSavingsWithDrawal(long withDrawalId);

    /**
     * The member total comes back as a double, while the other amounts in this interface are
     * Money.
     */
    double memberTotalSavingsWithdrawal(long memberID, String groupUUID, long cycleNumber);

    WithdrawalModel getWithdrawal(long withdrawalId);

}
