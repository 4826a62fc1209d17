/*
 * Converts a group's loan rules row between a Cursor and a LoanRules model, and into ContentValues
 * for an insert. Most of the fifteen columns are boolean switches for rollovers, top-ups and how
 * interest is computed, alongside the interest rate and limits on loan size and rollover count.
 * toObject and forInsert use the same column names, and the base fields pass through setBase and
 * putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.LoanRules;

public class LoanRulesTranslator extends AbstractTranslator implements CursorTranslator<LoanRules> {


	@Override
	public LoanRules toObject(Cursor cursor) {
        LoanRules model = new LoanRules();
        model.setAllowLoanTopup(Field.getBoolean(cursor, "allow_loan_topup"));
        model.setAllowRollover(Field.getBoolean(cursor, "allow_rollover"));
        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        model.setFineAfterExceededRollovers(Field.getBoolean(cursor, "fine_after_exceeded_rollovers"));
        model.setGroupID(Field.getString(cursor, "groupUUID"));
        model.setId(Field.getLong(cursor, "id"));
        // Column and setter names differ here and below: interest_on_partial_shareout_calculations
        // feeds InterestOnPartialShareout, max_loan feeds MaxLoanIndex and max_loan_change_count
        // feeds MaxLoanIndexEditCount, so search by column name when renaming either side.
        model.setInterestOnPartialShareout(Field.getBoolean(cursor, "interest_on_partial_shareout_calculations"));
        model.setInterestonRolloverAmnt(Field.getBoolean(cursor, "interest_on_rollover_amnt"));
        model.setInterestOnTopupAmntOnly(Field.getBoolean(cursor, "interest_on_topup_amnt_only"));
        model.setInterestonTotalLoanAmnt(Field.getBoolean(cursor, "interest_on_total_loan_amnt"));
        // The interest rate is read with Field.getLong and written back from getInterestRate under
        // the same column name.
        model.setInterestRate(Field.getLong(cursor, "interest_rate"));
        model.setMaxLoanIndex(Field.getInt(cursor, "max_loan"));
        model.setMaxLoanIndexEditCount(Field.getInt(cursor, "max_loan_change_count"));
        model.setMaxRolloverAllowed(Field.getInt(cursor, "max_rollover_allowed"));
        model.setWriteoffRolloveredLoan(Field.getBoolean(cursor, "writeoff_rollovered_loan"));
		
		setBase(model, cursor);
		return model;
	}

	@Override
	public ContentValues forInsert(LoanRules model) {
		ContentValues initialValues = new ContentValues();
        initialValues.put("id", model.getId());
        initialValues.put("cycle_number", model.getCycleNumber());
        // Each rule flag is a Boolean that SQLite stores as 1 or 0, and toObject reads it back
        // through Field.getBoolean.
        initialValues.put("allow_loan_topup", model.getAllowLoanTopup());
        initialValues.put("allow_rollover", model.getAllowRollover());
        initialValues.put("groupUUID", model.getGroupID());
        initialValues.put("fine_after_exceeded_rollovers", model.getFineAfterExceededRollovers());
        initialValues.put("interest_on_partial_shareout_calculations", model.getInterestOnPartialShareout());
        initialValues.put("interest_on_topup_amnt_only", model.getInterestOnTopupAmntOnly());
        initialValues.put("interest_on_rollover_amnt", model.getInterestonRolloverAmnt());
        initialValues.put("interest_on_total_loan_amnt", model.getInterestonTotalLoanAmnt());
        initialValues.put("writeoff_rollovered_loan", model.getWriteoffRolloveredLoan());
        initialValues.put("interest_rate", model.getInterestRate());
        // These three limits are integer columns, read back with Field.getInt, so their names here
        // and in toObject must stay in step.
        initialValues.put("max_loan", model.getMaxLoanIndex());
        initialValues.put("max_loan_change_count", model.getMaxLoanIndexEditCount());
        initialValues.put("max_rollover_allowed", model.getMaxRolloverAllowed());

        putBase(initialValues, model);
		return initialValues;
	}
}
