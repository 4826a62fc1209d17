package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public interface ContributionService {

	/**
	 * Takes both cycelNo and cycleNumber as separate longs; they must not be swapped.
	 */
	boolean saveContribution(long cycelNo, String groupId, long cycleNumber, String mno, long receiptNo, long id2,
			Money mSavings, Money mSocialFund, Money mOtherFund);

	/**
	 * Single-id lookup; another overload takes cycle, group and member arguments instead.
	 */
	Contribution getContribution(long id);

	Money getCummulativeMemberSavingsBalance(long cycelNo, String groupId, long cycleNumber, long id2);

	Money groupCummulativeSavings(long cycelNo, String groupId, long cycleNumber);

	Money getMemberSocialFundBalance(long cycelNo, String groupId, long cycleNumber, long id2);

	Money getMemberOtherFundBalance(long cycelNo, String groupId, long cycleNumber, long id2);

	ArrayList<Contribution> getDepositList(String uuid, long cycleNumber, long cycelNo);

	boolean insertSocialFundPayment(long cycelNo, String groupId, long cycleNumber, String mNo, long receiptNo,
			long date, Money amount);

	boolean insertOtherFundPayment(long cycelNo, String groupId, long cycleNumber, String mNo, long receiptNo, long date,
			Money amount);

	Contribution getContribution(long cycelNo, String groupId, long cycleNumber, long id2);

	Contribution getSavingSharesdeposit(long id2);


    Money savingsWithdrawn(long cycelNo, String groupId, long cycleNumber, long id2);

	Money totalSocialFunds(long cycelNo, String groupId, long cycleNumber);

	Money totalOtherFunds(long cycelNo, String groupId, long cycleNumber);

	/**
	 * Unlike most methods here, takes the group as a UUID.
	 */
	List<Contribution> retrieveAll(UUID uuid, long cycleNumber);

    /**
     * Argument order is member number, then group, then cycle.
     */
    Money getMemberSavingsBalance(long memberNumber, UUID group, long cycleNumber);

	/**
	 * Returns a list, unlike the same-named overloads that return a single Contribution.
	 */
	ArrayList<Contribution> getContribution(long cycleNumber, String groupId, long cycleNo, long memberNo,
			long transactionType);
}
