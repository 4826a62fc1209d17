/*
 * Converts loan repayment records between Cursor rows and LoanPaymentModel objects and into
 * ContentValues for inserts. toObject builds the model through the getNewLoanRepayment factory,
 * then sets the two interest fields the factory does not take, then the base fields. forInsert
 * writes the same nineteen columns back, passing money values through putContentValuesMoney.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.LoanPaymentModel;

public class LoanPaymentTranslator extends AbstractTranslator implements CursorTranslator<LoanPaymentModel> {

	@Override
	public LoanPaymentModel toObject(Cursor cursor) {
        // Arguments are positional, so their order must match the factory's parameter list
        // exactly; amount_paid, rollover_amount and loan_balance are adjacent money values, so
        // swapping two would still compile yet store each in the other's field.
        LoanPaymentModel model = LoanPaymentModel.getNewLoanRepayment(
        		Field.getInt(cursor, "id"),
        		Field.getLong(cursor, "member_number"),
        		Field.getMoney(cursor, "loan_amnt"),
        		Field.getLong(cursor, "due_date"), 
        		Field.getMoney(cursor, "amount_paid"), 
        		Field.getMoney(cursor, "rollover_amount"), 
        		Field.getMoney(cursor, "loan_balance"), 
        		Field.getBoolean(cursor, "rollover"), 
        		Field.getInt(cursor, "rollover_count"), 
        		Field.getBoolean(cursor, "loan_rating"), 
        		Field.getLong(cursor, "payment_date"),
        		Field.getInt(cursor, "loan_status"),
        		Field.getLong(cursor, "loan_number"),
        		Field.getInt(cursor, "payment_no"),
        		Field.getString(cursor, "groupUUID"),
        		Field.getLong(cursor, "cycle_number"),
        		Field.getLong(cursor, "meeting_id")
        		);

        // Interest balance and interest paid are not factory parameters, so they are set after
        // construction; removing these lines leaves them at whatever the factory assigns.
        model.setInterestBalance(Field.getMoney(cursor, "interest_balance"));
        model.setInterestPaid(Field.getMoney(cursor, "interest_paid"));

        setBase(model, cursor);
        return model;
    }

	@Override
	public ContentValues forInsert(LoanPaymentModel model) {
        ContentValues upValues = new ContentValues();

        upValues.put("id", model.getId());

        putContentValuesMoney(upValues, "amount_paid", model.getAmountPaid());
        putContentValuesMoney(upValues, "loan_balance", model.getLoanBalance());
        putContentValuesMoney(upValues, "rollover_amount", model.getRolloverAmount());
        putContentValuesMoney(upValues, "loan_amnt", model.getLoanAmount());

        upValues.put("loan_rating", model.getLoanRating());
        upValues.put("rollover", model.isRolledOver());
        upValues.put("rollover_count", model.getRolloverCount());
        upValues.put("due_date", model.getDueDate());
        upValues.put("payment_date", model.getPaymentDate());
        upValues.put("loan_number", model.getLoanNumber());
        upValues.put("payment_no", model.getPaymentNo());
        upValues.put("cycle_number", model.getCycleNumber());
        // The group id is written through toString, so a null group id throws a
        // NullPointerException here.
        upValues.put("groupUUID", model.getGroupId().toString());
        upValues.put("meeting_id", model.getMeetingId());
        upValues.put("member_number", model.getMemberNumber());

        putContentValuesMoney(upValues, "interest_paid", model.getInterestPaid());
        putContentValuesMoney(upValues, "interest_balance", model.getInterestBalance());
        // loan_status is an int column, read back with Field.getInt in toObject.
        upValues.put("loan_status", model.getStatus());

        putBase(upValues, model);
        return upValues;
	}
}
