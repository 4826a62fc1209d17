/*
 * Converts a member's share-out row to MemberShareOutModel and back. The row covers cycle, date,
 * savings and fund amounts, the share-out factor, and the paid-out, future-pay and simulation
 * flags. toObject reads each column with the Field helper matching its type. forInsert writes the
 * same columns, sending money through the inherited putContentValuesMoney helper and the date as a
 * long, then adds the base fields with putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.MemberShareOutModel;

public class MemberShareOutTranslator extends AbstractTranslator implements CursorTranslator<MemberShareOutModel>
{

    @Override
    public MemberShareOutModel toObject(Cursor cs)
    {
        MemberShareOutModel model = new MemberShareOutModel();
        model.setCycleNumber(Field.getLong(cs, "cycle_number"));
        // The date is stored as a long and rebuilt as a date here; forInsert writes it with
        // getTime, so both sides use the same millisecond value.
        model.setDate(Field.getDateFromLong(cs, "date"));
        model.setFuturePay(Field.getBoolean(cs, "futurepay"));
        model.setGroupId(Field.getString(cs, "groupUUID"));
        model.setGroupSavings(Field.getMoney(cs, "group_savings"));
        model.setGroupShareOutAmount(Field.getMoney(cs, "group_share_out_amount"));
        model.setId(Field.getLong(cs, "id"));
        model.setMemberName(Field.getString(cs, "member_name"));
        model.setMemberNumber(Field.getLong(cs, "member_number"));
        model.setMemberSavings(Field.getMoney(cs, "member_savings"));
        model.setMemberShareOutAmount(Field.getMoney(cs, "member_share_out_amount"));
        model.setMemberSocialFund(Field.getMoney(cs, "member_social_fund"));
        model.setPaidOut(Field.getBoolean(cs, "is_paid_out"));
        model.setShareOutFactor(Field.getFloat(cs, "share_out_factor"));
        model.setSimulation(Field.getBoolean(cs, "simulation"));
        model.setTotalLoanFund(Field.getMoney(cs, "total_loan_fund"));
        this.setBase(model, cs);

        return model;
    }

    @Override
    public ContentValues forInsert(MemberShareOutModel obj)
    {
        ContentValues cv = new ContentValues();
        cv.put("id", obj.getId());
        cv.put("groupUUID", obj.getGroupId());
        cv.put("cycle_number", obj.getCycleNumber());
        // With no date, the column is omitted from the values instead of calling getTime on null.
        if (obj.getDate() != null)
            cv.put("date", obj.getDate().getTime());
        putContentValuesMoney(cv, "total_loan_fund", obj.getTotalLoanFund());
        putContentValuesMoney(cv, "member_social_fund", obj.getMemberSocialFund());
        putContentValuesMoney(cv, "member_savings", obj.getMemberSavings());
        putContentValuesMoney(cv, "group_savings", obj.getGroupSavings());
        // The factor is stored as a float and read back with Field.getFloat. The three flags below
        // go in as booleans and are read with Field.getBoolean.
        cv.put("share_out_factor", obj.getShareOutFactor());
        putContentValuesMoney(cv, "member_share_out_amount", obj.getMemberShareOutAmount());
        putContentValuesMoney(cv, "group_share_out_amount", obj.getGroupShareOutAmount());
        cv.put("is_paid_out", obj.isPaidOut());
        cv.put("member_name", obj.getMemberName());
        cv.put("member_number", obj.getMemberNumber());
        cv.put("futurepay", obj.getFuturePay());
        cv.put("simulation", obj.isSimulation());

        this.putBase(cv, obj);
        return cv;
    }

}
