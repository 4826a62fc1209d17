/*
 * Maps member fine rows to MemberFine objects and back. Each direction handles the same twelve
 * columns, plus the base fields filled by setBase and putBase. Money columns are read with
 * Field.getMoney and written as doubles, and the payment date is stored as the long from getTime.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.MemberFine;

public class MemberFineTranslator extends AbstractTranslator implements CursorTranslator<MemberFine>
{

    @Override
    public MemberFine toObject(Cursor cursor)
    {
        MemberFine memberfine = new MemberFine();
        memberfine.setId(Field.getLong(cursor, "id"));
        memberfine.setGroupUUID(Field.getString(cursor, "groupUUID"));
        memberfine.setMeetingID(Field.getLong(cursor, "meeting_id"));
        memberfine.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        memberfine.setMemberName(Field.getString(cursor, "member_name"));
        memberfine.setMemberNumber(Field.getLong(cursor, "member_number"));
        memberfine.setAmount(Field.getMoney(cursor, "amount"));
        memberfine.setBalance(Field.getMoney(cursor, "balance"));
        memberfine.setDescription(Field.getString(cursor, "description"));
        memberfine.setIssueDate(Field.getLong(cursor, "issue_date"));
        memberfine.setPaid(Field.getMoney(cursor, "paid"));
        memberfine.setPaymentDate(Field.getDateFromLong(cursor, "payment_date"));
        this.setBase(memberfine, cursor);
        return memberfine;
    }

    @Override
    public ContentValues forInsert(MemberFine obj)
    {
        ContentValues cv = new ContentValues();
        cv.put("id", obj.getId());
        cv.put("meeting_id", obj.getMeetingID());
        cv.put("groupUUID", obj.getGroupID());
        cv.put("cycle_number", obj.getCycleNumber());
        cv.put("member_name", obj.getMemberName());
        cv.put("member_number", obj.getMemberNumber());
        cv.put("description", obj.getDescription());
        // A null payment date leaves the column out of the values rather than calling getTime on
        // null. On read, getDateFromLong turns the stored long back into a date.
        if (obj.getPaymentDate() != null)
        {
            cv.put("payment_date", obj.getPaymentDate().getTime());
        }
        // Paid, balance and amount must be non-null here, because doubleValue is called on each
        // directly. Unlike the share-out translators, these columns do not go through
        // putContentValuesMoney.
        cv.put("paid", obj.getPaid().doubleValue());
        cv.put("balance", obj.getBalance().doubleValue());
        cv.put("amount", obj.getAmount().doubleValue());
        cv.put("issue_date", obj.getIssuedate());
        this.putBase(cv, obj);

        return cv;
    }
}
