/*
 * Maps monetary-rule rows to MonetaryRulesModel and back. A row holds four boolean flags (cash
 * box, cash box bank, decimalise and round-off), an integer share-out method, and the id, cycle
 * number and group key. toObject and forInsert cover the same eight columns, each finishing with
 * setBase or putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.MonetaryRulesModel;

public class MonetaryRulesTranslator extends AbstractTranslator implements CursorTranslator<MonetaryRulesModel>
{

    @Override
    public MonetaryRulesModel toObject(Cursor cs)
    {
        MonetaryRulesModel model = new MonetaryRulesModel();
        model.setCashBox(Field.getBoolean(cs, "cash_box"));
        model.setCashBoxBank(Field.getBoolean(cs, "cash_box_bank"));
        model.setCycleNumber(Field.getLong(cs, "cycle_number"));
        model.setDecimalise(Field.getBoolean(cs, "decimalise"));
        model.setGroupUUID(Field.getString(cs, "groupUUID"));
        model.setId(Field.getLong(cs, "id"));
        model.setRoundingoff(Field.getBoolean(cs, "roundoff"));
        // The share-out method stays a plain int in both directions. No mapping to named methods
        // happens here, so what each number means is left to the code using the model.
        model.setShareOutMethod(Field.getInt(cs, "shareout_method"));
        this.setBase(model, cs);

        return model;
    }

    @Override
    public ContentValues forInsert(MonetaryRulesModel t)
    {
        ContentValues cv = new ContentValues();
        cv.put("shareout_method", t.getShareOutMethod());
        cv.put("id", t.getId());
        cv.put("cycle_number", t.getCycleNumber());
        cv.put("groupUUID", t.getGroupUUID());
        cv.put("cash_box", t.isCashBox());
        cv.put("cash_box_bank", t.isCashBoxBank());
        cv.put("decimalise", t.isDecimalise());
        cv.put("roundoff", t.isRoundingoff());

        this.putBase(cv, t);

        return cv;
    }
}
