/*
 * Contract for members' savings withdrawals: save, update, delete and select by withdrawal id,
 * plus lookups by member, group id string, cycle and meeting.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.WithdrawalModel;

import java.util.ArrayList;

public interface WithdrawalDataSource {

    boolean deleteSavingsWithDrawal(long wId);

    boolean saveSavingsWithDrawal(String memberName, long memberNumber, Money amount, long date, Money amountWithdrawn);

    ArrayList<WithdrawalModel> findAllSavingsWithdrawal(String groupId, long cycleNumber, long meetingId, boolean cummulative);

    /**
     * Returns the total as a plain double, while amounts elsewhere in this contract are Money.
     */
    double memberTotalSavingsWithdrawal(long memberNumber, String activeGroupId, long cycleNumber);

    WithdrawalModel select(long wId);

    WithdrawalModel memberMeetingSavingsWithdrawal(long memberNumber, String activeGroupId, long cycleNumber, long aimsMeetingNumber);

    boolean updateSavingsWithDrawal(WithdrawalModel model);
}
