/*
 * Declares storage for group income and expense records. Inserts return a long, and records can be
 * updated, deleted and looked up by id. Lists are read per meeting, and unsold property across all
 * cycles.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Income;

import java.util.List;
import java.util.UUID;

public interface IncomeExpenseDataSource {
    long insert(Income income);

    long insert(Expense expense);

    Money getOtherIncomeEarnedThisMeeting(String groupId, long cycleNumber, long meetingId);

    /**
     * The lists take the group as a UUID, while getOtherIncomeEarnedThisMeeting takes a String.
     */
    List<Income> selectIncomeList(UUID groupId, long cycleNo, long meetingId);

    List<Expense> selectExpenseList(UUID groupId, long cycleNo, long meetingId);

    /**
     * Selects all Expenses across all cycles for property Summary screen
     * @param groupId
     * @return
     */
    List<Expense> selectUnsoldPropertyList(UUID groupId);

    boolean update(Income income);

    boolean update(Expense expense);

    /**
     * Deletes key by row id alone, with no group.
     */
    boolean deleteIncome(long id);

    boolean deleteExpense(long id);

    Income selectIncome(long id);

    Expense selectExpense(long id);
}
