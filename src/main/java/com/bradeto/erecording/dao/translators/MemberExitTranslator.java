/*
 * Converts member-exit rows to MemberExitModel objects and back. toObject copies eight columns and
 * the base fields from the cursor's current row. forInsert writes those same eight columns plus
 * the base fields. The share-out and payment fields exist only on the model.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberExitModel;

public class MemberExitTranslator extends AbstractTranslator implements CursorTranslator<MemberExitModel>
{

    @Override
    public MemberExitModel toObject(Cursor cs)
    {
        MemberExitModel memberExit = new MemberExitModel();

        memberExit.setCycleNumber(Field.getLong(cs, "cycle_number"));
        memberExit.setDate(Field.getLong(cs, "date"));
        memberExit.setExitReason(Field.getString(cs, "exitreason"));
        memberExit.setGroupId(Field.getString(cs, "groupUUID"));
        memberExit.setId(Field.getInt(cs, "id"));
        memberExit.setMeetingId(Field.getLong(cs, "meeting_id"));
        memberExit.setMemberNumber(Field.getLong(cs, "membernumber"));
        memberExit.setName(Field.getString(cs, "membername"));
        // Contributions, the paid flag, the share-out flag, the share-out amount and the factor
        // are not read from the row. Each load resets them to fresh Money values, false and 0, and
        // forInsert writes no column for them, so anything set on the model for these is lost
        // after a save and reload.
        memberExit.setContributions(Money.create());
        memberExit.setPaid(false);
        memberExit.setShareOut(false);
        memberExit.setShareoutAmount(Money.create());
        memberExit.setShareoutFactor(0f);
        this.setBase(memberExit, cs);
        return memberExit;
    }

    @Override
    public ContentValues forInsert(MemberExitModel t)
    {
        ContentValues cv = new ContentValues();
        cv.put("id", t.getId());
        cv.put("groupUUID", t.getGroupId());
        cv.put("cycle_number", t.getCycleNumber());
        cv.put("date", t.getDate());
        cv.put("exitreason", t.getExitReason());
        cv.put("meeting_id", t.getMeetingId());
        cv.put("membername", t.getName());
        cv.put("membernumber", t.getMemberNumber());
        this.putBase(cv, t);
        return cv;
    }
}
