/*
 * Lists members for social fund contributions, on top of MembersContributionBaseActivity. After
 * the base setup it shows the meeting's social fund contribution total in the top bar row, hides
 * the cycle row and sends back navigation to the social fund dashboard. fundType tells the base
 * class which fund it is working on.
 */
package com.bradeto.erecording.activity;

import android.view.View;

import com.bradeto.erecording.R;
import com.bradeto.erecording.model.FundType;

/**
 * @name SocialFundMemberListActivity
 * 
 * The Class SocialFundMemberListActivity is the member list
 * activity for social fund contributions. 
 * 
 * 
 */
public class SocialFundMemberListActivity extends MembersContributionBaseActivity {

	@Override
	public void initialize() {

        super.initialize();

		setActionBarTitle(R.string.social_fund_contrtxt);

		// This uses the meeting statement inherited from the base class, which super.initialize
		// sets up first.
		mettingCummulativeSavingsBar.setText(financialMeetingStatement.getSocialFundsContribution().toString());

		mettingCummulativeSavingsBarLabel
				.setText(getString(R.string.meeting_social_fund1));

		totalCummulativeSavingsBar.setVisibility(View.GONE);
		totalCummulativeSavingsBarLabel.setVisibility(View.GONE);		
		context = this;
		goBackClazz = SocialFundDashBoardActivity.class;	
	}

	@Override
	public FundType fundType() {

		return FundType.SocialFund;
	}
}
