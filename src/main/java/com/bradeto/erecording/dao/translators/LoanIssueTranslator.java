/*
 * Converts a loan issue record between a Cursor row and a LoanIssueModel, and back into
 * ContentValues for an insert. toObject and forInsert use the same seventeen column names, so a
 * model written by forInsert reads back field for field through toObject. In each direction the
 * base fields go through setBase or putBase last.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.LoanIssueModel;

public class LoanIssueTranslator extends AbstractTranslator implements CursorTranslator<LoanIssueModel> {

    @Override
    public LoanIssueModel toObject(Cursor cursor) {
        LoanIssueModel model = new LoanIssueModel();

        model.setBorrowerName(Field.getString(cursor, "borrower_name"));
        model.setBorrowNumber(Field.getLong(cursor, "borrower_number"));
        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        // The column is spelled "Description" with a capital D, and forInsert writes the same
        // spelling; changing one without the other breaks the round trip for this field.
        model.setDescription(Field.getString(cursor, "Description"));
        model.setGroupId(Field.getString(cursor, "groupUUID"));
        model.setGuarantorNumber(Field.getInt(cursor, "guarantor"));
        model.setId(Field.getLong(cursor, "id"));
        model.setIssueDate(Field.getLong(cursor, "issue_date"));
        model.setLoanAmount(Field.getMoney(cursor, "loaned_amnt"));
        model.setLoanNumber(Field.getLong(cursor, "loan_number"));
        model.setMeetingId(Field.getLong(cursor, "meeting_id"));
        model.setPaymentDate(Field.getLong(cursor, "payment_date"));
        model.setPaymentPeriod(Field.getInt(cursor, "payment_period"));
        // The boolean "active" column fills the model's status, so status here means whether the
        // loan is active.
        model.setStatus(Field.getBoolean(cursor, "active"));
        model.setTopUpLoanAmount(Field.getMoney(cursor, "topped_loan_amount"));
        model.setTotalInterest(Field.getMoney(cursor, "total_interest_due"));
        model.setTotalLoan(Field.getMoney(cursor, "total_loan"));

        setBase(model, cursor);
        return model;
    }

    @Override
    public ContentValues forInsert(LoanIssueModel model) {
        ContentValues values = new ContentValues();

        values.put("id", model.getId());
        values.put("issue_date", model.getIssueDate());
        values.put("borrower_name", model.getBorrowerName());
        values.put("borrower_number", model.getBorrowNumber());
        values.put("cycle_number", model.getCycleNumber());
        values.put("groupUUID", model.getGroupId());
        values.put("guarantor", model.getGuarantorNumber());
        // Money amounts go through the inherited putContentValuesMoney helper instead of a direct
        // put, so converting money to a column value stays in one place, also used by
        // LoanPaymentTranslator.
        putContentValuesMoney(values, "loaned_amnt", model.getLoanAmount());
        values.put("loan_number", model.getLoanNumber());
        values.put("meeting_id", model.getMeetingId());
        values.put("payment_period", model.getPaymentPeriod());
        putContentValuesMoney(values, "total_loan", model.getTotalLoan());
        // A Boolean put into ContentValues is stored by SQLite as 1 or 0.
        values.put("active", model.getStatus());
        values.put("Description", model.getDescription());
        putContentValuesMoney(values, "total_interest_due", model.getTotalInterest());
        values.put("payment_date", model.getPaymentDate());
        putContentValuesMoney(values, "topped_loan_amount", model.getTopUpLoanAmount());
        
        putBase(values, model);
        return values;
    }
}
