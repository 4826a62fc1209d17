/*
 * Lists members' contributions for the loan fund, reusing the shared contribution screen with
 * fundType set to LoanFund. The title defaults to savings and switches to shares for share-based
 * groups. It shows the meeting's total savings and sets LoanFundDashBoardActivity as the return
 * destination.
 */
package com.bradeto.erecording.activity;

import android.view.View;

import com.bradeto.erecording.R;
import com.bradeto.erecording.model.FundType;

public class LoanFundMemberListActivity  extends  MembersContributionBaseActivity{
	
	@Override
	public void initialize() {
		super.initialize();
		this.setActionBarTitle(R.string.savings_headerTxt);		
		if(groupService.isShareBased(this.getGroupUUID().toString(), this.getActiveCycleNumber()))
		{
			// This replaces the savings title set just above.
			this.setActionBarTitle(R.string.share_headerTxt);
		}
		this.mettingCummulativeSavingsBar.setText(this.financialMeetingStatement.getTotalSavings().toString());
		this.mettingCummulativeSavingsBarLabel.setText(this.getString(R.string.meeting_savings1));		
		this.totalCummulativeSavingsBar.setVisibility(View.GONE);
		this.totalCummulativeSavingsBarLabel.setVisibility(View.GONE);
		context=this;
		goBackClazz=LoanFundDashBoardActivity.class;
	}

	@Override
	public FundType fundType() {
		return FundType.LoanFund;
	}
	
}
