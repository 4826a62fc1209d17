/*
 * Contract for listing a group cycle's share withdrawals at a given meeting, either for that
 * meeting alone or cumulatively.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.activity.models.ShareWithdrawalModel;

import java.util.List;
import java.util.UUID;

public interface ShareWithdrawalDataSource {

    List<ShareWithdrawalModel> getShareWithdrawals(UUID groupId, long activeCycle, long meetingID, boolean cummulative);

}
