/*
 * Serves the other-fund payout list. Totals and available funds come from the cycle and meeting
 * statements that the base class loads once. The payable and non-payable lists are queried from
 * PayoutService each time they are requested. The headers and back navigation are fixed to the
 * other-fund string resources and the other-fund dashboard activity.
 */
package com.bradeto.erecording.fund;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.OtherFundDashBoardActivity;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.service.PayoutService;

import java.util.List;
import java.util.UUID;

public class OtherFundPayoutListController extends FundPayoutListControllerBase implements FundPayoutListController {

    /**
     * Obtained from GuiceInjector in the constructor, after the base class has already loaded its
     * statements.
     */
    private PayoutService payoutService;

    /**
     * The base class keeps its copies of these ids private with no getters, so they are stored
     * again here for the PayoutService queries.
     */
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;

    public OtherFundPayoutListController(UUID groupUUID, long cycleNumber, long meetingId) {
        super(groupUUID, cycleNumber, meetingId);

        this.payoutService = GuiceInjector.getInstance(PayoutService.class);

        this.groupUUID = groupUUID;
        this.cycleNumber = cycleNumber;
        this.meetingId = meetingId;
    }

    @Override
    public Money getTotalPayoutForCycle() {
        return getFinancialCycleStatement().getOtherFundsPaidOut();
    }

    @Override
    public Money getTotalPayoutForMeeting() {
        return getFinancialMeetingStatement().getOtherFundsPaidOut();
    }

    @Override
    public Money getAvailableFunds() {
        return getFinancialMeetingStatement().getAvailableOtherFunds();
    }

    @Override
    public List<FundPayoutModel> getPayableFund() {
        // getPayableFund passes true and getNonPayableFund passes false as the fourth argument.
        // Unlike the totals, the list is fetched from the service on every call.
        return payoutService.getFundList(groupUUID.toString(), cycleNumber, meetingId, true, FundType.OtherFund);
    }

    @Override
    public List<FundPayoutModel> getNonPayableFund() {
        return payoutService.getFundList(groupUUID.toString(), cycleNumber, meetingId, false, FundType.OtherFund);
    }

    @Override
    public int getPayableSectionHeader() {
        return R.string.repayable_other_funds;
    }

    @Override
    public int getNonPayableSectionHeader() {
        return R.string.non_repayable_other_funds;
    }

    @Override
    public Class<?> getBackNavigationClass() {
        return OtherFundDashBoardActivity.class;
    }
}
