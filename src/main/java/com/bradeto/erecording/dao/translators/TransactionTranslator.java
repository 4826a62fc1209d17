/*
 * Converts transaction rows to Transaction objects and back. toObject passes ten column values
 * positionally to Transaction.createTransaction. forInsert writes the same ten columns, storing
 * the type by its enum name.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Transaction;

public class TransactionTranslator extends AbstractTranslator implements CursorTranslator<Transaction>
{

    @Override
    public Transaction toObject(Cursor cursor)
    {
        Transaction transaction = Transaction.createTransaction(
                Field.getLong(cursor, "id"),
                Field.getMoney(cursor, "amount"),
                Field.getString(cursor, "description"),
                Field.getTransactionType(cursor, "transaction_type"),
                Field.getBoolean(cursor, "debit"),
                Field.getLong(cursor, "transaction_date"),
                Field.getLong(cursor, "meeting_id"),
                Field.getLong(cursor, "cycle_number"),
                Field.getString(cursor, "groupUUID"),
                Field.getLong(cursor, "related_id")
        );

        this.setBase(transaction, cursor);
        return transaction;
    }

    @Override
    public ContentValues forInsert(Transaction t)
    {
        ContentValues cv = new ContentValues();
        cv.put("id", t.getId());
        // The amount is stored without a sign, so direction lives only in the debit flag. For
        // example, an amount of -50 is saved as 50.0, and the debit column alone records which way
        // it moved.
        cv.put("amount", Math.abs(t.getAmount().doubleValue()));
        cv.put("description", t.getDescription());
        cv.put("transaction_type", t.getType().name());
        cv.put("debit", t.isDebit());
        cv.put("transaction_date", t.getDate());
        cv.put("meeting_id", t.getMeetingId());
        cv.put("cycle_number", t.getCycleNumber());
        cv.put("groupUUID", t.getGroupId());
        cv.put("related_id", t.getRelatedId());

        this.putBase(cv, t);

        return cv;
    }
}
