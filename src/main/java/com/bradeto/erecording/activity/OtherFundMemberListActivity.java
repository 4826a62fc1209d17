/*
 * Specialises the shared member-contribution screen for the other fund: after the base setup, it
 * shows the meeting's other-fund contribution in the top bar, hides the total row and sets the
 * other-fund dashboard as the return screen.
 */
package com.bradeto.erecording.activity;

import com.bradeto.erecording.R;
import com.bradeto.erecording.model.FundType;

public class OtherFundMemberListActivity extends
		MembersContributionBaseActivity {

	@Override
	public FundType fundType() {
		return FundType.OtherFund;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		setActionBarTitle(R.string.other_fund_contrtxt);
		mettingCummulativeSavingsBar.setText(financialMeetingStatement.getOtherFundsContribution().toString());
		mettingCummulativeSavingsBarLabel.setText(getString(R.string.meeting_other_funds1));
		// 8 is View.GONE, so both total-row views stop taking layout space.
		totalCummulativeSavingsBar.setVisibility(8);
		totalCummulativeSavingsBarLabel.setVisibility(8);	
		context = this;
		goBackClazz = OtherFundDashBoardActivity.class;
	}
}
