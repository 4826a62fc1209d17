/*
 * Records savings withdrawals in the shares_savings_withdrawal table and keeps a matching
 * WITHDRAWAL_SAVINGS Transaction in step through the injected FinancialService. Saving, updating
 * and deleting a withdrawal each also upsert or delete its transaction, which is linked by the
 * withdrawal row id. The group, cycle and meeting used for that link come from the inherited
 * DataSource context rather than from the model. The query methods filter by group, cycle, meeting
 * and member and map each row through cursorToWithdrawalModel.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.WithdrawalDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.model.WithdrawalModel;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;

public class WithdrawalsSQLite extends DataSource implements WithdrawalDataSource {

	/**
	 * Filled in by Guice injection; every write path calls it, so a missing injection would fail
	 * on the first save, update or delete.
	 */
	@Inject
	FinancialService financialService;

	@Override
	public boolean saveSavingsWithDrawal(String name, long mno, Money amount, long date, Money qty) {
		ContentValues upValues = new ContentValues();
		upValues.put("withdrawal_date", date);
		// The amount argument goes to the balance column and qty goes to amount_quantity, which is
		// the value the transaction and the totals use.
		upValues.put("balance", amount.doubleValue());
		upValues.put("amount_quantity", qty.doubleValue());
		upValues.put("member_name", name);
		upValues.put("groupUUID", getGroupId());
		// The group, meeting and cycle are taken from the current DataSource context, not from the
		// parameters.
		upValues.put("meeting_id", getActiveMeetingId());
		upValues.put("cycle_number", getCycleNumber());
		upValues.put("member_number", mno);
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());

		SQLiteDatabase database = getWritableDatabase();
		long retVal = database.insert("shares_savings_withdrawal", null, upValues);
		// The transaction is tied to the new row through retVal and carries qty as its amount. Its
		// description holds the upper-cased member number, for example " SAVINGS WITHDRAWAL (7)".
		Transaction t = Transaction.createTransaction(0, qty, (" Savings withdrawal (" + mno + ")").toUpperCase(),
				TransactionType.WITHDRAWAL_SAVINGS,
				false, Utils.getTime(),
				getActiveMeetingId(), getCycleNumber(), getGroupId(), retVal);
		financialService.upsertTransaction(t);
		// Success is judged only by the insert id being positive.
		return retVal > 0;
	}

	@Override
	public ArrayList<WithdrawalModel> findAllSavingsWithdrawal(String groupUUID, long cycleNumber, long meetingNumber,
			boolean cummulative) {
		ArrayList<WithdrawalModel> list = new ArrayList<WithdrawalModel>();

		StringBuilder strFilter = new StringBuilder();
		strFilter.append("groupUUID = ?");
		// Cycle and meeting numbers are concatenated into the filter, while the group UUID is
		// bound as a parameter.
		strFilter.append(" AND cycle_number = " + cycleNumber);
		String sortOrder = null;
		if (cummulative) {
			// Cumulative mode includes every meeting up to the given one. For example,
			// meetingNumber 3 returns meetings 1, 2 and 3, ordered by member and then meeting.
			strFilter.append(" AND meeting_id <= " + meetingNumber);
			sortOrder = "member_number, meeting_id";
		}
		else {
			// Non-cumulative mode returns only the given meeting, ordered by member number.
			strFilter.append(" AND meeting_id = " + meetingNumber);
			sortOrder = "member_number";
		}

		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.query("shares_savings_withdrawal", Schema.WithdrawalSchema.ALL_COLUMNS,
				strFilter.toString(),
				new String[] { String.valueOf(groupUUID) }, null,
				null, sortOrder);

		while (cursor.moveToNext()) {
			WithdrawalModel result = cursorToWithdrawalModel(cursor);

			list.add(result);
		}
		cursor.close();
		return list;
	}

	/**
	 * Builds a model from the current cursor row without moving the cursor; callers handle
	 * iteration and closing.
	 */
	private WithdrawalModel cursorToWithdrawalModel(Cursor c) {
		WithdrawalModel model = new WithdrawalModel();
		model.setAmountWithdrawn(Field.getMoney(c, "amount_quantity"));
		model.setBalance(Field.getMoney(c, "balance"));
		model.setCycleNumber(Field.getLong(c, "cycle_number"));
		model.setGroupId(Field.getString(c, "groupUUID"));
		model.setMeetingId(Field.getLong(c, "meeting_id"));
		model.setMemberName(Field.getString(c, "member_name"));
		model.setMemberNumber(Field.getLong(c, "member_number"));
		model.setWithdrawalDate(Field.getLong(c, "withdrawal_date"));
		model.setId(Field.getInt(c, "id"));

		return model;
	}

	@Override
	public boolean updateSavingsWithDrawal(WithdrawalModel model) {

		// The row is chosen only by model id; the group and cycle in the model are written as
		// data, not used as filters.
		String strFilter = "id = " + model.getId();

		ContentValues upValues = new ContentValues();
		upValues.put("amount_quantity", model.getAmountWithdrawn().doubleValue());
		upValues.put("balance", model.getBalance().doubleValue());
		upValues.put("cycle_number", model.getCycleNumber());
		upValues.put("groupUUID", model.getGroupId());
		upValues.put("meeting_id", model.getMeetingId());
		upValues.put("member_name", model.getMemberName());
		upValues.put("member_number", model.getMemberNumber());
		upValues.put("withdrawal_date", model.getWithdrawalDate());
		// Resetting synced to 0 marks the edited row for the next synchronisation.
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
		SQLiteDatabase database = getWritableDatabase();
		long retVal = database.update("shares_savings_withdrawal", upValues, strFilter, null);

		// if related transaction not found, create one
		Transaction t = financialService.getRelatedOrNull(model.getId(), getGroupId(), getCycleNumber(),
				getActiveMeetingId(),
				TransactionType.WITHDRAWAL_SAVINGS);
		if (null == t) {
			String description = (" Savings withdrawal (" + model.getMemberNumber() + ")").toUpperCase();
			t = Transaction.createTransaction(0, model.getAmountWithdrawn(), description,
					TransactionType.WITHDRAWAL_SAVINGS,
					false, Utils.getTime(), getActiveMeetingId(), getCycleNumber(),
					getGroupId(), model.getId());
		}
		// The amount is set again so that an existing transaction takes the edited withdrawal
		// amount before it is upserted.
		t.setAmount(model.getAmountWithdrawn());
		financialService.upsertTransaction(t);
		return retVal > 0;
	}

	@Override
	public boolean deleteSavingsWithDrawal(long saving_id) {
		boolean result = false;

		String strFilter = "id = " + saving_id;

		getById(saving_id);

		SQLiteDatabase database = getWritableDatabase();
		long retVal = database.delete("shares_savings_withdrawal", strFilter, null);

		// The linked transaction is removed only when the withdrawal row was actually deleted.
		if (retVal > 0) {
			Transaction t = financialService.getRelatedOrNull(saving_id, getGroupId(), getCycleNumber(),
					getActiveMeetingId(),
					TransactionType.WITHDRAWAL_SAVINGS);
			if (null != t) {
				financialService.deleteTransaction(t.getId(), getGroupId());
			}
			result = true;
		}

		return result;
	}

	private WithdrawalModel getById(long id) {

		WithdrawalModel result = null;

		String strFilter = "id = " + id;

		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.query("shares_savings_withdrawal", Schema.WithdrawalSchema.ALL_COLUMNS,
				strFilter,
				null, null,
				null, null);

		// If more than one row matched, the last one read would be returned; null means no row.
		while (cursor.moveToNext()) {
			result = cursorToWithdrawalModel(cursor);
		}
		cursor.close();
		return result;
	}

	@Override
	public double memberTotalSavingsWithdrawal(long memberNumber, String groupUUID, long cycleNumber) {
		// SUM over the member's withdrawals in one cycle, with the group UUID bound as a parameter
		// and the cycle and member numbers concatenated into the SQL.
		String sql = "select " + "sum(amount_quantity) " +
				"from shares_savings_withdrawal where groupUUID = ? " +
				"AND cycle_number = " + cycleNumber +
				" AND member_number = " + memberNumber;

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(groupUUID) });
		// Stays 0.0 unless the aggregate row is read; the value is whatever getDouble returns for
		// that row.
		double withdrawnAmount = 0.0;
		if (cursor.moveToFirst()) {
			withdrawnAmount = cursor.getDouble(0);
		}
		cursor.close();
		return withdrawnAmount;
	}

	@Override
	public WithdrawalModel memberMeetingSavingsWithdrawal(long memberNumber, String uuid, long cycleNumber,
			long meetingNumber) {
		// The filter is built from fixed pieces joined in order, and only the group UUID
		// placeholder receives a bound argument.
		String groupUUID = "groupUUID = ?";
		String cycle = " AND cycle_number = " + cycleNumber;
		String memberNo = " AND member_number = " + memberNumber;
		String meetingId = " AND meeting_id = " + meetingNumber;

		WithdrawalModel result = null;

		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.query("shares_savings_withdrawal", Schema.WithdrawalSchema.ALL_COLUMNS,
				groupUUID + cycle + memberNo + meetingId,
				new String[] { String.valueOf(uuid) }, null,
				null, null);

		// Returns the last matching row for that member and meeting, or null when the member made
		// no withdrawal there.
		while (cursor.moveToNext()) {
			result = cursorToWithdrawalModel(cursor);
		}
		cursor.close();
		return result;
	}

	@Override
	public WithdrawalModel select(long withdrawId) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("shares_savings_withdrawal", Schema.WithdrawalSchema.ALL_COLUMNS,
				"id = ?", new String[] { Long.toString(withdrawId) }, null, null, null);
		WithdrawalModel result = null;
		// Only the first row for the id is mapped, and null is returned when it is absent.
		if (cursor.moveToFirst()) {
			result = cursorToWithdrawalModel(cursor);
		}
		cursor.close();
		return result;
	}

}
