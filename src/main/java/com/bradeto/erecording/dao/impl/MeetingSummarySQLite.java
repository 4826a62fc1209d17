/*
 * Stores and reads a group's per-meeting financial summaries in the meeting_summary table, keyed
 * by group UUID, cycle number and meeting id. saveMeeting turns a MeetingSummary into column
 * values and updates or inserts a row. The getters rebuild models through cursorToMeetingSummary
 * or read single money figures. The fund totals sum banked amounts over a cycle, and
 * loanFundInBank also subtracts amounts taken from the bank as recorded in bank_cash_confirmation.
 * Group UUIDs are mostly bound as query parameters, while cycle and meeting numbers are written
 * into the SQL text as numbers.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.BankCashConfirmationDataSource;
import com.bradeto.erecording.dao.MeetingSummaryDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.UUID;

public class MeetingSummarySQLite extends DataSource implements MeetingSummaryDataSource {
	private static final String TAG = MeetingSummarySQLite.class.getName();

	@Inject
	BankCashConfirmationDataSource bankcashDataSource;

	@Override
	public boolean saveMeeting(MeetingSummary model) {

		// Every column is written on each save, so an update replaces the whole row with the
		// model's current values, and timestamp is refreshed from Utils.getTime().
		ContentValues upValues = new ContentValues();

		upValues.put("date", model.getDate());
		upValues.put("amount_to_bank", model.getAmountToBank().doubleValue());
		upValues.put("carry_forward_amount", model.getCashCarryForward()
				.doubleValue());
		upValues.put("bankamount_withdrawn", model.getBankAmountWithdrawn()
				.doubleValue());
		// The open flag is stored as 1 or 0, and cursorToMeetingSummary reads it back with
		// Field.getBoolean.
		upValues.put("meeting_open", model.isMeetingOpen() ? 1 : 0);
		upValues.put("cycle_number", model.getCycleNumber());
		upValues.put("date", model.getDate());
		upValues.put("expenses_paid", model.getExpensesPaid().doubleValue());
		upValues.put("groupUUID", model.getGroupId());
		// meeting_id and meeting_number both take the model's meeting number. getMeetingSummary
		// filters on meeting_number, while the previous-meeting and fund queries use meeting_id.
		upValues.put("meeting_id", model.getMeetingNumber());
		upValues.put("otherincome_received", model.getOtherIncomeReceived()
				.doubleValue());
		upValues.put("savings_withdrawn", model.getSavingsWithdrawn()
				.doubleValue());
		upValues.put("socialfund_payout", model.getSocialFundPayout()
				.doubleValue());
		upValues.put("otherfund_payout", model.getOtherFundPayout()
				.doubleValue());
		upValues.put("cash_balance", model.getCashBalance().doubleValue());
		upValues.put("fines_fees_income", model.getFinesFeesIncome()
				.doubleValue());
		upValues.put("loan_repayments", model.getLoanRepayments().doubleValue());
		upValues.put("nr_loans_issued", model.getNrLoansIssued());
		upValues.put("amount_loans_issued", model.getAmountLoansIssued()
				.doubleValue());
		upValues.put("otherfund_contribution", model
				.getOtherFundContribution().doubleValue());
		// The saving_contribution column is filled from getLoanFund, and cursorToMeetingSummary
		// passes it back as the first money argument of createMeetingSummary.
		upValues.put("saving_contribution", model.getLoanFund().doubleValue());
		upValues.put("socialfund_contribution", model
				.getSocialFundContribution().doubleValue());
		upValues.put("bankbalance_atstart", model.getBankBalanceAtStart()
				.doubleValue());
		upValues.put("bankbalance_final", model.getBankBalanceFinal()
				.doubleValue());
		upValues.put("loanfund_banked", model.getLoanfundBanked().doubleValue());
		upValues.put("socialfund_banked", model.getSocialfundBanked()
				.doubleValue());
		upValues.put("otherfund_banked", model.getOtherfundBanked()
				.doubleValue());
		upValues.put("meeting_number", model.getMeetingNumber());
		upValues.put("loanfund_closed", model.isLoanFundClosed());
		upValues.put("socialfund_closed", model.isSocialFundClosed());
		upValues.put("otherfund_closed", model.isOtherFundClosed());
		upValues.put("synced", model.isSynced());
		upValues.put("timestamp", Utils.getTime());

		boolean success = true;
		// Update an existing summary, otherwise insert a new one
		SQLiteDatabase database = this.getWritableDatabase();
		// An id above zero marks a row that is already stored; any other id, such as 0 on a new
		// model, takes the insert branch.
		if (model.getId() > 0) {
			int rowsUpdate = database.update("meeting_summary", upValues, "id"
					+ " = " + model.getId(), null);
			// The filter is on the row id, so success means exactly one row changed; if no row has
			// that id, failure is reported and nothing is inserted.
			if (rowsUpdate != 1) {
				success = false;
			}
		} else {
			long id = database.insert("meeting_summary", null, upValues);
			// SQLiteDatabase.insert returns -1 on error, so any id that is not positive is
			// reported as failure.
			if (!(id > 0)) {
				success = false;
			}
		}

		return success;
	}

	@Override
	public MeetingSummary getMeetingSummary(UUID groupUUID, long cycleNumber,
			long meetingId) {
		SQLiteDatabase database = this.getWritableDatabase();

		// The UUID string is quoted into the SQL text here, whereas most other queries bind it
		// through a placeholder.
		String strFilter = "meeting_number = "
				+ meetingId + " AND groupUUID"
				+ " = '" + groupUUID.toString() + "' AND "
				+ "cycle_number = " + cycleNumber;

		Cursor cursor = database.query("meeting_summary",
				Schema.MeetingSummarySchema.ALL_COLUMNS, strFilter, null, null, null,
				null);

		MeetingSummary previousMeeting = null;
		// Only the first matching row is used, and null is returned when no row matches.
		if (cursor.moveToFirst()) {
			previousMeeting = cursorToMeetingSummary(cursor);
		}
		cursor.close();
		return previousMeeting;
	}

	@Override
	public ArrayList<MeetingSummary> getAllMeetingSummary(String groupUUID, long cycleNumber) {
		SQLiteDatabase database = this.getWritableDatabase();

		// The group is bound through the ? placeholder and the cycle number is written into the
		// text. No ordering is requested, so rows come in whatever order SQLite returns them, and
		// an empty list means the cycle has no meetings.
		String strFilter = "groupUUID = ? AND "
				+ "cycle_number = " + cycleNumber;

		ArrayList<MeetingSummary> meetingSummaryList = new ArrayList<MeetingSummary>();

		Cursor cursor = database.query("meeting_summary",
				Schema.MeetingSummarySchema.ALL_COLUMNS, strFilter,
				new String[] { String.valueOf(groupUUID) }, null, null,
				null);

		MeetingSummary previousMeeting;
		while (cursor.moveToNext()) {
			previousMeeting = cursorToMeetingSummary(cursor);
			meetingSummaryList.add(previousMeeting);
		}

		cursor.close();
		return meetingSummaryList;
	}
	
	@Override
	public MeetingSummary getPreviousMeetingSummary(String groupUUID,
			long cycleNumber, long currentMeetingId) {
		SQLiteDatabase database = this.getReadableDatabase();

		MeetingSummary previousMeeting = null;

		try {

			// The subquery finds the group's largest meeting_id below currentMeetingId, and the
			// outer filter returns that meeting's row if it is in the given cycle. Example: with
			// meetings 1, 2 and 4 stored, current 4 gives meeting 2, while current 1 finds no row
			// and returns null.
			String strFilter = "groupUUID = ? AND "

					+ "cycle_number = " + cycleNumber

					+ " AND "

					+ "meeting_id"
					+ " = ( select meeting_id from meeting_summary where "
					+ "meeting_id < "
					+ currentMeetingId + "  and groupUUID = ?"
					+ " order by meeting_id"
					+ "  desc limit 1 )";

			Cursor cursor = database.query("meeting_summary",
					Schema.MeetingSummarySchema.ALL_COLUMNS, strFilter,
					new String[] { String.valueOf(groupUUID), String.valueOf(groupUUID) }, null,
					null, null);

			if (cursor.moveToFirst()) {
				previousMeeting = cursorToMeetingSummary(cursor);
			}

			cursor.close();

		} catch (Exception ex) {
			// Any query failure is logged, and the method then returns null, the same result as
			// when there is no previous meeting.
			Log.e(TAG, Log.getStackTraceString(ex));
		}
		return previousMeeting;
	}

	/**
	 * Builds a model from the cursor's current row by looking up each column by name, so the
	 * caller must have positioned the cursor and selected ALL_COLUMNS. The three closed flags are
	 * set afterwards because the factory takes no argument for them, and synced and timestamp are
	 * not read back.
	 */
	private MeetingSummary cursorToMeetingSummary(Cursor cursor) {

		MeetingSummary meetingSummary = MeetingSummary.createMeetingSummary(
				Field.getLong(cursor, "id"),
				Field.getLong(cursor, "date"),
				Field.getString(cursor, "groupUUID"),
				Field.getLong(cursor, "cycle_number"),
				Field.getLong(cursor, "meeting_id"),
				Field.getMoney(cursor, "saving_contribution"),
				Field.getMoney(cursor, "loan_repayments"),
				Field.getMoney(cursor, "socialfund_contribution"),
				Field.getMoney(cursor, "otherfund_contribution"),
				Field.getMoney(cursor, "fines_fees_income"),
				Field.getMoney(cursor, "bankbalance_atstart"),
				Field.getMoney(cursor, "bankbalance_final"),
				Field.getMoney(cursor, "bankamount_withdrawn"),
				Field.getLong(cursor, "nr_loans_issued"),
				Field.getMoney(cursor, "amount_loans_issued"),
				Field.getMoney(cursor, "savings_withdrawn"),
				Field.getMoney(cursor, "socialfund_payout"),
				Field.getMoney(cursor, "otherfund_payout"),
				Field.getMoney(cursor, "expenses_paid"),
				Field.getMoney(cursor, "otherincome_received"),
				Field.getMoney(cursor, "cash_balance"),
				Field.getMoney(cursor, "amount_to_bank"),
				Field.getMoney(cursor, "carry_forward_amount"),
				Field.getBoolean(cursor, "meeting_open"),
				Field.getMoney(cursor, "loanfund_banked"),
				Field.getMoney(cursor, "socialfund_banked"),
				Field.getMoney(cursor, "otherfund_banked"),
				Field.getLong(cursor, "meeting_number"));

		meetingSummary.setLoanFundClosed(Field.getBoolean(cursor, "loanfund_closed"));
		meetingSummary.setSocialFundClosed(Field.getBoolean(cursor, "socialfund_closed"));
		meetingSummary.setOtherFundClosed(Field.getBoolean(cursor, "otherfund_closed"));

		return meetingSummary;
	}

	@Override
	public Money getPreviousMeetingCashBalance(String groupUUID,
			long cycleNumber) {
		SQLiteDatabase database = this.getWritableDatabase();

		// The subquery picks the largest meeting_id stored for the group. The outer filter keeps
		// that row only if it also has cycleNumber; otherwise no row is found and the
		// Money.create() default is returned.
		String strFilter = "groupUUID = ? AND "

				+ "cycle_number = " + cycleNumber

				+ " AND "

				+ "meeting_id"
				+ " = ( select meeting_id from meeting_summary where  "
				+ "groupUUID = ?"
				+ " order by meeting_id"
				+ "  desc limit 1 )";

		Cursor cursor = database.query("meeting_summary", new String[] {
				"cash_balance", }, strFilter,
				new String[] { String.valueOf(groupUUID), String.valueOf(groupUUID) }, null,
				null, null);

		Money cashBalance = Money.create();

		if (cursor.moveToFirst()) {
			// Column 0 is cash_balance, the only column requested.
			cashBalance = Money.create(cursor.getDouble(0));
		}

		cursor.close();

		return cashBalance;
	}

	@Override
	public Money getTotalLoanFundBanked(String groupUUID, long cycleNumber) {
		SQLiteDatabase database = this.getWritableDatabase();

		final String TOTALFUND = "totalFund";

		// SUM over the cycle's rows yields a single result row. The alias totalFund lets that row
		// be read by column name.
		String summation = String.format("SUM(%s) ", "loanfund_banked");

		String sql = "SELECT " + summation + " " + TOTALFUND + "  FROM "
				+ "meeting_summary  WHERE "
				+ "groupUUID = ? AND cycle_number  = "
				+ cycleNumber;

		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(groupUUID) });

		Money cashBalance = Money.create();

		if (cursor.moveToFirst()) {
			cashBalance = Money.create(cursor.getDouble(cursor
					.getColumnIndex(TOTALFUND)));
		}

		cursor.close();

		return cashBalance;
	}
	
	@Override
	public Money getTotalOtherFundBanked(String groupUUID, long cycleNumber) {
		SQLiteDatabase database = this.getWritableDatabase();

		final String TOTALFUND = "totalFund";

		// Same query as getTotalLoanFundBanked, but it sums otherfund_banked.
		String summation = String.format("SUM(%s) ", "otherfund_banked");

		String sql = "SELECT " + summation + " " + TOTALFUND + " FROM "
				+ "meeting_summary WHERE "
				+ "groupUUID = ? AND cycle_number = "
				+ cycleNumber;

		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(groupUUID) });

		Money cashBalance = Money.create();

		if (cursor.moveToFirst()) {
			cashBalance = Money.create(cursor.getDouble(cursor
					.getColumnIndex(TOTALFUND)));
		}

		cursor.close();

		return cashBalance;
	}
	
	@Override
	public Money getTotalSocialFundBanked(String groupUUID, long cycleNumber) {
		SQLiteDatabase database = this.getWritableDatabase();

		final String TOTALFUND = "totalFund";

		// Same query as getTotalLoanFundBanked, but it sums socialfund_banked.
		String summation = String.format("SUM(%s) ", "socialfund_banked");

		String sql = "SELECT " + summation + " " + TOTALFUND + " FROM "
				+ "meeting_summary WHERE "
				+ "groupUUID = ? AND cycle_number = "
				+ cycleNumber;

		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(groupUUID) });

		Money cashBalance = Money.create();

		if (cursor.moveToFirst()) {
			cashBalance = Money.create(cursor.getDouble(cursor
					.getColumnIndex(TOTALFUND)));
		}

		cursor.close();

		return cashBalance;
	}
	

	@Override
	public Money getTotalLoanFundinCash(String groupUUID, long cycleNumber,
			long meetingId) {
		SQLiteDatabase database = this.getWritableDatabase();

		String sql;

		// A meetingId of 0 drops the meeting filter, so every meeting in the cycle can match. In
		// both branches only the first row's saving_contribution is read, not a sum.
		if (meetingId == 0) {
			sql = String.format("SELECT %s FROM %s WHERE %s = ? AND %s = %d",
					"saving_contribution",
					"meeting_summary",
					"groupUUID",
					"cycle_number", cycleNumber);
		} else {
			sql = String.format("SELECT %s FROM %s WHERE %s = ? AND %s = %d AND %s = %d",
					"saving_contribution",
					"meeting_summary",
					"groupUUID",
					"cycle_number", cycleNumber,
					"meeting_id", meetingId);
		}

		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(groupUUID) });
		Money cashBalance = Money.create();

		if (cursor.moveToFirst()) {
			cashBalance = Money.create(cursor.getDouble(0));
		}

		cursor.close();

		return cashBalance;
	}

	@Override
	public Money loanFundInBank(String groupUUID, long cycleNumber,
			long meetingId, int mode) {
		
		// These hold the column names for the chosen fund: the banked column in meeting_summary
		// and the matching from-bank column in bank_cash_confirmation.
		String MEETINGSUMMARY_FUNDTYPE = "";
		String BANK_CASH_CONFIRMATION_FUNDTYPE = "";
		
		// mode: 1 = loan fund, 2 = social fund, 3 = other fund
		if (mode == 1) {
			MEETINGSUMMARY_FUNDTYPE = "loanfund_banked";
			BANK_CASH_CONFIRMATION_FUNDTYPE = "contribution_from_bank";
		} else if (mode == 2) {
			MEETINGSUMMARY_FUNDTYPE = "socialfund_banked";
			BANK_CASH_CONFIRMATION_FUNDTYPE = "socialfund_from_bank";
		} else if (mode == 3) {
			MEETINGSUMMARY_FUNDTYPE = "otherfund_banked";
			BANK_CASH_CONFIRMATION_FUNDTYPE = "otherfund_from_bank";
		}
		
		SQLiteDatabase database = this.getWritableDatabase();

		String sql;

		// Confirmation rows are matched on the meeting, group and cycle. Each meeting's banked amount counts
		// once, and all of its confirmation rows, if any, are subtracted once.
		// Example: banked 100 at meeting 1 and 50 at meeting 2, with 30 from bank at meeting 1
		// only, gives 150 - 30 = 120.
		sql = String.format(" select (TOTAL(m.%s) - TOTAL((select TOTAL(b.%s) FROM bank_cash_confirmation b WHERE b.%s = m.%s AND b.groupUUID = m.groupUUID AND b.cycle_number = m.cycle_number)))  "
				+ "  FROM `meeting_summary` m  WHERE  m.[groupUUID] = ? and m.%s <= %d and m.cycle_number  = %d", 
				MEETINGSUMMARY_FUNDTYPE,
				BANK_CASH_CONFIRMATION_FUNDTYPE,				
				"meeting_id",
				"meeting_id",
				"meeting_id",
				meetingId,
				cycleNumber);
		
		// TOTAL returns 0.0 rather than NULL when nothing matches. A meeting without confirmation
		// rows therefore subtracts nothing, and a group with no meetings up to meetingId gives 0.
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(groupUUID) });
		Money cashBalance = Money.create();

		if (cursor.moveToFirst()) {
			cashBalance = Money.create(cursor.getDouble(0));
		}

		cursor.close();

		return cashBalance;
	}
}
