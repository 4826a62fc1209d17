/*
 * Delegates fund payout and payback operations to the funds payout data source, one call per
 * method, with arguments passed unchanged. Payouts are recorded through upsertFundsPayout and
 * paybacks through upsertFundsPayback or fundPayBack. The query methods return payout lists,
 * single payout records, a repayable-fund result and money totals per member or per fund type.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.FundsPayoutDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.service.PayoutService;

import java.util.ArrayList;
import java.util.UUID;

public class FundsPayoutsImpl implements PayoutService {
	/**
	 * Injected by Guice; the only collaborator, and every method in this class calls it.
	 */
	@Inject
	private FundsPayoutDataSource fpDataSource;

	@Override
	public boolean upsertFundsPayout(FundPayoutModel fundPayout) {

		return fpDataSource.upsertFundsPayout(fundPayout);
	}

	@Override
	public ArrayList<FundPayoutModel> getMemberWithFundsPayment(String groupId, long cycle, FundType fundType) {
		// The member list comes from the data source's getPaymentList, filtered by group, cycle
		// and fund type.
		return fpDataSource.getPaymentList(groupId, cycle, fundType);
	}

	@Override
	public ArrayList<FundPayoutModel> getFundList(String groupUUID,
			long cycleNumber, long meetingId, boolean checkPayable, FundType type) {

		return fpDataSource.getFundList(groupUUID, cycleNumber, meetingId,
				checkPayable, type);
	}

	@Override
	public long deleteMemberFundsPayment(long id) {
		return fpDataSource.deletePayment(id);
	}

	@Override
	public FundPayoutModel getPayout(long id) {
		return fpDataSource.getPayout(id);
	}

	@Override
	public boolean upsertFundsPayback(FundPayoutModel fundPayout) {
		return fpDataSource.upsertFundsPayback(fundPayout);
	}

	@Override
	public long hasRepayableFund(long memberNumber, FundType fund, UUID groupUUID, long cycleNumber) {
		return fpDataSource.hasRepayableFund(memberNumber, fund, groupUUID, cycleNumber);
	}

	@Override
	public Money getTotalsFundsWithdrawn(long memberNumber, String groupId,
			long cycleNumber, FundType fund) {
		return fpDataSource.getTotalsFundsWithdrawn(memberNumber, groupId,
				cycleNumber, fund);
	}

	@Override
	public Money getTotalsSocialFundsBalance(String groupUUID,
			long cycleNumber, FundType fundType, long meetingId) {
		return fpDataSource.getTotalsSocialFundsBalance(groupUUID, cycleNumber,
				fundType, meetingId);
	}

	/**
	 * Calls the data source's fundsPayment, a different call from the one upsertFundsPayback uses.
	 */
	@Override
	public boolean fundPayBack(FundPayoutModel fundPayout) {
		return fpDataSource.fundsPayment(fundPayout);
	}
}
