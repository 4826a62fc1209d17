/*
 * Declares transaction storage for a group and the statements built from it: upsert, lookup,
 * deletion, related-transaction queries, member fine reports and cycle or meeting statements.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;

import java.util.ArrayList;

public interface FinancialService {

	boolean upsertTransaction(Transaction transaction);

	Transaction getTransaction(long id, String groupId);

	/**
	 * Singular lookup that may return null, while getRelatedTransactions returns every match for
	 * the same keys.
	 */
	Transaction getRelatedOrNull(long relatedId, String groupId, long cycleNumber, long meetingId, TransactionType type);

	ArrayList<Transaction> getRelatedTransactions(long relatedId, String groupId, long cycleNumber, long meetingId, TransactionType type);

	ArrayList<MemberFine> memberFinesReport(long memberNumber, String uuid, long cycleNumber, long meetingid);

	/**
	 * The varargs fine types filter the report; zero or more may be passed.
	 */
	ArrayList<MemberFine> getMemberFinesReportByDate(long memberNumber, String uuid, long cycleNumber, long startDate, long endDate, TransactionType... fineTypes);

	FinancialCycleStatement getActiveCycleStatement(String uuid, long cycleNumber);

	/**
	 * Delete by id, or by related id (unless -1) and transaction type; the overload below uses id and group only.
	 */
	boolean deleteTransaction(long id, TransactionType type, long relatedId, String uuid);

	boolean deleteTransaction(long id, String uuid);

	/**
	 * Builds a statement for a single meeting of the cycle.
	 */
	FinancialMeetingStatement getActiveMeetingStatement(String uuid, long cycleNumber, long meeting);

}
