/*
 * Payout controller for other funds. It reports available funds from the meeting statement that
 * the base class constructor loads once.
 */
package com.bradeto.erecording.fund;

import com.bradeto.erecording.math.Money;

import java.util.UUID;

public class OtherFundPayoutController extends FundPayoutControllerBase implements FundPayoutController{

	public OtherFundPayoutController(UUID groupUUID, long cycleNumber,
			long meetingId) {
		super(groupUUID, cycleNumber, meetingId);

	}

    @Override
    public Money getAvailableFunds() {
        return getMeetingStatement().getAvailableOtherFunds();
    }
}
