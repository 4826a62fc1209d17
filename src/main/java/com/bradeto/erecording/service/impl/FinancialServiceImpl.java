/*
 * Builds cycle-level and meeting-level financial statements from a keyed map of totals returned by
 * the financial data source, and wraps the data source's transaction operations with boolean
 * success results. Both statement methods go through one private builder, which picks the
 * statement class by whether meetingId is -1 and copies each named total into its setter. For a
 * meeting statement, the start-of-meeting fund balances are then set from a bank cash confirmation
 * when one exists. Transaction upsert chooses insert or update from the transaction id, and the
 * delete and lookup methods pass through to the data source, with row counts reduced to true or
 * false.
 */
package com.bradeto.erecording.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.FinancialDataSource;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialCycleStatementImpl;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatementImpl;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.FinancialStatement;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.BankCashConfirmationService;
import com.bradeto.erecording.service.FinancialService;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class FinancialServiceImpl implements FinancialService {
	/**
	 * Log tag used by the verbose logging in upsertTransaction; it is the fully qualified class
	 * name.
	 */
	private static final String TAG = FinancialServiceImpl.class.getName();
	/**
	 * Injected by Guice; source of the keyed statement totals and of every transaction read, write
	 * and delete in this class.
	 */
	@Inject
	private FinancialDataSource financialDataSource;

	/**
	 * Injected by Guice; supplies the per-meeting confirmed balances that set the start-of-meeting
	 * funds.
	 */
	@Inject
	private BankCashConfirmationService bankCashConfirmationService;

	@Override
	public final FinancialCycleStatement getActiveCycleStatement(
			String groupUUID, long cycleNumber) {
		// Passing -1 as meetingId selects the cycle-statement branch of getFinancialStatement, and
		// the same -1 is handed on to the data source query.
		return (FinancialCycleStatement) getFinancialStatement(groupUUID,
				cycleNumber, -1);
	};

	@Override
	public final FinancialMeetingStatement getActiveMeetingStatement(
			String groupUUID, long cycleNumber, long meetingId) {

		// Rejecting non-positive ids also keeps -1 out, so getFinancialStatement always takes its
		// meeting branch and the cast below receives a FinancialMeetingStatementImpl.
		if (meetingId <= 0) {
			throw new InvalidParameterException(
					"meetingId cannot be <= 0, meetingId: " + meetingId);
		}
		if (cycleNumber <= 0) {
			throw new InvalidParameterException(
					"meetingId cannot be <= 0, cycleNumber: " + cycleNumber);
		}
		FinancialMeetingStatement statement = (FinancialMeetingStatement) getFinancialStatement(
				groupUUID, cycleNumber, meetingId);

		// The null check below covers a meeting with no recorded confirmation; in that case the
		// three start-of-meeting fund values are not set here.
		BankCashConfirmation bankCashConfirmation = bankCashConfirmationService
				.getBankCashConfirmation(groupUUID, cycleNumber, meetingId);

		if (bankCashConfirmation != null) {
			// Each fund's start balance is its confirmed amount minus the part that came from the
			// bank. For example, a confirmed loan fund of 500 with 200 contributed from the bank
			// gives a loan fund of 300 at the start of the meeting.
			statement.setLoanFundAtStartOfMeeting(bankCashConfirmation
					.getConfirmedLoanFund().substract(
							bankCashConfirmation.getContributionFromBank()));
			statement.setSocialFundAtStartOfMeeting(bankCashConfirmation
					.getConfirmedSocialFund().substract(
							bankCashConfirmation.getSocialfundFromBank()));
			statement.setOtherFundAtStartOfMeeting(bankCashConfirmation
					.getConfirmedOtherFund().substract(
							bankCashConfirmation.getOtherfundFromBank()));
		}
		return statement;
	}

	/**
	 * if meetingId == -1, get the cycle statement. If not get the meeting statement.
	 */
	private FinancialStatement getFinancialStatement(String groupUUID,
			long cycleNumber, long meetingId) {

		FinancialStatement statement;
		// Only -1 selects a cycle statement; any other meetingId, including 0, gives a meeting
		// statement.
		if (meetingId == -1) {
			statement = new FinancialCycleStatementImpl();
		} else {
			statement = new FinancialMeetingStatementImpl();
		}

		// Both statement kinds are filled from the same data-source query, with meetingId passed
		// through unchanged. UUID.fromString throws IllegalArgumentException if groupUUID is not
		// in UUID form.
		Map<String, Money> items = financialDataSource.getMeetingStatement(
				UUID.fromString(groupUUID), cycleNumber, meetingId);

		// Each setter reads one fixed key. A key absent from the map makes Map.get return null,
		// and that null is passed straight to the setter.
		statement.setTotalFineIncomePaid(items.get("TOTAL_FINE_INCOME"));
		statement.setTotalOtherIncome(items.get("TOTAL_OTHER_INCOME"));
		statement.setTotalExpenses(items.get("TOTAL_EXPENSES"));
		statement
				.setTotalShareoutExpenses(items.get("TOTAL_SHAREOUT_EXPENSES"));
		statement.setTotalPropertyBought(items.get("TOTAL_PROPERTY_EXPENSE"));
		statement.setTotalPropertySold(items.get("TOTAL_PROPERTY_INCOME"));
		statement.setTotalMemberExitProfitExpense(items
				.get("TOTAL_MEMBEREXIT_PROFIT"));
		statement.setTotalLoanRepayments(items.get("TOTAL_LOAN_REPAYMENTS"));
		statement.setTotalSavings(items.get("TOTAL_SAVINGS"));
		statement.setTotalSavingsWithdrawn(items.get("TOTAL_SAVINGS_WITHDRAWN"));

		// The loan, social-fund and other-fund flows follow. The key spellings differ, for example
		// SOCIAL_FUND_IN next to SOCIALFUND_PAID_BACK, so each key must match the data source's
		// map exactly.
		statement.setIssuedLoans(items.get("TOTAL_ISSUED_LOANS"));
		statement.setSocialFundsContribution(items.get("SOCIAL_FUND_IN"));
		statement.setSocialFundsPaidBack(items.get("SOCIALFUND_PAID_BACK"));
		statement.setSocialFundsPaidOut(items.get("SOCIAL_FUND_OUT"));

		statement.setOtherFundsContribution(items.get("OTHER_FUND_IN"));
		statement.setOtherFundsPaidBack(items.get("OTHERFUND_PAID_BACK"));
		statement.setOtherFundsPaidOut(items.get("OTHER_FUND_OUT"));

		// Bank movements come next: the totals banked and withdrawn, then the banked amount split
		// by loan, social and other fund.
		statement.setBanked(items.get("TOTAL_BANKED"));
		statement.setWithdrawn(items.get("TOTAL_BANK_WITHDRAWN"));

		statement.setLoanFundBanked(items.get("LOANFUND_BANKED"));
		statement.setSocialFundBanked(items.get("SOCIALFUND_BANKED"));
		statement.setOtherFundBanked(items.get("OTHERFUND_BANKED"));

		statement.setTotalInterestCharged(items.get("INTEREST_CHARGED"));

		statement.setTotalCashIn(items.get("TOTAL_CASH_IN"));
		statement.setTotalCashOut(items.get("TOTAL_CASH_OUT"));

		// Amounts taken from the bank, split into the same three funds as the banked amounts
		// above.
		statement.setLoanFundFromBank(items.get("LOANFUND_FROM_BANK"));
		statement.setSocialFundFromBank(items.get("SOCIALFUND_FROM_BANK"));
		statement.setOtherFundFromBank(items.get("OTHERFUND_FROM_BANK"));

		return statement;
	}

	@Override
	public final boolean upsertTransaction(Transaction transaction) {
		// The entry is logged at verbose level before the write, so it appears even when the write
		// fails.
		Log.v(TAG, "Upsert transaction, ID: " + transaction.getId()
				+ ",  Description" + transaction.getDescription());
		boolean success;
		// if id == 0, insert. If ID > 0, update
		if (transaction.getId() == 0) {
			// An insert counts as success on any positive returned value, for example a new row id
			// of 42; 0 or a negative value gives false.
			long result = financialDataSource.insertTransaction(transaction);
			if (result > 0) {
				success = true;
			} else {
				success = false;
			}
		} else {
			// An update counts as success only if exactly one row changed; 0 rows or several rows
			// both give false.
			long result = financialDataSource.updateTransaction(transaction);
			if (result == 1) {
				success = true;
			} else {
				success = false;
			}
		}
		return success;
	}

	@Override
	public final Transaction getTransaction(long relatedId, String groupId) {
		return financialDataSource.getTransaction(relatedId, groupId);
	}

	@Override
	public final ArrayList<Transaction> getRelatedTransactions(
			long relatedId, String groupId, long cycleNumber, long meetingId,
			TransactionType type) {
		return financialDataSource.getRelatedTransactions(relatedId, groupId,
				cycleNumber, meetingId, type);
	}

	@Override
	public final Transaction getRelatedOrNull(long relatedId, String groupId,
			long cycleNumber, long meetingId, TransactionType type) {
		ArrayList<Transaction> transactions = getRelatedTransactions(relatedId,
				groupId, cycleNumber, meetingId, type);
		// if only one transaction found we return it, otherwise return null.
		if (transactions.size() == 1) {
			return transactions.get(0);
		} else {
			return null;
		}
	}

	@Override
	public final boolean deleteTransaction(long id, TransactionType type,
			long relatedId, String groupId) {
		int deleted = financialDataSource.deleteTransaction(id, type, relatedId,
				groupId);
		// A delete succeeds only when exactly one row was removed.
		if (deleted == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean deleteTransaction(long id, String group) {
		// Passes null for the type and -1 for relatedId. The row count is judged the same way as
		// in the overload above.
		int deleted = financialDataSource.deleteTransaction(id, null, -1, group);
		if (deleted == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final ArrayList<MemberFine> memberFinesReport(long memberNumber,
			String groupid, long cyclenumber, long meetingid) {

		// The report always covers the two fine transaction types, FINE_CHARGE and FINE_PAYMENT.
		return financialDataSource.getFinesReport(memberNumber, groupid,
				cyclenumber, meetingid, TransactionType.FINE_CHARGE,
				TransactionType.FINE_PAYMENT);
	}

	@Override
	public ArrayList<MemberFine> getMemberFinesReportByDate(long memberNumber,
			String groupid, long cyclenumber, long fromDate, long toDate,
			TransactionType... types) {
		// Date-range version of the fines report, with the same two fine transaction types passed
		// to the data source.
		return financialDataSource.getFinesReportByDate(memberNumber, groupid,
				cyclenumber, fromDate, toDate, TransactionType.FINE_CHARGE,
				TransactionType.FINE_PAYMENT);
	}

}
