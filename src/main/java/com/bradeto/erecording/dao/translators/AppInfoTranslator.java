/*
 * Maps one app info row to an AppInfoModel and back, one column per field. The group id is stored
 * as text and read back through Field.getUUID. The shared timestamp and synced columns go through
 * setBase and putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.AppInfoModel;

public class AppInfoTranslator extends AbstractTranslator implements CursorTranslator<AppInfoModel> {
    public AppInfoTranslator() {
    }

    @Override
    public AppInfoModel toObject(Cursor cursor) {
        AppInfoModel appInfo = new AppInfoModel();
        // Each value is fetched by column name through Field, so the names here must match the
        // ones forInsert writes.
        appInfo.setId(Field.getLong(cursor, "id"));
        appInfo.setGroupId(Field.getUUID(cursor, "groupUUID"));
        appInfo.setBackupNo(Field.getInt(cursor, "backup_no"));
        appInfo.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        appInfo.setNoOfTables(Field.getInt(cursor, "nooftables"));
        appInfo.setPhoneInfo(Field.getString(cursor, "phone_info"));
        appInfo.setVersion(Field.getString(cursor, "version"));
        setBase(appInfo, cursor);
        return appInfo;
    }

    @Override
    public ContentValues forInsert(AppInfoModel obj){
        ContentValues values = new ContentValues();
        // An id of zero or less is left out, so the row is inserted without an id column.
        if(obj.getId() > 0 ) {
            values.put("id", obj.getId());
        }
        values.put("version", obj.getVersion());
        values.put("cycle_number", obj.getCycleNumber());
        // The group id must be non-null here, since toString is called on it directly.
        values.put("groupUUID", obj.getGroupId().toString());
        values.put("backup_no", obj.getBackupNo());
        values.put("phone_info", obj.getPhoneInfo());
        values.put("nooftables", obj.getNoOfTables());
        putBase(values, obj);
        return values;
    }

}
