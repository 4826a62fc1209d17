/*
 * Declares one query for the share withdrawals of a group cycle at a meeting, with an isCumulative
 * flag passed alongside.
 */
package com.bradeto.erecording.service.adapter;

import com.bradeto.erecording.activity.models.ShareWithdrawalModel;

import java.util.List;
import java.util.UUID;

public interface ShareWithdrawalService {

    List<ShareWithdrawalModel> getShareWithdrawals(UUID groupUUID, long cycleNumber, long meetingId,
                                                   boolean isCumulative);
}
