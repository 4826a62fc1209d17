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
	boolean deleteIncome(long l, UUID selectedUuid);
	boolean deleteExpense(long l, UUID selectedUuid);

	/**
	 * Get the income earned from insterest and other incomes
	 *
	 * @param cycleNo - Current Cycle number
	 * @param groupId - Current Group ID
	 * @param cycleNumber - Current Meeting Number
	 */
	Money getOtherIncomeEarnedThisMeeting(String groupId, long cycleNo,
			long cycleNumber);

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
