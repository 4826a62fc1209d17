/*
 * Rebuilds contribution rows through the positional factory Contribution.createContribution and
 * writes them back with one column per stored field. The five stored amounts are written with
 * putContentValuesMoney, so a null amount becomes a NULL column rather than an exception. The
 * savings balance and withdrawn values have no column on either side, so they are never persisted.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;

public class ContributionTranslator extends AbstractTranslator implements CursorTranslator<Contribution> {

	@Override
	public Contribution toObject(Cursor cursor) {
                // The arguments are positional. The savings balance and withdrawn slots have no
                // column and get a fresh value. Keep this order matched to createContribution.
                Contribution contribution =
                    Contribution.createContribution(
                        Field.getLong(cursor, "id"),
                        Field.getString(cursor, "groupUUID"),
                        Field.getLong(cursor, "cycle_number"),
                        Field.getLong(cursor, "date"),
                        Field.getString(cursor, "member_name"),
                        Field.getMoney(cursor, "savings_shares_purchased"),
                        Money.create(),
                        Field.getMoney(cursor, "social_fund_contribution"),
                        Field.getMoney(cursor, "social_fund_balance"),
                        Field.getMoney(cursor, "other_fund_contribution"),
                        Field.getMoney(cursor, "other_fund_balance"),
                        Money.create(),
                        Field.getLong(cursor, "member_number"),
                        Field.getLong(cursor, "meeting_id"));

                // The factory takes no timestamp or synced flag, so setBase must run after it to
                // fill them from the row.
                setBase(contribution, cursor);
                return contribution;
	}

	@Override
	public ContentValues forInsert(Contribution obj) {
		ContentValues values = new ContentValues();
                // The id is written even when it is zero. Getter names such as getGroupid and
                // getCyclenumber differ in case from the columns they feed.
                values.put("id", obj.getId());
                values.put("groupUUID", obj.getGroupid());
                values.put("cycle_number", obj.getCyclenumber());
                values.put("meeting_id", obj.getMeetingId());
                values.put("member_number", obj.getMemberNumber());
                values.put("member_name", obj.getMemberName());
                values.put("date", obj.getDate());
                // These five columns are the same ones toObject reads back with Field.getMoney;
                // adding a stored amount means changing both methods and the factory argument
                // order.
                putContentValuesMoney(values, "savings_shares_purchased", obj.getSavingssharesPurchased());
                putContentValuesMoney(values, "social_fund_contribution", obj.getSocialfundContribution());
                putContentValuesMoney(values, "other_fund_contribution", obj.getOtherfundContribution());
                putContentValuesMoney(values, "social_fund_balance", obj.getSocialFundBalance());
                putContentValuesMoney(values, "other_fund_balance", obj.getOtherFundBalance());
                // putBase adds synced and timestamp, which toObject restores through setBase.
                putBase(values, obj);
		return values;
	}

}
