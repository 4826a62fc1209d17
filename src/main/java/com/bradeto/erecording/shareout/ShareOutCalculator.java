/*
 * Declares the share-out calculator contract: one method builds a ShareOutModel from a group
 * cycle, its data and two social-fund amounts, and the other computes per-member share-out models
 * from such a model, the data and an exit check.
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.shareout.data.ShareOutData;

import java.util.List;
import java.util.UUID;

public interface ShareOutCalculator {
    public List<MemberShareOutModel> calculate(ShareOutModel shareOutModel, ShareOutData data, MemberExitCheck exitCheck);
    
    public ShareOutModel createShareOutModel(UUID groupId, long cycleId, ShareOutData shareOutData, 
            Money socialFundCarriedForward, Money socialFundToShareOut);
}
