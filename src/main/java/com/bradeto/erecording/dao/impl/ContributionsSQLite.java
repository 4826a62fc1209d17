package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.ContributionsDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.PayoutService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Subclass for accessing <code>Contribution</code> data in a local SQLite
 * database. Methods in this class mostly implement the methods declared in
 * <code>ContributionsDataSource</code>.
 */
public class ContributionsSQLite extends DataSource implements
		ContributionsDataSource {

	private static final String TAG = ContributionsSQLite.class.getName();
	@Inject
	private MemberService memberService;
	@Inject
	private PayoutService payoutService;
	@Inject
	private WithdrawalService withdrawalService;

	/**
	 * Stores details of a contribution done within a meeting including
	 * contributions to savings, to the social fund and to other funds. The
	 * record is marked as not synced. Returns the row id, or -1 on error.
	 */
	@Override
	public long insertContribution(String groupid, long cyclenumber,
			long meetingId, long membernumber, String membername, long date,
			Money savingssharespurchased, Money socialfundcontribution,
			Money otherfundcontribution) {

		ContentValues values = new ContentValues();
		values.put("groupUUID", groupid);
		values.put("cycle_number", cyclenumber);
		values.put("meeting_id", meetingId);
		values.put("member_number", membernumber);
		values.put("member_name", membername);
		values.put("date", date);
		// Money amounts are stored as doubles in the table.
		values.put("savings_shares_purchased",
				savingssharespurchased.doubleValue());
		values.put("social_fund_contribution",
				socialfundcontribution.doubleValue());
		values.put("other_fund_contribution",
				otherfundcontribution.doubleValue());
		// New rows start unsynced and stamped with the current time.
		values.put("synced", 0);
		values.put("timestamp", Utils.getTime());

		// SQLiteDatabase.insert returns -1 on failure instead of throwing, so the caller must
		// check the returned id.
		long insertId = this.getWritableDatabase().insert(
				"contributions", null, values);

		if (insertId == -1) {
			Log.e(TAG, "Error inserting contribution, memberName: "
					+ membername);
		}

		return insertId;
	}

	/**
	 * Returns the contribution of the given member in the active meeting of
	 * the current group and cycle.
	 */
	@Override
	public Contribution getSavingSharesdeposit(long membernumber) {
		// The group, cycle and meeting come from the session state held by DataSource.
		return getContribution(membernumber, getGroupId(),
				getCycleNumber(), getActiveMeetingId());
	}

	/**
	 * Use this method to get the contribution of a member (membernumber) in
	 * the given meeting within a particular cycle, or null if there is none.
	 * This method calls <code>cursorToSavingSharesdeposit()</code>.
	 */
	@Override
	public Contribution getContribution(long memberNumber, String groupId, long cycleNumber, long currentMeetingId) {
		Contribution result = null;
		// The group id is bound as a parameter. The numeric filters are concatenated as decimal
		// literals.
		String strFilter = "groupUUID = ? and member_number = "
				+ memberNumber + " and cycle_number = "
				+ cycleNumber + " and meeting_id = "
				+ currentMeetingId;
		Cursor cursor = this.getWritableDatabase().query(
				"contributions",
				Schema.ContributionSchema.ALL_COLUMNS, strFilter,
				new String[] { String.valueOf(groupId) },
				null, null, null);
		// At most one contribution per member per meeting is expected. Only the first matching row
		// is used, and null is returned when none match.
		if (cursor.moveToFirst()) {
			Log.d(TAG, "SavingSharesdepositCash found");
			result = cursorToSavingSharesdeposit(cursor);
		}
		cursor.close();
		return result;
	}

	/**
	 * Get contributions made by a member within the cycle between the given
	 * start and end dates, ordered by date.
	 */
	@Override
	public ArrayList<Contribution> getContribution(long memberNumber,
			String groupId, long cycleNumber, long startDate, long endDate) {
		ArrayList<Contribution> list = new ArrayList<Contribution>();
		Contribution result = null;
		// The start date goes through DateWithoutTime.get but the end date is used as given.
		// BETWEEN includes both ends.
		String strFilter = "groupUUID = ? and member_number = "
				+ memberNumber + " and cycle_number = "
				+ cycleNumber + " and date between "
				+ DateWithoutTime.get(startDate) + " and "
				+ endDate;

		Cursor cursor = this.getWritableDatabase().query(
				"contributions",
				Schema.ContributionSchema.ALL_COLUMNS, strFilter,
				new String[] { String.valueOf(groupId) },
				null, null, "date");
		while (cursor.moveToNext()) {
			result = cursorToSavingSharesdeposit(cursor);
			list.add(result);
		}
		cursor.close();
		// Each balance is recomputed as of the row's own date after the cursor is closed,
		// replacing the values set while building the row. Every row runs several further queries.
		for (Contribution contr : list) {
			contr.setTotalDeposit(getTotalSavings(contr.getMemberNumber(),
					contr.getGroupid(), contr.getCyclenumber(),
					contr.getDate()));
			contr.setSocialFundBalance(getTotalSocialFunds(
					contr.getMemberNumber(), contr.getGroupid(),
					contr.getCyclenumber(), contr.getDate()));
			contr.setOtherFundBalance(getOtherFundBalance(
					contr.getMemberNumber(), contr.getGroupid(),
					contr.getCyclenumber(), contr.getDate()));
			contr.setSavingsWithdrawn(savingsWithdrawn(contr.getMemberNumber(),
					contr.getGroupid(), contr.getCyclenumber(),
					contr.getDate()));
			contr.setSavingsWithdrawn(totalSavingsWithdrawalByMember(
					contr.getMemberNumber(), contr.getGroupid(),
					contr.getCyclenumber()));
		}

		return list;
	}

	/**
	 * Builds a <code>Contribution</code> from the current cursor row, with
	 * balances computed for the current group and cycle.
	 */
	private Contribution cursorToSavingSharesdeposit(Cursor cursor) {
		long memberNumber = Field.getLong(
				cursor, "member_number");
		// These balances use the session's current group and cycle, not the row's own group or
		// cycle. getSocialFundBalance and getOtherFundBalance both pass -1 on, so the date
		// argument here does not limit them and the totals cover the whole cycle.
		Money socialfundBalance = getSocialFundBalance(memberNumber,
				getGroupId(), getCycleNumber(), -1);
		Money otherfundBalance = getOtherFundBalance(memberNumber,
				getGroupId(), getCycleNumber(), 0);
		Money savingsBalance = getMemberSavingsBalance(
				memberNumber,
				UUID.fromString(getGroupId()), getCycleNumber());
		Money savingsWithdrawal = totalSavingsWithdrawalByMember(
				memberNumber, getGroupId(), getCycleNumber());

		Contribution newModel = Contribution.createContribution(
				Field.getLong(cursor, "id"),
				Field.getString(cursor,
						"groupUUID"),
				Field.getLong(cursor,
						"cycle_number"),
				Field.getLong(cursor,
						"date"),
				Field.getString(cursor,
						"member_name"),
				Field.getMoney(
						cursor,
						"savings_shares_purchased"),
				savingsBalance,// savings balance
				Field.getMoney(
						cursor,
						"social_fund_contribution"),
				socialfundBalance,// social fund balance
				Field.getMoney(
						cursor,
						"other_fund_contribution"),
				otherfundBalance, // other fund balance
				savingsWithdrawal, // total savings withdrawals
				Field.getLong(cursor,
						"member_number"),
				Field.getLong(cursor,
						"meeting_id"));
		return newModel;
	}

	/**
	 * Creates an <code>ArrayList</code> of <code>Contribution</code>s of
	 * active members for the given meeting, cycle and group. Method uses a
	 * helper method: <code>cursorToSavingSharesdeposit</code>. The returned
	 * list is to be used for a meeting summary screen.
	 */
	@Override
	public ArrayList<Contribution> getAll(String groupId,
			long activeCycleNumber, long currentMeetingId) {
		// The service is fetched from the injector here and replaces the field before the loop
		// uses it.
		memberService = GuiceInjector.getInstance(MemberService.class);
		ArrayList<Contribution> list = new ArrayList<Contribution>();
		// This selection will get all contribution made by all recording
		// members (incl. missed ones) in the current meeting
		String template = "SELECT * FROM contributions WHERE  "
				+ "MEETING_ID  = %d"
				+ " AND "
				+ "cycle_number  = %d"
				+ " AND "
				+ "groupUUID = ?";
		String query = String.format(template, currentMeetingId,
				activeCycleNumber);

		Contribution sfCarryForward = null;

		Cursor cursor = this.getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(groupId) });
		while (cursor.moveToNext()) {
			// This overload computes balances for the group and cycle being queried, not for the
			// session's current group and cycle, so the balances agree with the rows selected.
			Contribution result = cursorToSavingSharesdeposit(cursor, groupId,
					activeCycleNumber);
			// Member number -1 marks the social fund carry-forward row rather than a real member.
			// It is held aside, so it never goes through the member status check, and it is
			// appended after the member rows.
			if (result.getMemberNumber() == -1) {
				sfCarryForward = result;
				continue;
			}

			// Only ACTIVE members are listed. The member lookup is dereferenced directly, so every
			// member number other than -1 in these rows must resolve to a member of the group.
			if (memberService.getMember(result.getMemberNumber(),
					result.getGroupid()).getMemberStatus() == MemberStatusEnum.ACTIVE) {
				list.add(result);
			}
		}

		if (sfCarryForward != null) {
			// Push the social fund carry forward contribution to the end of
			// list (for screen)
			list.add(sfCarryForward);
		}

		cursor.close();
		return list;
	}

	/**
	 * Builds a <code>Contribution</code> from the current cursor row, with
	 * balances computed for the given group and cycle.
	 */
	private Contribution cursorToSavingSharesdeposit(Cursor cursor,
			String groupId, long activeCycleNumber) {
		long memberNumber = Field.getLong(
				cursor, "member_number");

		Money socialfundBalance = getSocialFundBalance(memberNumber,
				groupId, activeCycleNumber, -1);
		Money otherfundBalance = getOtherFundBalance(memberNumber,
				groupId, activeCycleNumber, 0);
		Money savingsBalance = getMemberSavingsBalance(
				memberNumber, UUID.fromString(groupId), activeCycleNumber);
		Money savingsWithdrawal = totalSavingsWithdrawalByMember(
				memberNumber, groupId, activeCycleNumber);

		Contribution newModel = Contribution.createContribution(
				Field.getLong(cursor, "id"),
				Field.getString(cursor,
						"groupUUID"),
				Field.getLong(cursor,
						"cycle_number"),
				Field.getLong(cursor,
						"date"),
				Field.getString(cursor,
						"member_name"),
				Field.getMoney(
						cursor,
						"savings_shares_purchased"),
				savingsBalance,// savings balance
				Field.getMoney(
						cursor,
						"social_fund_contribution"),
				socialfundBalance,// social fund balance
				Field.getMoney(
						cursor,
						"other_fund_contribution"),
				otherfundBalance, // other fund balance
				savingsWithdrawal, // total savings withdrawals
				Field.getLong(cursor,
						"member_number"),
				Field.getLong(cursor,
						"meeting_id"));

		return newModel;
	}

	/**
	 * Get contributions after a specified record ID.
	 */
	public ArrayList<Contribution> getAll(String groupId, int id) {
		ArrayList<Contribution> list = new ArrayList<Contribution>();
		// Only rows whose id is strictly greater than the given id are returned.
		String template = "SELECT * FROM contributions WHERE  "
				+ "ID  > %d " + " AND "
				+ "groupUUID = ?";
		String query = String.format(template, id);
		Cursor cursor = this.getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(groupId) });
		while (cursor.moveToNext()) {
			// Balances are computed for the session's current group and cycle, whatever groupId
			// was passed in.
			Contribution result = cursorToSavingSharesdeposit(cursor);
			list.add(result);
		}
		cursor.close();
		return list;
	}

	/**
	 * Use this method to update a contribution. To use this method, specify the
	 * <code>Contribution</code> id. The record is marked as not synced.
	 */
	@Override
	public boolean updateSavingSharesdeposit(Contribution model) {

		// Only the date and the three amounts are updated. Group, cycle, member and meeting are
		// left as stored.
		String strFilter = "id = "
				+ model.getId();

		ContentValues upValues = new ContentValues();
		upValues.put("date",
				model.getDate());
		upValues.put("other_fund_contribution",
				model.getOtherfundContribution().doubleValue());
		upValues.put(
				"savings_shares_purchased",
				model.getSavingssharesPurchased().doubleValue());
		upValues.put("social_fund_contribution",
				model.getSocialfundContribution().doubleValue());
		// Every edit resets synced to 0 and refreshes the timestamp, the same as an insert.
		upValues.put("synced", 0);
		upValues.put("timestamp",
				Utils.getTime());
		int retVal = this
				.getWritableDatabase()
				.update("contributions", upValues,
						strFilter, null);
		// Returns true only when exactly one row changed. An unknown id updates nothing and gives
		// false.
		if (retVal == 1)
			return true;
		else
			return false;
	}

	/**
	 * Use this method to get a single <code>Contribution</code> item using it's
	 * id.
	 */
	@Override
	public Contribution getContribution(long id) {
		Contribution result = null;
		String strFilter = "id = " + id;
		Cursor cursor = this.getWritableDatabase().query(
				"contributions",
				Schema.ContributionSchema.ALL_COLUMNS, strFilter, null,
				null, null, null);
		if (cursor.moveToFirst()) {
			Log.d(TAG, "SavingSharesdepositCash found");
			result = cursorToSavingSharesdeposit(cursor);
		}
		cursor.close();
		return result;
	}

	/**
	 * Get the member's total social fund balance within the specified cycle
	 *
	 */
	@Override
	public Money getSocialFundBalance(long memberNumber,
			String groupId, long cycleNumber, long date) {
		// The date argument is not passed on. The total always covers the whole cycle.
		Money result = getTotalSocialFunds(memberNumber, groupId,
				cycleNumber, -1);
		return result;
	}

	/**
	 * Returns the total 'other fund contributions' for the group as at the
	 * specified meeting within the a cycle. To use it, specify the group id and
	 * the cyclenumber.
	 */
	@Override
	public Money totalOtherFunds(long meetingId, String groupId,
			long cycleNumber) {
		// This is a group total over all members. meeting_id <= meetingId treats lower ids as
		// earlier meetings of the cycle.
		String query = "SELECT SUM(other_fund_contribution)"
				+ " AS other_fund_contribution"
				+ " FROM contributions"
				+ " WHERE groupUUID = ?"
				+ " and meeting_id <= "
				+ meetingId
				+ " and cycle_number = "
				+ cycleNumber;

		Cursor cursor = this.getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(groupId) });
		Money result = Money.create();
		// An aggregate query always returns exactly one row, so the default is replaced by
		// whatever Field.getMoney reads, including the NULL sum produced when nothing matches.
		if (cursor.moveToFirst()) {
			result = Field.getMoney(
					cursor,"other_fund_contribution");
		}
		cursor.close();
		return result;
	}

	@Deprecated
	/**
	 * This method returns the total 'other fund contributions' by a specified
	 * member for this cycle.
	 */
	private Money getTotalOtherFunds(long memberNumber, String groupId,
			long cycleNumber, long date) {
		Money result;
		StringBuilder qry = new StringBuilder();
		String query = "SELECT SUM(other_fund_contribution)"
				+ " AS other_fund_contribution"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber;
		qry.append(query);
		if (date != -1) {
			qry.append(" and date <= " + date);
		}

		Cursor cursor = this.getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(groupId) });
		result = Money.create();
		if (cursor.moveToFirst()) {
			result = Field.getMoney(
					cursor,"other_fund_contribution");
		}

		cursor.close();

		return result;
	}

	/**
	 * Returns a member's total contributions to <code>Other funds</code>
	 * within the specified cycle.
	 */
	@Override
	public Money getOtherFundBalance(long memberNumber, String groupId,
			long cycleNumber, long date) {
		// The date argument is not passed on. The total always covers the whole cycle.
		Money result = getTotalOtherFunds(memberNumber, groupId, cycleNumber,
				-1);
		return result;
	}
	
	
	/** 
	 * Get the current share savings for the specified member
	 * 
	 */
	@Override
	public final Money getMemberSavingsBalance(
			long memberNumber, UUID groupId, long cycleNumber) {
		SQLiteDatabase database = getReadableDatabase();

		String selection = "groupUUID = ? AND "
				+ "cycle_number = ? AND "
				+ "member_number = ?";
				
		String[] selectionArgs = {
				groupId.toString(), Long.toString(cycleNumber),
				Long.toString(memberNumber)
		};

		// SUM is computed in SQLite over double columns, so totals carry floating point rounding
		// before they become Money.
		Cursor cursor = database.query("contributions",
				new String[] { "SUM(savings_shares_purchased)" },
				selection, selectionArgs, null, null,
				null);

		Money memberContributions = new Money();
		if (cursor.moveToFirst()) {
			memberContributions = new Money().set(cursor.getDouble(0));
		}

		cursor.close();
		
		selection = 
			"groupUUID = ? AND "
			+ "cycle_number = ? AND "
			+ "member_number = ?";

		selectionArgs = new String[] {
				groupId.toString(), Long.toString(cycleNumber),
				Long.toString(memberNumber)
		};
		
		cursor = database.query(
				"shares_savings_withdrawal",
				new String[] {"SUM(amount_quantity)"},
		                selection,
		                selectionArgs,
		                null,
		                null,
		                null); 
		
		Money memberWithdrawals = new Money();
		
		if (cursor.moveToFirst()) {
			memberWithdrawals = new Money().set(cursor.getDouble(0));
		}
		
		// Balance is all contributions minus all withdrawals for the member in the cycle. For
		// example, 500 purchased and 120 withdrawn gives 380.
		return memberContributions.substract(memberWithdrawals);
	}

	
	/** 
	 * Get the current share savings for the specified member up to the given meeting
	 * 
	 */
	@Override
	public final Money getCummulativeMemberSavingsBalance(
			long memberNumber, String groupId, long cycleNumber, long meetingId) {
		// Both sums stop at the given meeting id, inclusive, so meeting ids must increase through
		// a cycle for this to be cumulative.
		SQLiteDatabase database = getReadableDatabase();

		String selection = "groupUUID = ? AND "
				+ "cycle_number = ? AND "
				+ "member_number = ? AND "
				+ "meeting_id <= ?";
				
		String[] selectionArgs = {
				groupId, Long.toString(cycleNumber),
				Long.toString(memberNumber), Long.toString(meetingId)
		};

		Cursor cursor = database.query("contributions",
				new String[] { "SUM(savings_shares_purchased)" },
				selection, selectionArgs, null, null,
				null);

		Money memberContributions = new Money();
		if (cursor.moveToFirst()) {
			memberContributions = new Money().set(cursor.getDouble(0));
		}

		cursor.close();
		
		selection = 
			"groupUUID = ? AND "
			+ "cycle_number = ? AND "
			+ "member_number = ? AND "
			+ "meeting_id <= ?";

		selectionArgs = new String[] {
				groupId.toString(), Long.toString(cycleNumber),
				Long.toString(memberNumber), Long.toString(meetingId)
		};
		
		cursor = database.query(
				"shares_savings_withdrawal",
				new String[] {"SUM(amount_quantity)"},
		                selection,
		                selectionArgs,
		                null,
		                null,
		                null); 
		
		Money memberWithdrawals = new Money();
		
		if (cursor.moveToFirst()) {
			memberWithdrawals = new Money().set(cursor.getDouble(0));
		}
		
		// Example: 300 purchased and 50 withdrawn up to meeting 3 gives 250, whatever happens in
		// later meetings.
		return memberContributions.substract(memberWithdrawals);
	}
	
	
	/**
	 * Get the member's current savings (contributions less withdrawals) in
	 * the cycle.
	 */
	private Money getTotalSavings(long memberNumber, String groupId,
			long cycleNumber) {
		Money result = Money.create();
		String query = "SELECT SUM(savings_shares_purchased)"
				+ " AS savings_shares_purchased"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber;
		Cursor cursor = this.getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(groupId) });
		if (cursor.moveToFirst()) {
			Log.d(TAG, "SavingSharesdepositCash found");
			result = Field.getMoney(
					cursor,"savings_shares_purchased");
		}
		cursor.close();

		// Withdrawals are subtracted over the whole cycle, matching the contribution sum above.
		Money withdrawals = totalSavingsWithdrawalByMember(memberNumber,
				groupId, cycleNumber);

		result = result.substract(withdrawals);

		return result;
	}

	/**
	 * Get total savings up to the given date, less the withdrawals up to the
	 * last meeting on or before that date.
	 */
	public Money getTotalSavings(long memberNumber, String groupId,
			long cycleNumber, long date) {
		Money result;
		StringBuilder qry = new StringBuilder();
		String query = "SELECT SUM(savings_shares_purchased)"
				+ " AS savings_shares_purchased"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber;
		qry.append(query);
		// A date of -1 means no date cutoff. Otherwise only contributions dated on or before the
		// date are summed.
		if (date != -1) {
			qry.append(" and date <= " + date);
		}

		Cursor cursor = this.getWritableDatabase().rawQuery(qry.toString(),
				new String[] { String.valueOf(groupId) });
		result = Money.create();
		if (cursor.moveToFirst()) {
			Log.d(TAG, "SavingSharesdepositCash found");
			result = Field.getMoney(
					cursor,"savings_shares_purchased");
		}

		// The cutoff for withdrawals is the latest meeting in which this member has a contribution
		// dated on or before the date. For example, with contributions up to meeting 4 and a
		// withdrawal at meeting 6, that withdrawal is not subtracted.
		String query2 = "SELECT MAX(meeting_id) AS meeting_id"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber;
		// The same date rule applies as for the sum, so the meeting cutoff matches the
		// contributions that were counted.
		if (date != -1) {
			query2 += " and date <= " + date;
		}

		Cursor cursor2 = this.getWritableDatabase().rawQuery(query2,
				new String[] { String.valueOf(groupId) });
		int meetingId = 0;
		if (cursor2.moveToFirst()) {
			meetingId = Field.getInt(cursor2,
					"meeting_id");
		}

		// Withdrawals up to and including that meeting are counted, compared by meeting id.
		String query3 = "SELECT SUM(amount_quantity)"
				+ " AS amount_quantity"
				+ " FROM shares_savings_withdrawal"
				+ " WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber
				+ " and meeting_id <= " + meetingId;

		Cursor cursor3 = this.getWritableDatabase().rawQuery(query3,
				new String[] { String.valueOf(groupId) });

		Money withdrawalAmount = Money.create();
		if (cursor3.moveToFirst()) {
			Log.d(TAG, "SavingSharesdepositCash found");
			withdrawalAmount = Field
					.getMoney(cursor3,
							"amount_quantity");
		}

		// Worked example: 500 purchased up to the date and 120 withdrawn by the cutoff meeting
		// gives 380.
		result = result.substract(withdrawalAmount);

		cursor.close();
		cursor2.close();
		cursor3.close();
		return result;
	}

	/**
	 * Returns the sum of all of this member's savings withdrawals in the cycle, with no date or
	 * meeting limit.
	 */
	private Money totalSavingsWithdrawalByMember(long memberNumber,
			String groupId, long cycleNumber) {
		Money withdrawnAmount = Money.create();
		String sql = "select sum(amount_quantity)"
				+ " from shares_savings_withdrawal"
				+ " where groupUUID = ?"
				+ " AND cycle_number = " + cycleNumber
				+ " AND member_number = " + memberNumber;

		Cursor cursor = this.getWritableDatabase().rawQuery(sql,
				new String[] { String.valueOf(groupId) });
		if (cursor.moveToFirst()) {
			withdrawnAmount = Money.create(cursor.getDouble(0));
		}
		cursor.close();
		return withdrawnAmount;
	}

	/**
	 * Get the savings withdrawn by a member in the first meeting found with
	 * a contribution on or before the given date.
	 */
	@Override
	public Money savingsWithdrawn(long memberNumber, String groupId,
			long cycleNumber, long date) {
		Money result;

		// There is no ORDER BY, so the meeting used is whichever matching row SQLite returns
		// first.
		String query2 = "SELECT meeting_id AS meeting_id"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber
				+ " and date <= " + date;

		Cursor cursor2 = this.getWritableDatabase().rawQuery(query2,
				new String[] { String.valueOf(groupId) });
		int meetingId = 0;
		if (cursor2.moveToFirst()) {
			meetingId = Field.getInt(cursor2,
					"meeting_id");
		}

		// The amount comes from the first matching withdrawal row only, not from a sum over
		// several rows.
		String query3 = "SELECT amount_quantity"
				+ " AS amount_quantity"
				+ " FROM shares_savings_withdrawal"
				+ " WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber
				+ " and meeting_id = " + meetingId;

		Cursor cursor3 = this.getWritableDatabase().rawQuery(query3,
				new String[] { String.valueOf(groupId) });

		Money withdrawalAmount = Money.create();
		if (cursor3.moveToFirst()) {
			Log.d(TAG, "SavingSharesdepositCash found");
			withdrawalAmount = Field
					.getMoney(cursor3,
							"amount_quantity");
		}
		cursor2.close();
		cursor3.close();

		result = withdrawalAmount;

		return result;
	}

	/**
	 * Returns a member's social fund contributions in the cycle, up to the
	 * specified date (or all of them if the date is -1).
	 */
	private Money getTotalSocialFunds(long memberNumber, String groupId,
			long cycleNumber, long date) {
		Money result;
		StringBuilder qry = new StringBuilder();
		String query = "SELECT SUM(social_fund_contribution)"
				+ " AS social_fund_contribution"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and member_number = " + memberNumber
				+ " and cycle_number = " + cycleNumber;
		qry.append(query);
		// A date of -1 means no date cutoff, so the sum covers the whole cycle.
		if (date != -1) {
			qry.append(" and date <= " + date);
		}
		Cursor cursor = this.getWritableDatabase().rawQuery(qry.toString(),
				new String[] { String.valueOf(groupId) });
		result = Money.create();
		if (cursor.moveToFirst()) {
			result = Field.getMoney(
					cursor,"social_fund_contribution");
		}
		cursor.close();

		return result;
	}

	/**
	 * Returns the group's total savings contributions in the cycle up to and
	 * including the specified meeting.
	 */
	@Override
	public Money groupCummulativeSavings(long meeting, String groupId, long cycleNumber) {
		Money result;
		// This is a group-wide total over all members, up to and including the given meeting.
		String query = "SELECT SUM(savings_shares_purchased)"
				+ " AS savings_shares_purchased"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and meeting_id <= " + meeting
				+ " and cycle_number = " + cycleNumber;

		Cursor cursor = this.getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(groupId) });
		result = Money.create();
		if (cursor.moveToFirst()) {
			Log.d(TAG, "SavingSharesdepositCash found");
			result = Field.getMoney(
					cursor,"savings_shares_purchased");
		}

		cursor.close();
		return result;
	}

	/**
	 * Returns the group's total social fund contributions in the cycle up to
	 * and including the specified meeting.
	 */
	@Override
	public Money totalSocialFunds(long meetingId, String groupId,
			long cycleNumber) {
		Money result;
		// This is a group-wide total over all members, up to and including the given meeting.
		String query = "SELECT SUM(social_fund_contribution)"
				+ " AS social_fund_contribution"
				+ " FROM contributions WHERE groupUUID = ?"
				+ " and meeting_id <= " + meetingId
				+ " and cycle_number = " + cycleNumber;


		Cursor cursor = this.getWritableDatabase().rawQuery(query,
				new String[] { String.valueOf(groupId) });
		result = Money.create();
		if (cursor.moveToFirst()) {
			result = Field.getMoney(
					cursor,"social_fund_contribution");
		}

		cursor.close();
		return result;
	}
	
	/**
	 * Use this method to get a list of contributions of active members for a
	 * particular group and cycle
	 * 
	 */
	@Override
	public List<Contribution> getAll(UUID groupUUID, long cycleNumber) {
		ArrayList<Contribution> list = new ArrayList<Contribution>();
		SQLiteDatabase database = getReadableDatabase();

		// Group and cycle are both bound as arguments, so no values are concatenated into the SQL
		// here.
		String selection = "groupUUID = ? AND "
				+ "cycle_number = ?";
		String[] selectionArgs = {
				groupUUID.toString(), Long.toString(cycleNumber)
		};

		Cursor cursor = database.query("contributions",
				Schema.ContributionSchema.ALL_COLUMNS, selection, selectionArgs, null,
				null, null);

		while (cursor.moveToNext()) {
			Contribution result = cursorToSavingSharesdeposit(cursor);
			// This uses the injected memberService field. Rows of non-ACTIVE members are dropped,
			// and every member number in these rows must resolve to a member.
			if (memberService.getMember(
					result.getMemberNumber(), result.getGroupid()).getMemberStatus() == MemberStatusEnum.ACTIVE) {
				list.add(result);
			}
		}
		cursor.close();
		return list;
	}
}
