package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Income;

import java.util.List;
import java.util.UUID;

public interface IncomeExpenseService {
	
	boolean update(Income income);
	boolean insert(Income income);
	boolean insert(Expense expense);
	boolean update(Expense expense);
	/**
	 * Deletes take the record id and the group UUID.
	 */
	boolean deleteIncome(long l, UUID group);
	boolean deleteExpense(long l, UUID group);

	/**
	 * Get the income earned from insterest and other incomes
	 *
	 * @param groupId - Current Group ID
	 * @param cycleNo - Current Cycle number
	 * @param meetingId - Current Meeting ID
	 */
	Money getOtherIncomeEarnedThisMeeting(String groupId, long cycleNo,
			long meetingId);

	Income selectIncome(long selectedId);

	/**
	 * List queries are scoped by group, cycle and meeting number.
	 */
	List<Income> selectIncomeList(UUID uuid, long cycleNumber, long meetingNo);

	/**
	 * Unsold property lookup is by group only, with no cycle or meeting.
	 */
	List<Expense> selectUnsoldPropertyList(UUID uuid);

	Expense selectExpense(long selectedId);

	List<Expense> selectExpenseList(UUID uuid, long cycleNumber, long meetingNo);

}
