/*
 * Persists group and per-member share-out results in the SQLite tables shareout and
 * membershareout, and reads the meeting_summary, expenses, memberexit and members tables that
 * share-out figures depend on. Member rows are keyed by member number, group id and cycle number,
 * and group rows by group id and cycle number. The group id is passed as a bound argument, while
 * the numbers are written into the SQL text. insertMembersShareOutModel writes a group row and all
 * member rows in one transaction, handing its database to the db-taking insert and update methods
 * so their writes join it. Cursor rows become models through the two cursorTo helpers.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShareOutSQLite extends DataSource implements ShareOutDataSource
{
	/**
	 * Injected service that deleteShareoutExpense uses to find and delete the transaction tied to
	 * a share-out expense.
	 */
	@Inject private FinancialService financialService;
	@Inject	private LoanPaymentService loanPaymentService;
	@Inject private MemberService memberService;
	@Inject private FineFeeService fineFeeService;

	private static final String TAG = ShareOutSQLite.class.getName();

	/**
	 * Returns the first row matching member, group and cycle, or null when none matches. The
	 * simulation flag is not part of the filter, so either kind of row can be returned.
	 */
	@Override
	public MemberShareOutModel getMemberShareOutModel(long memberNumber, String groupId, long cycleNumber)
	{
		MemberShareOutModel result = null;

		String strFilter = "member_number = " + memberNumber + " and "
				+ "groupUUID = ? and "
				+ "cycle_number = " + cycleNumber;

		Cursor cursor = getWritableDatabase().query("membershareout", Schema.MemberShareOutSchema.ALL_COLUMNS, strFilter,
				new String[] { String.valueOf(groupId) }, null, null, null);

		if (cursor.moveToFirst())
			result = cursorToMemberShareOutModel(cursor);

		cursor.close();
		return result;
	}

	/**
	 * Returns the member rows of one group and cycle with the given simulation flag, ordered by
	 * member number. When no row matches it returns null rather than an empty list.
	 */
	@Override
	public ArrayList<MemberShareOutModel> getAllMemberShareOutModels(String groupId, long cycleNumber, boolean simulation)
	{
		ArrayList<MemberShareOutModel> result = null;

		String strFilter = "groupUUID = ? and "
				+ "cycle_number = " + cycleNumber + " and "
				+ "simulation = " + ((simulation) ? 1 : 0);

		Cursor cursor = getWritableDatabase().query("membershareout", Schema.MemberShareOutSchema.ALL_COLUMNS, strFilter,
				new String[] { String.valueOf(groupId) }, null, null, "member_number");

		if (cursor.getCount() != 0)
		{
			result = new ArrayList<MemberShareOutModel>();
			// The cursor starts before the first row, so moveToNext reads every row starting with
			// the first.
			while (cursor.moveToNext())
				result.add(cursorToMemberShareOutModel(cursor));
		}

		cursor.close();
		return result;
	}

	/**
	 * Inserts one member row through the caller's database so it can run inside that caller's
	 * transaction. Returns the new row id, or -1 when SQLite rejects the insert, and only on
	 * success stores the id back into the model.
	 */
	@Override
	public long insertMemberShareOutModel(MemberShareOutModel model, SQLiteDatabase db)
	{
		ContentValues initialValues = new ContentValues();

		initialValues.put("groupUUID", model.getGroupId());
		initialValues.put("cycle_number", model.getCycleNumber());
		initialValues.put("date", model.getDate().getTime());
		initialValues.put("total_loan_fund", model.getTotalLoanFund().doubleValue());
		initialValues.put("member_savings", model.getMemberSavings().doubleValue());
		initialValues.put("member_social_fund", model.getMemberSocialFund().doubleValue());
		initialValues.put("group_savings", model.getGroupSavings().doubleValue());
		initialValues.put("share_out_factor", model.getShareOutFactor());
		initialValues.put("member_share_out_amount", model.getMemberShareOutAmount().doubleValue());
		initialValues.put("group_share_out_amount", model.getGroupShareOutAmount().doubleValue());
		initialValues.put("is_paid_out", model.isPaidOut());
		initialValues.put("member_name", model.getMemberName());
		initialValues.put("member_number", model.getMemberNumber());
        initialValues.put("futurepay",model.getFuturePay());
        initialValues.put("simulation", model.isSimulation());

		// A new row is written with synced set to 0 and the current time from Utils.getTime.
		initialValues.put("synced", 0);
		initialValues.put("timestamp", Utils.getTime());

		long result = db.insert("membershareout", null, initialValues);

		if (result != -1)
			model.setId(result);
		
		return result;
	}
	
	/**
	 * Returns true only when the group row and every member row were written and the transaction
	 * committed.
	 */
	@Override
	public boolean insertMembersShareOutModel(ShareOutModel groupShareOutModel, List<MemberShareOutModel> model)
	{
		boolean success = true;
	
		SQLiteDatabase db = getWritableDatabase();
		
		db.beginTransaction();
		try
		{
			// The group row is written first; if it fails, none of the member rows are written.
			if (insertShareOutModel(groupShareOutModel) == -1)
				return false;

			// Insert and update report failure through their return value and do not throw. Such a
			// failure returns false before the transaction is marked successful, so it is rolled back.
			for (MemberShareOutModel memberShareOutModel : model)
				if (memberShareOutModel.getId() > 0)
				{
					// Rows that already carry a database id above 0 are updated by member, group
					// and cycle. The rest are inserted and get their new id set on the model.
					if (!updateMemberShareOutModel(memberShareOutModel, db))
						return false;
				}
				else if (insertMemberShareOutModel(memberShareOutModel, db) == -1)
					return false;
	
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			// An exception from any write also leaves the transaction unmarked, so everything
			// written so far is discarded.
			return  false;		
		}
		finally
		{
			// endTransaction commits only when setTransactionSuccessful has run; each early return
			// passes through here and is rolled back.
			db.endTransaction();
		}
		
		return success;
	}

	/**
	 * Updates outside any caller transaction, using the helper's writable database.
	 */
	@Override
	public boolean updateMemberShareOutModel(MemberShareOutModel model)
	{
		return updateMemberShareOutModel(model, getWritableDatabase());
	}
	
	/**
	 * Finds the row by member number, group id and cycle number, not by its id or simulation flag.
	 * Returns true only when exactly one row changed; if several rows match, all are updated yet
	 * false is returned.
	 */
	public boolean updateMemberShareOutModel(MemberShareOutModel model, SQLiteDatabase db)
	{
		boolean success = true;

		ContentValues upValues = new ContentValues();

		// Key columns, member_social_fund and simulation are left unchanged, while synced is reset
		// to 0 and the timestamp refreshed.
		upValues.put("date", model.getDate().getTime());
		upValues.put("total_loan_fund", model.getTotalLoanFund().doubleValue());
		upValues.put("member_savings", model.getMemberSavings().doubleValue());
		upValues.put("group_savings", model.getGroupSavings().doubleValue());
		upValues.put("share_out_factor", model.getShareOutFactor());
		upValues.put("member_share_out_amount", model.getMemberShareOutAmount().doubleValue());
		upValues.put("group_share_out_amount", model.getGroupShareOutAmount().doubleValue());
		upValues.put("is_paid_out", model.isPaidOut());
		upValues.put("member_name", model.getMemberName());
        upValues.put("futurepay",model.getFuturePay());
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());

		String strFilter = "member_number=" + model.getMemberNumber() + " and groupUUID"
				+ " = ? and cycle_number = " + model.getCycleNumber();

		int result = db.update("membershareout", upValues, strFilter, new String[] { String.valueOf(model.getGroupId()) });

		if (result != 1)
			success = false;

		return success;
	}

	/**
	 * Builds a member model from the current cursor row. The values follow the parameter order of
	 * MemberShareOutModel.getNewShareoutModel, so a change on either side must keep them in step.
	 */
	private MemberShareOutModel cursorToMemberShareOutModel(Cursor cursor)
	{
		MemberShareOutModel model = MemberShareOutModel.getNewShareoutModel(
				Field.getLong(cursor, "id"), 
				Field.getString(cursor, "groupUUID"), 
				Field.getLong(cursor, "cycle_number"),
				Field.getDateFromLong(cursor, "date"),
				Field.getMoney(cursor, "total_loan_fund"), 
				Field.getMoney(cursor, "member_savings"),
				Field.getMoney(cursor, "member_social_fund"),
				Field.getMoney(cursor, "group_savings"),
				Field.getFloat(cursor, "share_out_factor"),
				Field.getMoney(cursor, "member_share_out_amount"),
				Field.getMoney(cursor, "group_share_out_amount"),
				Field.getString(cursor, "member_name"),
				Field.getLong(cursor, "member_number"),
				Field.getBoolean(cursor, "is_paid_out"),
                Field.getBoolean(cursor,"futurepay"),
                Field.getBoolean(cursor,"simulation"));

		return model;
	}

	/**
	 * Builds a group model from the current cursor row, in the parameter order of
	 * ShareOutModel.getNewShareOutModel, which must be kept in step the same way.
	 */
	private ShareOutModel cursorToShareOutModel(Cursor cursor)
	{
		ShareOutModel model = ShareOutModel.getNewShareOutModel(
				Field.getLong(cursor, "id"), 
				Field.getString(cursor, "groupUUID"), 
				Field.getLong(cursor, "cycle_number"),
				Field.getDateFromLong(cursor, "date"),
				Field.getMoney(cursor, "total_expected_cash"), 
				Field.getMoney(cursor, "total_expected_bank"),
				Field.getMoney(cursor, "total_cash"),
				Field.getMoney(cursor, "total_bank"),
				Field.getMoney(cursor, "total_social_funds"),
				Field.getMoney(cursor, "total_other_funds"),
				Field.getMoney(cursor, "total_loan_fund"),
				Field.getMoney(cursor, "group_savings"),
				Field.getFloat(cursor, "share_out_factor"),
				Field.getMoney(cursor, "group_share_out_amount"),
				Field.getBoolean(cursor, "is_paid_out"),
                Field.getBoolean(cursor,"simulation"),
				Field.getMoney(cursor, "social_fund_carried_forward"));

		return model;
	}

	/**
	 * Returns true only when exactly one row was deleted. No match, or several rows for the same
	 * member, group and cycle, gives false, though any matching rows are still removed.
	 */
	@Override
	public boolean deleteMemberShareOutModel(long memberNumber, String groupId, long cycleNumber)
	{
		String strFilter = "member_number=" + memberNumber + " and groupUUID = ?"
				+ " and cycle_number = " + cycleNumber;
		int result = getWritableDatabase().delete("membershareout", strFilter, new String[] { String.valueOf(groupId) });

		return (result == 1);
	}

	/**
	 * Inserts the group row through the helper's writable database and returns the new id. On
	 * failure it returns -1 and the model id stays as it was.
	 */
	@Override
	public long insertShareOutModel(ShareOutModel model)
	{
		ContentValues initialValues = new ContentValues();

		initialValues.put("groupUUID", model.getGroupId());
		initialValues.put("cycle_number", model.getCycleNumber());
		initialValues.put("date", model.getDate().getTime());
		initialValues.put("total_cash", model.getTotalCash().doubleValue());
		initialValues.put("total_bank", model.getTotalBank().doubleValue());
		initialValues.put("total_expected_cash", model.getTotalExpectedCash().doubleValue());
		initialValues.put("total_expected_bank", model.getTotalExpectedBank().doubleValue());
		initialValues.put("total_social_funds", model.getTotalSocialFunds().doubleValue());
		initialValues.put("total_other_funds", model.getTotalOtherFunds().doubleValue());
		initialValues.put("total_loan_fund", model.getTotalLoanFund().doubleValue());
		initialValues.put("group_savings", model.getGroupSavings().doubleValue());
		initialValues.put("share_out_factor", model.getShareOutFactor());
		initialValues.put("group_share_out_amount", model.getGroupShareOutAmount().doubleValue());
		initialValues.put("is_paid_out", model.isPaidOut());
		initialValues.put("simulation", model.isSimulation());
		initialValues.put("social_fund_carried_forward", model.getSocialFundCarriedForward().doubleValue());
        initialValues.put("synced", 0);
        initialValues.put("timestamp", Utils.getTime());

		long result = getWritableDatabase().insert("shareout", null, initialValues);

		if (result != -1)
			model.setId(result);

		return result;
	}

	/**
	 * Matches on group id and cycle number only, so simulated and real rows of that cycle are
	 * updated together. Returns true when at least one row changed. Unlike the member update, it
	 * refreshes the timestamp but does not write synced.
	 */
	@Override
	public boolean updateShareOutModel(ShareOutModel model)
	{
		boolean success = true;

		ContentValues upValues = new ContentValues();

		upValues.put("date", model.getDate().getTime());
		upValues.put("total_cash", model.getTotalCash().doubleValue());
		upValues.put("total_bank", model.getTotalBank().doubleValue());
		upValues.put("total_expected_cash", model.getTotalExpectedCash().doubleValue());
		upValues.put("total_expected_bank", model.getTotalExpectedBank().doubleValue());
		upValues.put("total_social_funds", model.getTotalSocialFunds().doubleValue());
		upValues.put("total_other_funds", model.getTotalOtherFunds().doubleValue());
		upValues.put("total_loan_fund", model.getTotalLoanFund().doubleValue());
		upValues.put("group_savings", model.getGroupSavings().doubleValue());
		upValues.put("share_out_factor", model.getShareOutFactor());
		upValues.put("group_share_out_amount", model.getGroupShareOutAmount().doubleValue());
		upValues.put("is_paid_out", model.isPaidOut());
		upValues.put("social_fund_carried_forward", model.getSocialFundCarriedForward().doubleValue());
        upValues.put("timestamp", Utils.getTime());

		String strFilter = "groupUUID = ? and cycle_number = "
				+ model.getCycleNumber();

		int result = getWritableDatabase().update("shareout", upValues, strFilter, new String[] { String.valueOf(model.getGroupId()) });

		if (result < 1)
		{
			success = false;
		}

		return success;

	}

	/**
	 * Deletes the group row of one cycle with the given simulation flag; returns true only when
	 * exactly one row was removed.
	 */
	@Override
	public boolean deleteShareOutModel(String groupId, long cycleNumber, boolean simulation)
	{
		String strFilter = "groupUUID = ? and cycle_number = " + cycleNumber
				+ " and simulation = " + ((simulation) ? 1 :0);

		int result = getWritableDatabase().delete("shareout", strFilter, new String[] { String.valueOf(groupId) });

		return (result == 1);
	}

	/**
	 * Reads only the non-simulated group row of the cycle, returning the first match or null.
	 */
	@Override
	public ShareOutModel getShareOutModel(String groupId, long cycleNumber)
	{
		ShareOutModel result = null;

		String strFilter = "groupUUID = ? and cycle_number = " + cycleNumber
				+ " and simulation = 0";

		Cursor cursor = getWritableDatabase().query("shareout", Schema.ShareOutSchema.ALL_COLUMNS, strFilter,
				new String[] { String.valueOf(groupId) }, null, null, null);

		if (cursor.moveToFirst())
			result = cursorToShareOutModel(cursor);

		cursor.close();
		return result;
	}

	@Override
	public Money getTotalLoanFunds(String groupId, long cycleNumber)
	{
		// Reads the saving contribution of the latest meeting summary row of the cycle
		String sqltemplate = "SELECT MAX(%s),%s FROM %s WHERE %s= ? AND %s=%d";
		// SQLite fills a bare column in a MAX query from the row holding the maximum, so
		// saving_contribution comes from the summary row with the highest id.
		String sql = String.format(
				sqltemplate,
				"id",
				"saving_contribution",
				"meeting_summary",
				"groupUUID",
				"cycle_number",
				cycleNumber);

		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(groupId) });
		
		Money result = Money.create(0);

		// An aggregate without GROUP BY returns one row even when the cycle has no summary, so the
		// zero default is then replaced by whatever Field.getMoney makes of a NULL column.
		if (cursor.moveToFirst())
			result = Field.getMoney(cursor, "saving_contribution");
		cursor.close();
		return result;
	}

	@Override
	public Money getTotalCash(String groupId, long cycleNumber)
	{
		// Reads the cash balance of the latest meeting summary row of the cycle
		String sqltemplate = "SELECT MAX(%s),%s FROM %s WHERE %s= ? AND %s=%d";
		// Uses the same single-row MAX query as getTotalLoanFunds, with the same NULL case, but
		// reads cash_balance.
		String sql = String.format(
				sqltemplate,
				"id",
				"cash_balance",
				"meeting_summary",
				"groupUUID",
				"cycle_number",
				cycleNumber);

		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(groupId) });
		Money result = Money.create(0);

		if (cursor.moveToFirst())
			result = Field.getMoney(cursor, "cash_balance");

		cursor.close();
		return result;
	}

	/**
	 * Deletes member rows of one group and cycle, and returns true unless execSQL throws.
	 */
	@Override
	public boolean clearMembersSharedOut(String groupId, long cycleNumber, boolean simulation)
	{
	
		boolean success = true;

				
		String sql =
				"delete from membershareout "+				
                " where membershareout.id in "+

                " (select membershareout.id"+ 
  
				" from membershareout, members "+

				" where membershareout.groupUUID = ?"+ 
				" and membershareout.cycle_number = " + cycleNumber;
		
				// With simulation set, only rows flagged simulation 1 are deleted, since the
				// ternary yields 1 in this branch. Otherwise, rows with either simulation flag are
				// deleted when a members row with the same member number has member_status 0. Both
				// subqueries join members, so nothing is deleted while the members table is empty.
				if (simulation)
					sql +=	" and membershareout.simulation = " + ((simulation) ? 1 : 0) + " )";
						
				else
					sql +=	" and  membershareout.member_number  = members.member_number"+
				            " and members.member_status = 0)";

		getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(groupId) });
		
		return success;
		
	}

	/**
	 * Removes the cycle's expenses with expense_type 2 together with their related transaction.
	 * When there is no such expense it returns true.
	 */
	@Override
	public boolean deleteShareoutExpense(String groupId, long cycleNumber)
	{
		boolean success;

		String sql = "groupUUID = ? AND cycle_number = " + cycleNumber + " AND "
		        + "expense_type = 2";

		String id_exist = "SELECT id FROM expenses WHERE groupUUID"
		        + " = ? AND cycle_number = " + cycleNumber + " AND "
		        + "expense_type = 2";
		
		Cursor cursor = getReadableDatabase().rawQuery(id_exist, new String[] { String.valueOf(groupId) });
		
		 if (cursor.moveToFirst())
		 {
			 int result = getWritableDatabase().delete("expenses", sql, new String[] { String.valueOf(groupId) });
			 
			// The expense id comes from the row the cursor was positioned on before the delete.
			// Success needs exactly one expense deleted and its related transaction, if any, deleted.
			Transaction transaction = financialService.getRelatedOrNull(cursor.getInt(0), groupId, -1, -1, TransactionType.EXPENSE);
			boolean transactionDeleted = transaction == null || financialService.deleteTransaction(transaction.getId(), groupId);
	
			// With two or more matching expenses, all are deleted but result exceeds 1, so false
			// is returned, and only the first expense's transaction is looked up.
			success = ((result == 1) && transactionDeleted);
		 }
		 
		 else
		 {
			 success = true;
		 }

		cursor.close();
		return success;

	}

	/**
	 * Sums member_share_out_amount minus member_savings over paid-out member rows of the cycle
	 * whose member number is listed in memberexit for the given meeting. For example, a share-out
	 * of 150 and savings of 100 for one exited member give 50.
	 */
	@Override
	public Money getPaidMemberProfit(UUID groupId, long cycleNumber, long meetingId) {

		String sql =
				"SELECT SUM(mso.[member_share_out_amount] - mso.[member_savings]) AS member_share_out_amount \n" +
						"FROM membershareout mso\n" +
						"WHERE mso.[member_number] IN (\n" +
						"      SELECT membernumber \n" +
						"      FROM memberexit      \n" +
						"      WHERE groupUUID = '" + groupId.toString() + "'" +
						"      AND cycle_number = " + cycleNumber +
						"      AND meeting_id = " + meetingId +
						"      )      \n" +
						" AND mso.[is_paid_out] = 1  AND groupUUID = '" + groupId.toString() + "' AND cycle_number = " + cycleNumber;
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);

		// SUM yields one row even with no match, so the Money.create() default is then replaced by
		// Field.getMoney's reading of a NULL sum.
		Money paidProfitExitedMembers = Money.create();
		if (cursor.moveToFirst())
			paidProfitExitedMembers = Field.getMoney(cursor, "member_share_out_amount");

		cursor.close();
		return paidProfitExitedMembers;
	}
}
