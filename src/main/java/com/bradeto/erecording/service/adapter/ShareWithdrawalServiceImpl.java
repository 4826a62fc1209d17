/*
 * Implements ShareWithdrawalService by forwarding the call, with all four arguments unchanged, to
 * the injected ShareWithdrawalDataSource.
 */
package com.bradeto.erecording.service.adapter;

import com.google.inject.Inject;
import com.bradeto.erecording.activity.models.ShareWithdrawalModel;
import com.bradeto.erecording.dao.ShareWithdrawalDataSource;

import java.util.List;
import java.util.UUID;

public class ShareWithdrawalServiceImpl implements ShareWithdrawalService {

    /**
     * Set by Guice field injection, so the instance must come from the injector for this field to
     * be non-null.
     */
    @Inject
    private ShareWithdrawalDataSource shareWithdrawalDataSource;

    @Override
    public List<ShareWithdrawalModel> getShareWithdrawals(UUID groupUUID, long cycleNumber, long meetingId,
                                                          boolean isCumulative) {
        return shareWithdrawalDataSource.getShareWithdrawals(groupUUID, cycleNumber, meetingId, isCumulative);
    }

}
