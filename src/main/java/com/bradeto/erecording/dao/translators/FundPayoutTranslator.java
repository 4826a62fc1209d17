/*
 * Maps fund payout rows to FundPayoutModel and back. The fund type is stored as its enum constant
 * name and read with FundType.valueOf. The amount, paid and balance columns are written through
 * putContentValuesMoney, so a null amount becomes NULL rather than an exception.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;

public class FundPayoutTranslator extends AbstractTranslator implements CursorTranslator<FundPayoutModel> {

    @Override
    public FundPayoutModel toObject(Cursor cursor) {
        FundPayoutModel model = new FundPayoutModel();
        // The model's amount maps to the withdrawal_amount column on both read and write.
        model.setAmount(Field.getMoney(cursor, "withdrawal_amount"));
        model.setBalance(Field.getMoney(cursor, "balance"));
        model.setBeneficiaryName(Field.getString(cursor, "beneficiary_name"));
        model.setDate(Field.getLong(cursor, "date"));
        // The id is read with getInt, so stored ids must fit in an int.
        model.setId(Field.getInt(cursor, "id"));
        model.setMemberName(Field.getString(cursor, "member_name"));
        model.setMemberNumber(Field.getLong(cursor, "member_number"));
        model.setPaid(Field.getMoney(cursor, "paid"));
        model.setPayable(Field.getBoolean(cursor, "payable"));
        model.setPaymentDate(Field.getLong(cursor, "payment_date"));
        model.setWithdrawalReason(Field.getString(cursor, "withdrawal_reason"));
        // valueOf needs an exact constant name: a null value throws NullPointerException and an
        // unknown name throws IllegalArgumentException, so renaming a FundType constant breaks
        // reading older rows.
        final String fundType = Field.getString(cursor, "fundtype");
        model.setFundType(FundType.valueOf(fundType));
        model.setGroupID(Field.getString(cursor, "groupUUID"));
        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        model.setMeetingId(Field.getLong(cursor, "meeting_id"));

        setBase(model, cursor);
        return model;
    }

    @Override
    public ContentValues forInsert(FundPayoutModel obj) {
        ContentValues cv = new ContentValues();

        cv.put("id", obj.getId());
        cv.put("date", obj.getDate());
        cv.put("payment_date", obj.getPaymentDate());
        cv.put("beneficiary_name", obj.getBeneficiaryName());
        // getFundType must be non-null; name() gives the exact form that valueOf reads back.
        cv.put("fundtype", obj.getFundType().name());
        putContentValuesMoney(cv, "withdrawal_amount", obj.getAmount());
        cv.put("withdrawal_reason", obj.getWithdrawalReason());
        cv.put("member_name", obj.getMemberName());
        cv.put("groupUUID", obj.getGroupID());
        cv.put("meeting_id", obj.getMeetingId());
        cv.put("cycle_number", obj.getCycleNumber());
        cv.put("member_number", obj.getMemberNumber());
        putContentValuesMoney(cv, "paid", obj.getPaid());
        // payable is written as a Boolean and read back with Field.getBoolean.
        cv.put("payable", obj.isPayable());
        putContentValuesMoney(cv, "balance", obj.getBalance());
        putBase(cv, obj);

        return cv;
    }

}
