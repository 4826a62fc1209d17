/*
 * Implements the withdrawal service by handing each call to the injected WithdrawalDataSource and
 * returning its result, so saving, updating, deleting and querying all happen in that data source.
 * The two list methods use the same data-source lookup and differ only in the boolean flag they
 * pass last.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.WithdrawalDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.WithdrawalModel;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.WithdrawalService;

import java.util.ArrayList;

public class WithdrawalImpl implements WithdrawalService {

	@Inject
	FinancialService financialService;

	@Inject
	WithdrawalDataSource wDataSource;

	@Override
	public boolean saveSavingsWithDrawal(String memberName, long memberNumber, Money cummulative,
			long withdrawalDate, Money amount, String groupId, long cycleNumber, long meetingId) {

		// The result follows the data source's boolean: it stays true unless the save reports
		// failure.
		boolean succes = true;

		if(!wDataSource.saveSavingsWithDrawal(memberName,memberNumber,
							cummulative,withdrawalDate,amount)){
			succes = false;
		}

		return succes;

	}

	@Override
	public boolean updateSavingsWithDrawal(WithdrawalModel model) {

		return  wDataSource.updateSavingsWithDrawal(model);
	}


	@Override
	public ArrayList<WithdrawalModel> membersSavingsWithDrawalList(String groupId,long cycleNumber, long meetingId) {

		// Passes false as the last flag, while the cumulative variant below passes true to the
		// same lookup.
		return wDataSource.findAllSavingsWithdrawal(groupId,cycleNumber,meetingId,false);
	}

	@Override
	public ArrayList<WithdrawalModel> membersCummulativeSavingsWithdrawal(String groupId, long cycleNumber,
			long meetingId) {

		// Same lookup as the per-meeting list, but with the flag set to true.
		return wDataSource.findAllSavingsWithdrawal(groupId,cycleNumber,meetingId,true);
	}

	@Override
	public boolean deleteSavingsWithDrawal(long id) {

		return wDataSource.deleteSavingsWithDrawal(id);
	}

	@Override
	public WithdrawalModel memberMeetingSavingsWithdrawal(long memberNumber,String groupId,long cycleNumber,
			long meetingId) {
		return wDataSource.memberMeetingSavingsWithdrawal(memberNumber,groupId,cycleNumber,meetingId);
	}

	@Override
	public WithdrawalModel getWithdrawal(long id) {
		return wDataSource.select(id);
	}

	@Override
	public double memberTotalSavingsWithdrawal(long memberNumber, String groupId, long cycleNumber) {
		// Returns a double, not Money, exactly as the data source gives it.
		return wDataSource.memberTotalSavingsWithdrawal(memberNumber,groupId,cycleNumber);
	}

}
