/*
 * Declares recording member contributions (savings, social fund and other funds) per group, cycle
 * and meeting, and reading them back as single records, lists or balances. Balances take a member
 * or the group, a cycle, and a meeting id or date.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public interface ContributionService {

	/**
	 * Takes both id and shareholderId as separate longs; they must not be swapped.
	 */
	boolean saveContribution(long id, String shareholdername, long shareholderId, String selected_group, long cycle_number, long meetingid,
			Money savingssharespurchased, Money socialfundpaid, Money otherfunds);

	/**
	 * Looks up one contribution by its own id.
	 */
	Contribution getContribution(long id);

	Money getCummulativeMemberSavingsBalance(long shareholderId, String groupId, long cycleNumber, long meetingid);

	Money groupCummulativeSavings(long meetingid, String groupId, long cycleNumber);

	Money getMemberSocialFundBalance(long shareholderId, String groupId, long cycleNumber, long date);

	Money getMemberOtherFundBalance(long shareholderId, String groupId, long cycleNumber, long date);

	ArrayList<Contribution> getDepositList(String uuid, long cycleNumber, long meetingId);

	boolean insertSocialFundPayment(long id, String shareholdername, long shareholderId, String selected_group, long cycle_number,
			long meetingid, Money socialfundpaid);

	boolean insertOtherFundPayment(long id, String shareholdername, long shareholderId, String selected_group, long cycle_number, long meetingid,
			Money otherfundpaid);

	/**
	 * Overload of getContribution; this long, String, long, long signature selects one record by
	 * member, group, cycle and meeting.
	 */
	Contribution getContribution(long memberNumber, String groupId, long cycleNumber, long meetingId);

	Contribution getSavingSharesdeposit(long membernumber);


    Money savingsWithdrawn(long shareholderId, String groupId, long cycleNumber, long date);

	Money totalSocialFunds(long meetingid, String groupId, long cycleNumber);

	Money totalOtherFunds(long meetingid, String groupId, long cycleNumber);

	List<Contribution> retrieveAll(UUID uuid, long cycleNumber);

    /**
     * Takes the group as a UUID, while most methods here take a String group id.
     */
    Money getMemberSavingsBalance(long memberNumber, UUID group, long cycleNumber);

	/**
	 * Overload returning a list over a start and end date rather than one meeting.
	 */
	ArrayList<Contribution> getContribution(long memberNumber, String groupId, long cycleNo, long startDate,
			long endDate);
}
