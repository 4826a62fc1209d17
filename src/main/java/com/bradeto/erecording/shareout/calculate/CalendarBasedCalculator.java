/*
 * Final, non-simulated calendar-based share-out. It reuses the shared calculation and the default
 * final group model.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.data.ShareOutData;

import java.util.List;
import java.util.UUID;

public class CalendarBasedCalculator extends CoreCalendarBasedCalculator implements ShareOutCalculator {

    public CalendarBasedCalculator(final UUID groupId, final long cycleId) {
        super(groupId, cycleId);
    }

    @Override
    public List<MemberShareOutModel> calculate(final ShareOutModel shareOutModel, final ShareOutData data, final MemberExitCheck exitCheck) {
        return super.calculate(shareOutModel, data, exitCheck);
    }

    /**
     * Ignores its groupId, cycleId and data parameters; the group and cycle given to the
     * constructor are used instead.
     */
    @Override
    public ShareOutModel createShareOutModel(final UUID groupId, final long cycleId, final ShareOutData shareOutData, final Money socialFundCarriedForward,
                                             final Money socialFundToShareOut) {

        return createDefaultFinalModel(socialFundCarriedForward, socialFundToShareOut);
    }

}
