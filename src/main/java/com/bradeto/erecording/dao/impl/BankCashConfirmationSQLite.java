/*
 * Stores and reads bank and cash confirmation rows in the SQLite table "bank_cash_confirmation",
 * where a row is identified by group UUID, cycle number and meeting id. existsBankCashBalance,
 * updateBankCashBalance and getBankCashConfirmation all build their filter on that same three-part
 * key. Both write paths flatten the model through setContentValues, and reads rebuild it column by
 * column in cursorToBankCashModel. sumBankCashSchemaColumn totals one column over every meeting
 * row of a group's cycle.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradeto.erecording.dao.BankCashConfirmationDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

public class BankCashConfirmationSQLite extends DataSource implements
		BankCashConfirmationDataSource {
	private static final String TAG = BankCashConfirmationSQLite.class.getName();

	public BankCashConfirmationSQLite() {

	}

	@Override
	public boolean existsBankCashBalance(BankCashConfirmation bankCashConfirmation) {
		int retVal = 0;
		SQLiteDatabase database = getWritableDatabase();

		// Only the group id is bound as a parameter. The cycle number and meeting id are
		// concatenated into the SQL as numeric literals.
		String strFilter = "cycle_number=" + bankCashConfirmation.getCycleNumber()
				+ " and groupUUID = ?"
				+ " and meeting_id = " + bankCashConfirmation.getMeetingId();
		String[] filterArgs = { String.valueOf(bankCashConfirmation.getGroupId()) };

		try {

			Cursor c = database.query(
					"bank_cash_confirmation",
					Schema.BankCashSchema.ALL_COLUMNS, strFilter, filterArgs, null,
					null, null);
			// The result depends on the row count, not on any column value, so ALL_COLUMNS only
			// has to name valid columns.
			retVal = c.getCount();
			c.close();
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		// A row counts as existing only when exactly one matches. If duplicate rows share the key,
		// this returns false even though data is present.
		if (retVal == 1)
			return true;

		return false;
	}

	@Override
	public boolean insertBankCashBalance(BankCashConfirmation bankCashConfirmation) {

		long retVal = 0;
		SQLiteDatabase database = getWritableDatabase();

		ContentValues upValues;
		try {
			// Building the values sits inside the try, so a null Money from any getter fails at
			// doubleValue(). That error is logged and turned into a false result.
			upValues = setContentValues(bankCashConfirmation);
			retVal = database.insert("bank_cash_confirmation",
					null, upValues);
		} catch (Exception ex) {
			Log.e(TAG, Log.getStackTraceString(ex));
		}

		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id is
		// success.
		if (retVal > 0)
			return true;

		return false;

	}

	@Override
	public boolean updateBankCashBalance(BankCashConfirmation bankCashConfirmation) {

		int retVal = 0;
		SQLiteDatabase database = getWritableDatabase();

		String strFilter = "cycle_number=" + bankCashConfirmation.getCycleNumber()
				+ " and groupUUID = ?"
				+ " and meeting_id = " + bankCashConfirmation.getMeetingId();
		String[] filterArgs = { String.valueOf(bankCashConfirmation.getGroupId()) };

		ContentValues upValues;

		// Unlike insert, this method has no try/catch, so any failure while building values or
		// updating reaches the caller.
		upValues = setContentValues(bankCashConfirmation);
		retVal = database.update("bank_cash_confirmation",
				upValues, strFilter, filterArgs);

		// The update touches every row matching the key. If two duplicates match, both are changed
		// but the method still returns false because the count is 2.
		if (retVal == 1)
			return true;

		return false;
	}

	/**
	 * Every Money amount is written as its doubleValue(), and each confirmation flag is written as
	 * a Boolean. Key columns are written too, so an update can also rewrite the key fields to the
	 * values in the model. The id column is never set here.
	 */
	private ContentValues setContentValues(
			BankCashConfirmation bankCashConfirmation) {
		ContentValues upValues = new ContentValues();

		upValues.put("date", bankCashConfirmation.getDate());

		upValues.put("amount_banked", bankCashConfirmation
				.getAmountBanked().doubleValue());
		upValues.put("current_bank_balance", bankCashConfirmation
				.getCurrentBalance().doubleValue());
		upValues.put("previous_bank_balance", bankCashConfirmation
				.getPrevBankBalance().doubleValue());
		upValues.put("expected_banked", bankCashConfirmation
				.getExpectedBanked().doubleValue());
		upValues.put("amount_withdrawn", bankCashConfirmation
				.getAmountWithdrawn().doubleValue());
		upValues.put("confirmed_cash_balance",
				bankCashConfirmation.getConfirmedCashBalance().doubleValue());
		upValues.put("expected_cash_broughtforward", bankCashConfirmation
				.getExpectedCashBF().doubleValue());

		upValues.put("current_social_funds",
				bankCashConfirmation.getSocialFunds().doubleValue());
		upValues.put("current_other_funds",
				bankCashConfirmation.getOtherFunds().doubleValue());
		upValues.put("current_loan_funds", bankCashConfirmation
				.getLoanFunds().doubleValue());

		upValues.put("confirmed_social_funds",
				bankCashConfirmation.getConfirmedSocialFund().doubleValue());
		upValues.put("confirmed_other_funds",
				bankCashConfirmation.getConfirmedOtherFund().doubleValue());
		upValues.put("confirmed_loan_funds",
				bankCashConfirmation.getConfirmedLoanFund().doubleValue());

		upValues.put("cycle_number",
				bankCashConfirmation.getCycleNumber());
		upValues.put("groupUUID", bankCashConfirmation.getGroupId());
		upValues.put("meeting_id",
				bankCashConfirmation.getMeetingId());

		upValues.put("socialfund_from_bank",
				bankCashConfirmation.getSocialfundFromBank().doubleValue());
		upValues.put("otherfund_from_bank",
				bankCashConfirmation.getOtherfundFromBank().doubleValue());
		upValues.put("contribution_from_bank",
				bankCashConfirmation.getContributionFromBank().doubleValue());
		upValues.put("socialfund_banked",
				bankCashConfirmation.getSocialFundBanked().doubleValue());
		upValues.put("otherfund_banked",
				bankCashConfirmation.getOtherFundBanked().doubleValue());
		upValues.put("loanfund_banked", bankCashConfirmation
				.getLoanFundBanked().doubleValue());

		upValues.put("socialfund_confirmation_done",
				bankCashConfirmation.isSocialFundConfirmationDone());
		upValues.put("otherfund_confirmation_done",
				bankCashConfirmation.isOtherFundConfirmationDone());
		upValues.put("loanfund_confirmation_done",
				bankCashConfirmation.isLoanFundConfirmationDone());

		// Each insert and each update marks the row as unsynced and stamps the current time from
		// Utils.getTime(). Any earlier synced value is therefore cleared on every write.
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
		return upValues;
	}

	@Override
	public BankCashConfirmation getBankCashConfirmation(String groupUUID,
			long cycleNumber, long meetingId) {

		SQLiteDatabase db = this.getWritableDatabase();
		String SELECT_BY_GROUPID_MEETING_CYCLE = "groupUUID = ?"
				+ " AND " + "cycle_number" + " = " + cycleNumber
				+ " AND " + "meeting_id" + " = "
				+ meetingId;
		// String.valueOf turns a null groupUUID into the text "null" instead of passing null as
		// the argument.
		String[] selectionArgs = { String.valueOf(groupUUID) };
		Cursor cursor = db.query("bank_cash_confirmation",
				Schema.BankCashSchema.ALL_COLUMNS, SELECT_BY_GROUPID_MEETING_CYCLE, selectionArgs,
				null, null, null);
		Log.v(TAG, "" + SELECT_BY_GROUPID_MEETING_CYCLE);
		BankCashConfirmation bankCashbalance = null;
		// Only the first matching row is mapped; the method returns null when no row matches.
		// Unlike the write methods, a query failure here is not caught.
		if (cursor.moveToFirst()) {
			Log.v(TAG, "BankCashbalance found");
			bankCashbalance = cursorToBankCashModel(cursor);
		}
		cursor.close();
		return bankCashbalance;
	}

	@Deprecated
	private BankCashConfirmation cursorToBankCashModel(Cursor cursor) {
		BankCashConfirmation bankBalance = new BankCashConfirmation();
		bankBalance.setId(Field.getLong(cursor, "id"));
		bankBalance.setExpectedBanked(Field.getMoney(cursor,
				"expected_banked"));
		bankBalance.setExpectedCashBF(Field.getMoney(cursor,
				"expected_cash_broughtforward"));
		bankBalance.setPreviousBankBalance(Field.getMoney(cursor,
				"previous_bank_balance"));
		bankBalance.setAmountBanked(Field.getMoney(cursor,
				"amount_banked"));
		bankBalance.setAmountWithdrawn(Field.getMoney(cursor,
				"amount_withdrawn"));
		bankBalance.setCurrentBalance(Field.getMoney(cursor,
				"current_bank_balance"));
		bankBalance.setConfirmedCashBalance(Field.getMoney(cursor,
				"confirmed_cash_balance"));

		bankBalance.setSocialFunds(Field.getMoney(cursor,
				"current_social_funds"));
		bankBalance.setOtherFunds(Field.getMoney(cursor,
				"current_other_funds"));
		bankBalance.setLoanFunds(Field.getMoney(cursor,
				"current_loan_funds"));

		bankBalance.setConfirmedSocialFund(Field.getMoney(cursor,
				"confirmed_social_funds"));
		bankBalance.setConfirmedOtherFund(Field.getMoney(cursor,
				"confirmed_other_funds"));
		bankBalance.setConfirmedLoanFund(Field.getMoney(cursor,
				"confirmed_loan_funds"));

		bankBalance.setContributionFromBank(Field.getMoney(cursor,
				"contribution_from_bank"));
		bankBalance.setSocialfundFromBank(Field.getMoney(cursor,
				"socialfund_from_bank"));
		bankBalance.setOtherfundFromBank(Field.getMoney(cursor,
				"otherfund_from_bank"));

		bankBalance.setLoanFundBanked(Field.getMoney(cursor,
				"loanfund_banked"));
		bankBalance.setSocialFundBanked(Field.getMoney(cursor,
				"socialfund_banked"));
		bankBalance.setOtherFundBanked(Field.getMoney(cursor,
				"otherfund_banked"));

		bankBalance.setSocialFundConfirmationDone(Field.getBoolean(cursor,
				"socialfund_confirmation_done"));
		bankBalance.setOtherFundConfirmationDone(Field.getBoolean(cursor,
				"otherfund_confirmation_done"));
		bankBalance.setLoanFundConfirmationDone(Field.getBoolean(cursor,
				"loanfund_confirmation_done"));

		// The date column is read as a long, matching the value setContentValues stores from
		// getDate().
		bankBalance.setDate(Field.getLong(cursor, "date"));
		bankBalance.setMeetingId(Field.getLong(cursor,
				"meeting_id"));
		bankBalance
				.setCycleNumber(Field.getLong(cursor, "cycle_number"));

		bankBalance.setGroupId(Field.getString(cursor, "groupUUID"));
		return bankBalance;
	}

	@Override
	public Money sumBankCashSchemaColumn(String column, UUID groupUUID, long cycleNumber) {


		// The column name is pasted into SUM(...) unescaped, so callers must pass a real column of
		// this table.
		SQLiteDatabase db = this.getWritableDatabase();
		// sum of the given column over all rows of the group's cycle
		String where = String.format("%s = ? AND %s = ?", 
				"groupUUID", 
				"cycle_number");
		// Here both the group UUID and the cycle number are bound as string parameters. The
		// meeting id is left out, so every meeting in the cycle is included.
		String[] whereParams = { 
				groupUUID.toString(), 
				Long.toString(cycleNumber)
				};
		
		Cursor c = db.query("bank_cash_confirmation", 
				new String[]{"SUM(" + column + ")"},
				where, whereParams, null, null, null);

		// An aggregate SUM with no matching rows still returns one row whose value is NULL, so
		// moveToFirst succeeds. The result then comes from getDouble on that NULL. Money.create()
		// is only the fallback when the cursor has no row at all.
		Money result = Money.create();
		if (c.moveToFirst()) {
			result = Money.create(c.getDouble(0));
		}
		c.close();
		
		return result;
	}
}
