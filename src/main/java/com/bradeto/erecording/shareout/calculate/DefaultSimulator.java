/*
 * Runs the shared calculation in normal mode to preview a share-out. Its starting loan fund is the
 * available loan fund plus the outstanding loans and outstanding fines from the data loader. The
 * model is marked as a simulation.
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

public class DefaultSimulator extends CoreDefaultCalculator implements ShareOutCalculator {

    private final DataLoader dataLoader;

    public DefaultSimulator(UUID groupId, long cycleId, DataLoader dataLoader) {
        super(groupId, cycleId);
        this.dataLoader = dataLoader;
    }

    @Override
    public List<MemberShareOutModel> calculate(ShareOutModel shareOutModel, ShareOutData shareOutData, MemberExitCheck memberExitCheck) {
        // Normal mode, with 0 passed as the meeting id, so the social-fund split and the rounding
        // distribution both apply.
        return super.calculate(shareOutModel, shareOutData, memberExitCheck, false, 0);
    }

    @Override
    public ShareOutModel createShareOutModel(UUID groupId, long cycleId, ShareOutData shareOutData, Money socialFundCarriedForward, Money socialFundToShareOut) {
        Money totalLoanFund = getFinancialStatement().getAvailableLoanFund();
        totalLoanFund = totalLoanFund.add(dataLoader.getOutstandingLoan());
        totalLoanFund = totalLoanFund.add(dataLoader.getFinesOutstanding());

        ShareOutModel shareOutModel = createDefaultModel(totalLoanFund);

        // The social-fund arguments are ignored; both amounts start at zero, so the equal
        // per-member social-fund split divides zero.
        shareOutModel.setSocialFundToShareout(Money.create());
        shareOutModel.setSocialFundCarriedForward(Money.create());
        shareOutModel.setSimulation(true);

        return shareOutModel;
    }
}
