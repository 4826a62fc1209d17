/*
 * Builds share-out meeting data from a DataLoader and reads a meeting's active financial
 * statement. getShareOutData passes null as the second argument to ShareOutMeetingData.create.
 * profit converts the group UUID to a string for the statement lookup and returns a new Money from
 * Money.create().
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.shareout.data.DataLoader;
import com.bradeto.erecording.shareout.data.ShareOutMeetingData;

import java.util.UUID;

public class ProfitCalculatorImpl {
	private ContributionService contributionService;
	private FinancialService financialService;
	private WithdrawalService withdrawalService;

	public ShareOutMeetingData getShareOutData(DataLoader dataLoader) {
		ShareOutMeetingData data = ShareOutMeetingData
				.create(dataLoader, null);
		return data;
	}

	public Money profit(UUID groupId, long cycleNumber, long meetingId) {
		financialService.getActiveMeetingStatement(groupId.toString(),
				cycleNumber, meetingId);

		return Money.create();
	}

}
