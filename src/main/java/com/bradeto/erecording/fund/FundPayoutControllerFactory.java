/*
 * Static factory that maps a fund type id to the matching payout controller or list controller. It
 * passes the group, cycle and meeting ids straight through to the chosen constructor.
 */
package com.bradeto.erecording.fund;

import com.bradeto.erecording.activity.FundPayoutActivity;

import java.util.UUID;

public final class FundPayoutControllerFactory {
	/**
	 * The private constructor means this class is used only through its static methods.
	 */
	private  FundPayoutControllerFactory() {
	}
	
	// fundTypeId: 1 = social fund, 2 = other fund
	public static FundPayoutController getController(int fundTypeId, UUID groupUUId, long selectedCycleNumber, long loggedMeetingId) {

		FundPayoutControllerBase controller = null;
		switch (fundTypeId) {

			case FundPayoutActivity.MODE_SOCIAL_FUND:
				controller = new SocialFundPayoutController(groupUUId, selectedCycleNumber, loggedMeetingId);
				break;
			case FundPayoutActivity.MODE_OTHER_FUND:
				controller = new OtherFundPayoutController(groupUUId, selectedCycleNumber, loggedMeetingId);
				break;
			// Any id other than the two FundPayoutActivity modes leaves controller null, and the
			// caller receives that null.
			default:
		}
		
		return controller;
	}
	
	public static FundPayoutListController getListController(int fundTypeId, UUID groupUUId, long selectedCycleNumber, long loggedMeetingId) {

		FundPayoutListController controller = null;
		switch (fundTypeId) {

			case FundPayoutActivity.MODE_SOCIAL_FUND:
				controller = new SocialFundPayoutListController(groupUUId, selectedCycleNumber, loggedMeetingId);
				break;
			case FundPayoutActivity.MODE_OTHER_FUND:
				controller = new OtherFundPayoutListController(groupUUId, selectedCycleNumber, loggedMeetingId);
				break;
			// Same fallback as getController: an unknown id returns null.
			default:
		}
		
		return controller;
	}
}
