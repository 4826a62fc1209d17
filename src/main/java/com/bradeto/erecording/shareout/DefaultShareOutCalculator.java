/*
 * Provides the final, non-simulated proportional share-out by reusing the shared logic in
 * CoreDefaultCalculator. calculate passes false and 0 as the extra base-class arguments.
 * createShareOutModel builds the base final model from the two social-fund amounts and marks it as
 * not a simulation.
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.shareout.calculate.CoreDefaultCalculator;
import com.bradeto.erecording.shareout.data.ShareOutData;

import java.util.List;
import java.util.UUID;

public class DefaultShareOutCalculator extends CoreDefaultCalculator implements ShareOutCalculator {

    public DefaultShareOutCalculator(UUID groupId, long cycleId) {
        super(groupId, cycleId);
    }

    @Override
    public List<MemberShareOutModel> calculate(ShareOutModel shareOutModel, ShareOutData data, MemberExitCheck exitCheck) {
        return super.calculate(shareOutModel, data, exitCheck, false, 0);
    }

    @Override
    public ShareOutModel createShareOutModel(UUID groupId, long cycleId, ShareOutData shareOutData,
            Money socialFundCarriedForward, Money socialFundToShareOut) {
        ShareOutModel model = createDefaultFinalModel(socialFundCarriedForward, socialFundToShareOut);
        // Setting this to false marks the model as final, unlike the simulator classes the factory
        // returns when simulation is requested.
        model.setSimulation(false);
        return model;
    }
}
