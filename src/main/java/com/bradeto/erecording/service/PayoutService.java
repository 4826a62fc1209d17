/*
 * Declares fund payouts and paybacks per group, cycle and fund type: upsert, deletion, listings
 * and balance totals.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;

import java.util.ArrayList;
import java.util.UUID;

public interface PayoutService {

    /**
     * Deletes by the payout's id and returns a long rather than a boolean.
     */
    long deleteMemberFundsPayment(long selectedId);

    boolean upsertFundsPayout(FundPayoutModel socialFund);

	ArrayList<FundPayoutModel> getMemberWithFundsPayment(String uuid, long cycle, FundType Type);

	FundPayoutModel getPayout(long id);

    boolean fundPayBack(FundPayoutModel fundPayout);

    boolean upsertFundsPayback(FundPayoutModel fundPayout);

	ArrayList<FundPayoutModel> getFundList(String uuid, long cycleNumber,
                                                 long meetingNumber, boolean b, FundType fundType);

    Money getTotalsSocialFundsBalance(String uuid, long cycleNumber, FundType Type, long meetingNumber);

	Money getTotalsFundsWithdrawn(long memberNumber, String uuid, long cycleNumber,
			FundType fundType);

    /**
     * Returns a long rather than a boolean for a member's repayable fund of the given type.
     */
    long hasRepayableFund(long memberNumber, FundType fund, UUID groupUuid, long cycleNumber);
	
	

}
