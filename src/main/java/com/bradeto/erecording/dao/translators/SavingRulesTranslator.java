/*
 * Converts saving-rule rows to SavingRules objects and back. A row covers share value, maximum
 * shares, social and other fund contributions, minimum saving and a minimum-saving edit count. The
 * five money fields are read with Field.getMoney and written through putContentValuesMoney.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.SavingRules;

public class SavingRulesTranslator extends AbstractTranslator implements CursorTranslator<SavingRules> {

    @Override
    public SavingRules toObject(Cursor cursor)
    {
        SavingRules rules = new SavingRules();
        rules.setId(Field.getLong(cursor, "id"));
        rules.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        rules.setGroupID(Field.getString(cursor, "groupUUID"));
        rules.setShareValue(Field.getMoney(cursor, "sharevalue"));
        rules.setMaxShares(Field.getMoney(cursor, "max_shares"));
        rules.setSocialFundContribution(Field.getMoney(cursor, "social_fund_contri"));
        rules.setOtherFundContribution(Field.getMoney(cursor, "other_fund_contri"));
        rules.setMinSaving(Field.getMoney(cursor, "min_saving"));
        rules.setMinSavingEditCount(Field.getInt(cursor, "min_savings_edit_counts"));
        this.setBase(rules, cursor);

        return rules;
    }

    @Override
    public ContentValues forInsert(SavingRules t)
    {
        ContentValues cv = new ContentValues();
        // An id of 0 or less is left out of the values, so the insert carries no id of its own.
        // Every other translator in this package writes the id unconditionally.
        if (t.getId() > 0)
            cv.put("id", t.getId());
        cv.put("cycle_number", t.getCycleNumber());
        putContentValuesMoney(cv, "max_shares", t.getMaxShares());
        putContentValuesMoney(cv, "other_fund_contri", t.getOtherFundContribution());
        cv.put("groupUUID", t.getGroupID());
        putContentValuesMoney(cv, "sharevalue", t.getShareValue());
        putContentValuesMoney(cv, "min_saving", t.getMinSaving());
        putContentValuesMoney(cv, "social_fund_contri", t.getSocialFundContribution());
        cv.put("min_savings_edit_counts", t.getMinSavingEditCount());

        this.putBase(cv, t);

        return cv;
    }
}
