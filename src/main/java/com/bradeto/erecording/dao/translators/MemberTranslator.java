/*
 * Maps member rows to Member objects and back. toObject first resolves the official status, which
 * may be stored either as an enum name or as an ordinal number, then copies the remaining columns
 * and the base fields. forInsert writes official status by name and gender and member status by
 * ordinal, skipping any of the three that is null.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;

import org.apache.commons.lang3.StringUtils;

public class MemberTranslator extends AbstractTranslator implements CursorTranslator<Member>
{
    private final static String TAG = MemberTranslator.class.getName();

    @Override
    public Member toObject(Cursor cursor)
    {
        OfficialStatus os;
        String os_string = Field.getString(cursor, "official_status");
        os = null;

        // A digits-only value such as "2" is used as an index into OfficialStatus.values(), so it
        // selects the third constant; any other text must equal a constant name exactly. Failures
        // in either branch, such as an index past the last constant or text matching no name, are
        // caught and logged. That leaves os null, so the member is built with no official status.
        if (StringUtils.isNumeric(os_string))
        {
            try
            {// numeric values are read as the enum ordinal
                os = OfficialStatus.values()[Integer.parseInt(os_string)];
            } catch (Exception e)
            {
                Log.v(TAG, e.getStackTrace().toString());
            }
        } else
        {
            try
            {
                os = OfficialStatus.valueOf(os_string);
            } catch (Exception e)
            {
                Log.v(TAG, e.getStackTrace().toString());
            }
        }

        Member member = new Member();
        member.setDataRecordingStatus(Field.getBoolean(cursor, "data_recording_status"));
        member.setGender(Gender.get(Field.getInt(cursor, "gender")));
        member.setGroupId(Field.getString(cursor, "groupUUID"));
        member.setId(Field.getLong(cursor, "id"));
        member.setIdNumber(Field.getLong(cursor, "id_number"));
        member.setKinPhoneNumber(Field.getString(cursor, "kin_phonenumber"));
        member.setMemberNumber(Field.getLong(cursor, "member_number"));
        // Member status is stored as an ordinal, so reordering constants in MemberStatusEnum
        // changes the meaning of rows already saved. Unlike official status, this index is not
        // range-checked, and an out-of-range value throws from toObject.
        member.setMemberStatus(MemberStatusEnum.values()[Field.getInt(cursor, "member_status")]);
        member.setName(Field.getString(cursor, "member_name"));
        member.setNextofKin(Field.getString(cursor, "next_of_kin"));
        member.setOfficialStatus(os);
        member.setOtherofficialstatus(Field.getString(cursor, "other_official_status"));
        member.setPhoneNumber(Field.getString(cursor, "phone_number"));
        member.setPin(Field.getString(cursor, "pin"));
        member.setYob(Field.getString(cursor, "yob"));

        this.setBase(member, cursor);

        return member;
    }

    @Override
    public ContentValues forInsert(Member t)
    {
        ContentValues cv = new ContentValues();
        cv.put("id", t.getId());
        cv.put("data_recording_status", t.getDataRecordingStatus());
        if (t.getGender() != null)
            cv.put("gender", t.getGender().ordinal());
        cv.put("groupUUID", t.getGroupId());
        cv.put("id_number", t.getIdNumber());
        cv.put("member_name", t.getName());
        cv.put("member_number", t.getMemberNumber());
        if (t.getMemberStatus() != null)
            cv.put("member_status", t.getMemberStatus().ordinal());
        cv.put("next_of_kin", t.getNextofKin());
        cv.put("kin_phonenumber", t.getKinPhoneNumber());
        // Official status is written by name, so rows saved here take the text branch of toObject;
        // the numeric branch only applies to rows holding an ordinal.
        if (t.getOfficialStatus() != null)
            cv.put("official_status", t.getOfficialStatus().name());
        cv.put("other_official_status", t.getOtherofficialstatus());
        cv.put("phone_number", t.getPhoneNumber());
        cv.put("yob", t.getYob());
        cv.put("pin", t.getPin());

        this.putBase(cv, t);

        return cv;
    }
}
