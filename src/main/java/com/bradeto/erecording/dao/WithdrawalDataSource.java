package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.WithdrawalModel;

import java.util.ArrayList;

public interface WithdrawalDataSource {

    boolean deleteSavingsWithDrawal(long wId);

    /**
     * Amounts are passed as Money, but memberTotalSavingsWithdrawal below returns a plain double.
     */
    boolean saveSavingsWithDrawal(String groupId, long meetingId, Money amount, long id, Money totalWithdrawal);

    ArrayList<WithdrawalModel> findAllSavingsWithdrawal(String groupId, long meetingId, long cycleNumber, boolean isActive);

    /**
     * Returns a double, not Money, so callers that mix it with Money amounts must convert it.
     */
    double memberTotalSavingsWithdrawal(long mId, String activeGroupId, long cycleNumber);

    WithdrawalModel select(long wId);

    WithdrawalModel memberMeetingSavingsWithdrawal(long mId, String activeGroupId, long cycleNumber, long aimsMeetingNumber);

    boolean updateSavingsWithDrawal(WithdrawalModel model);
}
