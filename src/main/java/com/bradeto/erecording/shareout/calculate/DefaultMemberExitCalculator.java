/*
 * Runs the shared calculation in member-exit mode for one meeting, whose id is fixed at
 * construction. Its share-out model starts from the financial statement's available loan fund plus
 * the outstanding loan principal from the data loader. The model shares out and carries forward no
 * social fund, and its simulation flag is off.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.data.DataLoader;
import com.bradeto.erecording.shareout.data.ShareOutData;

import java.util.List;
import java.util.UUID;

public class DefaultMemberExitCalculator extends CoreDefaultCalculator implements ShareOutCalculator {

    private final long currentMeetingId;
    private final DataLoader dataLoader;

    public DefaultMemberExitCalculator(UUID groupId, long cycleId, long currentMeetingId, DataLoader dataLoader) {
        super(groupId, cycleId);
        this.currentMeetingId = currentMeetingId;
        this.dataLoader = dataLoader;
    }

    @Override
    public List<MemberShareOutModel> calculate(ShareOutModel shareOutModel, ShareOutData shareOutData, MemberExitCheck memberExitCheck) {
        // Selects exit mode, so the contributions made at currentMeetingId are added back to each
        // payout unscaled.
        return super.calculate(shareOutModel, shareOutData, memberExitCheck, true, currentMeetingId);
    }

    @Override
    public ShareOutModel createShareOutModel(UUID groupId, long cycleId, ShareOutData shareOutData, Money socialFundCarriedForward, Money socialFundToShareOut) {
        Money totalLoanFund = getFinancialStatement().getAvailableLoanFund();
        totalLoanFund = totalLoanFund.add(dataLoader.getOutstandingLoanPrincipal());

        ShareOutModel shareOutModel = createDefaultModel(totalLoanFund);

        // Both social-fund amounts are zero whatever the arguments say, so exit payouts carry no
        // social-fund share.
        shareOutModel.setSocialFundToShareout(Money.create());
        shareOutModel.setSocialFundCarriedForward(Money.create());
        shareOutModel.setSimulation(false);

        return shareOutModel;
    }
}
