/*
 * Records members leaving a group in the memberexit table, answers whether a member or a meeting
 * has an exit in a cycle, and lists a cycle's exits through MemberExitTranslator. initialBuild
 * computes a member's share-out figures from the active cycle statement given by FinancialService
 * and the member's summed contributions. It splits the available social fund evenly using
 * MemberService's member count. Group UUIDs are bound as parameters, except in getExitedMembers,
 * which writes the UUID into the filter text.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.MemberExitDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.dao.translators.MemberExitTranslator;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MemberExitSQLite extends DataSource implements MemberExitDataSource {
	private static final String TAG = MemberExitSQLite.class.getName();

	@Inject
	private FinancialService financialService;

	@Inject
	private MemberService memberService;

	@Override
	public boolean saveMemberExit(MemberExitModel model,
			SQLiteDatabase database) {

		ContentValues initialValues = new ContentValues();

		initialValues.put("groupUUID", model.getGroupId());
		initialValues.put("cycle_number", model.getCycleNumber());
		initialValues.put("date", model.getDate());
		initialValues.put("exitreason", model.getExitReason());
		initialValues.put("meeting_id", model.getMeetingId());
		initialValues.put("membername", model.getName());
		initialValues.put("membernumber",
				model.getMemberNumber());
		// Every new exit row starts with synced set to 0.
		initialValues.put("synced", 0);
		initialValues.put("timestamp", Utils.getTime());

		// Writes through the database handle passed in rather than opening one; insert returns -1
		// on error, which becomes false.
		long id = database.insert("memberexit", null, initialValues);

		if (id == -1) {
			return false;
		}

		return true;
	}

	@Override
	public boolean hasMemberExited(long memberNumber, String groupUUID,
			long cycleNumber) {
		SQLiteDatabase database = this.getWritableDatabase();

		// Any memberexit row for this member number, group and cycle counts as an exit; only the
		// id is fetched because only the row's presence matters.
		String strFilter = "membernumber=" + memberNumber
				+ " and groupUUID = ?"
				+ " and cycle_number = "
				+ cycleNumber;

		Cursor cursor = database.query("memberexit",
				new String[] { "id" }, strFilter,
				new String[] { String.valueOf(groupUUID) }, null,
				null, null);

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}

		cursor.close();
		return false;
	}

	@Override
	public MemberShareOutModel initialBuild(String groupUUID, long cycleNumber,
			long memberId) {

		Log.v(TAG, "initialBuild");
		MemberShareOutModel memberModel = null;

		FinancialCycleStatement financialCycleStatement = financialService
				.getActiveCycleStatement(groupUUID, cycleNumber);

		// This is the share value per unit of savings: available loan fund divided by total
		// savings plus savings withdrawn. Example: 1200 available over 800 saved and 200 withdrawn
		// gives 1.2, so a member with 50 in savings gets 60.
		float shareAmount = financialCycleStatement.getAvailableLoanFund()
				.toFloat()
				/ (financialCycleStatement.getTotalSavings().add(
						financialCycleStatement.getTotalSavingsWithdrawn())
						.toFloat());

		String strFilter = String.format("groupUUID = ? AND "
				+ "cycle_number = %s AND member_number = %d ",
				cycleNumber, memberId);
		
		Log.v(TAG, strFilter);

		SQLiteDatabase database = this.getWritableDatabase();

		// Groups the cycle's contributions by member number and sums shares purchased as
		// cumulative savings; MAX yields one name per member.
		Cursor cursor = database.query("contributions", new String[] {
				"member_number", "MAX(member_name)",
				"SUM(savings_shares_purchased)" }, strFilter,
				new String[] { String.valueOf(groupUUID) }, "member_number", null, null);

		Log.v(TAG, "members found: " +  cursor.getCount());
		
		long memberNumber;
		Money cumulativeSavings;
		Money availableSocialFund;
		String memberName;
		Money shareAmountValue;

		while (cursor.moveToNext()) {	
			memberNumber = cursor.getLong(0);
			memberName = cursor.getString(1);
			cumulativeSavings = Money.create(cursor.getDouble(2)); 
			
			// A zero divisor gives an infinite or NaN ratio. In that case the share value is left
			// null, while the raw ratio is still passed to the model.
			if (Float.isNaN(shareAmount) || shareAmount == Float.NEGATIVE_INFINITY || shareAmount == Float.POSITIVE_INFINITY) {
				shareAmountValue = null;
			} else {
				shareAmountValue = cumulativeSavings.multiply(shareAmount);
			}
			
			// Available social funds are split evenly by the group's member count, recomputed for
			// every row.
			availableSocialFund = financialCycleStatement.getAvailableSocialFunds().divide(memberService.memberCount(groupUUID));
			Log.v(TAG, "Member : " +  memberNumber + ", share: " + shareAmountValue);
			
			memberModel  = MemberShareOutModel.getNewShareoutModel(0, groupUUID, cycleNumber, new Date(), Money.create(), cumulativeSavings, availableSocialFund, Money.create(), shareAmount, shareAmountValue, Money.create(), memberName, memberId, false, false, false);

			// Each row overwrites memberModel, and the loop stops after building memberId's row,
			// so that member's model is returned. With no rows the result is null, and if memberId
			// is absent the last row's figures are returned.
			if (memberNumber == memberId ) {
				break;
			}
		}		

		cursor.close();
		return memberModel;
	}

	@Override
	public boolean hasMemberExitedInThisMeeting(long meetingId,
			String groupUUID, long cycleNumber) {
		SQLiteDatabase database = this.getWritableDatabase();

		// Same check as hasMemberExited, but matched on meeting_id, so any exit recorded at this
		// meeting returns true.
		String strFilter = "meeting_id=" + meetingId
				+ " and groupUUID = ?"
				+ " and cycle_number = "
				+ cycleNumber;

		Cursor cursor = database.query("memberexit",
				new String[] { "id" }, strFilter,
				new String[] { String.valueOf(groupUUID) }, null, null, null);

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}

		cursor.close();
		return false;
	}

	@Override
	public List<MemberExitModel> getExitedMembers(UUID groupUUID,
			long cycleNumber) {

		// The UUID is quoted into the filter text. Each row is mapped by a new
		// MemberExitTranslator, and an empty list means the cycle has no exits.
		String strFilter = "groupUUID = '" + groupUUID
				+ "' and cycle_number = " + cycleNumber;

		SQLiteDatabase database = this.getWritableDatabase();

		Cursor cursor = database.query("memberexit",
				Schema.MemberExitSchema.ALL_COLUMNS, strFilter, null, null, null, null);

		List<MemberExitModel> members = new ArrayList<MemberExitModel>();
		MemberExitModel member;
		while (cursor.moveToNext()) {
			member = new MemberExitTranslator().toObject(cursor);
			members.add(member);
		}

		cursor.close();

		return members;
	}

}
