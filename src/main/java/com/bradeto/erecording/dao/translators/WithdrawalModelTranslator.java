/*
 * Converts withdrawal rows to WithdrawalModel objects and back, using the same column names in
 * both directions. Money columns go through Field.getMoney and putContentValuesMoney, and the
 * common columns through the inherited setBase and putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.WithdrawalModel;

public class WithdrawalModelTranslator
        extends AbstractTranslator
        implements CursorTranslator<WithdrawalModel> {

    public WithdrawalModelTranslator() { }

    @Override
    public WithdrawalModel toObject(Cursor cursor) {

        WithdrawalModel model = new WithdrawalModel();

        // The amount withdrawn lives in the column "amount_quantity", which forInsert writes under
        // the same name, so a rename must change both methods together.
        model.setAmountWithdrawn(Field.getMoney(cursor, "amount_quantity"));
        model.setBalance(Field.getMoney(cursor, "balance"));
        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        model.setGroupId(Field.getString(cursor, "groupUUID"));
        model.setId(Field.getInt(cursor, "id"));
        model.setMeetingId(Field.getLong(cursor, "meeting_id"));
        model.setMemberName(Field.getString(cursor, "member_name"));
        model.setMemberNumber(Field.getLong(cursor, "member_number"));
        model.setWithdrawalDate(Field.getLong(cursor, "withdrawal_date"));

        // setBase fills the shared fields after the specific ones, so those shared fields are
        // always taken from the base columns.
        setBase(model, cursor);
        return model;
    }

    @Override
    public ContentValues forInsert(WithdrawalModel obj) {

        ContentValues upValues = new ContentValues();

        // An id of 0 or less is left out entirely, so values built from a new model carry no id
        // column; for example id 0 gives no "id" key, while id 7 puts 7.
        if (obj.getId() > 0) {
            upValues.put("id", obj.getId());
        }

        upValues.put("withdrawal_date", obj.getWithdrawalDate());
        putContentValuesMoney(upValues, "balance", obj.getBalance());
        putContentValuesMoney(upValues, "amount_quantity", obj.getAmountWithdrawn());
        upValues.put("member_name", obj.getMemberName());
        upValues.put("groupUUID", obj.getGroupId());
        upValues.put("meeting_id", obj.getMeetingId());
        upValues.put("cycle_number", obj.getCycleNumber());
        upValues.put("member_number", obj.getMemberNumber());
        putBase(upValues, obj);

        return upValues;
    }
}
