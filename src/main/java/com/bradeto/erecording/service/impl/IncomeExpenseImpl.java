/*
 * Keeps incomes and expenses in step with the ledger transactions that mirror them. Each record is
 * stored by the income-expense data source and has a related transaction of type INCOME or
 * EXPENSE, linked by the record's id and written through the financial service. Inserts store the
 * record first so its new id can serve as the related id. Updates find or create the transaction
 * before writing both, and deletes remove the transaction before the record. Each operation
 * attempts both writes and returns false if either one fails, with no rollback of the other.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.IncomeExpenseDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Income;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionFactory;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.IncomeExpenseService;

import java.util.List;
import java.util.UUID;

public class IncomeExpenseImpl implements IncomeExpenseService
{
	private static final String TAG = IncomeExpenseImpl.class.getName();

	/**
	 * Injected by Guice; stores the income and expense records themselves.
	 */
	@Inject
	private IncomeExpenseDataSource incomeExpenseDataSource;

	/**
	 * Injected by Guice; looks up, upserts and deletes the transactions related to those records.
	 */
	@Inject
	private FinancialService financialService;

	@Override
	public boolean update(Income income)
	{
		boolean success = true;
		// The lookup uses the income's id and cycle number with meetingId -1. getRelatedOrNull
		// returns null unless exactly one transaction matches, so zero matches or several matches
		// both lead to a new transaction being built.
		Transaction transaction = financialService.getRelatedOrNull(
				income.getId(), income.getGroupID(), income.getCycleNumber(),
				-1, TransactionType.INCOME);
		if (transaction == null)
		{
			// The new transaction is built from the income's amount, description, date, group,
			// cycle and meeting, with the income's id as the related id.
			transaction = TransactionFactory.createForIncomeExpense(
					income.getAmount(), income.getDescription(),
					TransactionType.INCOME, income.getDate(),
					income.getGroupID(), income.getCycleNumber(),
					income.getMeetingId(), income.getId());
		}
		else
		{
			// Only amount, description and date are refreshed; the group, cycle, meeting and link
			// already held by the transaction are kept.
			transaction.setAmount(income.getAmount());
			transaction.setDescription(income.getDescription());
			transaction.setDate(income.getDate());
		}

		// Both writes run even if the first one fails, so success becomes false on either failure
		// and nothing is undone.
		if (!financialService.upsertTransaction(transaction))
		{
			success = false;
		}
		if (!incomeExpenseDataSource.update(income))
		{
			success = false;
		}
		return success;
	}

	@Override
	public boolean update(Expense expense)
	{
		boolean success = true;
		// Same flow as update(Income), using the EXPENSE type.
		Transaction transaction = financialService.getRelatedOrNull(
				expense.getId(), expense.getGroupID(),
				expense.getCycleNumber(), -1, TransactionType.EXPENSE);
		if (transaction == null)
		{
			transaction = TransactionFactory.createForIncomeExpense(
					expense.getAmount(), expense.getDescription(),
					TransactionType.EXPENSE, expense.getDate(),
					expense.getGroupID(), expense.getCycleNumber(),
					expense.getMeetingId(), expense.getId());
		}
		else
		{
			transaction.setAmount(expense.getAmount());
			transaction.setDescription(expense.getDescription());
			transaction.setDate(expense.getDate());
		}
		if (!financialService.upsertTransaction(transaction))
		{
			success = false;
		}
		if (!incomeExpenseDataSource.update(expense))
		{
			success = false;
		}
		return success;
	}

	@Override
	public boolean deleteIncome(long id, UUID group)
	{
		boolean success = true;

		// Both cycle and meeting are passed as -1 here, whereas update passes the record's cycle
		// number.
		Transaction transaction = financialService.getRelatedOrNull(id,
				group.toString(), -1, -1, TransactionType.INCOME);
		// Finding no transaction is not a failure; only a failed delete of a transaction that was
		// found sets success to false. The record delete below runs either way.
		if (transaction != null
				&& !financialService.deleteTransaction(transaction.getId(),
						group.toString()))
		{
			success = false;
		}
		if (!incomeExpenseDataSource.deleteIncome(id))
		{
			success = false;
		}
		return success;
	}

	@Override
	public boolean deleteExpense(long id, UUID group)
	{
		boolean success = true;

		// Same sequence as deleteIncome, using the EXPENSE type.
		Transaction transaction = financialService.getRelatedOrNull(id,
				group.toString(), -1, -1, TransactionType.EXPENSE);

		if (transaction != null
				&& !financialService.deleteTransaction(transaction.getId(),
						group.toString()))
		{
			success = false;
		}
		if (!incomeExpenseDataSource.deleteExpense(id))
		{
			success = false;
		}
		return success;
	}

	@Override
	public boolean insert(Income income)
	{
		boolean success = true;
		// The record is stored first because its generated id becomes the transaction's related
		// id.
		long id = incomeExpenseDataSource.insert(income);

		if (id > 0)
		{
			// Writing the id back onto the caller's Income lets later update or delete calls find
			// the related transaction by that id.
			income.setId(id);

			Transaction transaction = TransactionFactory
					.createForIncomeExpense(income.getAmount(),
							income.getDescription(), TransactionType.INCOME,
							income.getDate(), income.getGroupID(),
							income.getCycleNumber(), income.getMeetingId(),
							income.getId());

			// If this fails, the stored income is left without a transaction and the method
			// returns false.
			if (!financialService.upsertTransaction(transaction))
			{
				success = false;
			}
		}
		else
		{
			// No transaction is attempted when the insert returned an id of 0 or less.
			success = false;
		}
		return success;
	}

	@Override
	public boolean insert(Expense expense)
	{
		boolean success = true;
		long id = incomeExpenseDataSource.insert(expense);

		if (id > 0)
		{
			expense.setId(id);

			// Same flow as insert(Income), using the EXPENSE type.
			Transaction transaction = TransactionFactory.createForIncomeExpense(
					expense.getAmount(), expense.getDescription(),
					TransactionType.EXPENSE, expense.getDate(),
					expense.getGroupID(), expense.getCycleNumber(),
					expense.getMeetingId(), expense.getId());

			if (!financialService.upsertTransaction(transaction))
			{
				success = false;
			}
		}
		else
		{
			success = false;
		}
		return success;
	}

	@Override
	public Income selectIncome(long id)
	{

		return incomeExpenseDataSource.selectIncome(id);
	}

	@Override
	public Expense selectExpense(long id)
	{

		return incomeExpenseDataSource.selectExpense(id);
	}

	@Override
	public List<Income> selectIncomeList(UUID groupUUID, long cycleNumber,
			long meetingId)
	{

		return incomeExpenseDataSource.selectIncomeList(groupUUID, cycleNumber,
				meetingId);
	}

	@Override
	public List<Expense> selectExpenseList(UUID groupUUID, long cycleNumber,
			long meetingId)
	{

		return incomeExpenseDataSource.selectExpenseList(groupUUID,
				cycleNumber, meetingId);
	}

	@Override
	public List<Expense> selectUnsoldPropertyList(UUID groupUUID)
	{

		return incomeExpenseDataSource.selectUnsoldPropertyList(groupUUID);
	}

	@Override
	public Money getOtherIncomeEarnedThisMeeting(String groupUUID,
			long cycleNumber, long meetingId)
	{
		// Returns the data source's total of other income earned in one meeting of the given
		// cycle.
		return incomeExpenseDataSource.getOtherIncomeEarnedThisMeeting(
				groupUUID, cycleNumber, meetingId);
	}
}
