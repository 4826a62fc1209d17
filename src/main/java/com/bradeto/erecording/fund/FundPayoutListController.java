/*
 * Contract for a fund payout list screen: payout totals, available funds, payable and non-payable
 * lists, their section header string ids and the back-navigation activity.
 */
package com.bradeto.erecording.fund;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;

import java.util.List;

public interface FundPayoutListController {
    public Money getTotalPayoutForMeeting();
    public Money getTotalPayoutForCycle();
	
	public Money getAvailableFunds();
	
	public List<FundPayoutModel> getPayableFund();
	
	public List<FundPayoutModel> getNonPayableFund();

    public int getPayableSectionHeader();

    public int getNonPayableSectionHeader();

    public Class<?> getBackNavigationClass();

}
