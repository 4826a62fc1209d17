/*
 * Stores and reads the appinfo row of a group through the database handles inherited from
 * DataSource. update(UUID, long) writes a device and app-version description for the group: it
 * updates the existing row when there is one and inserts a row otherwise. The model-based methods
 * convert between AppInfoModel and rows with AppInfoTranslator.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.bradeto.erecording.dao.AppInfoDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.dao.translators.AppInfoTranslator;
import com.bradeto.erecording.dao.translators.CursorTranslator;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.model.AppInfoModel;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

@SuppressWarnings({"javadoc"})
public class AppInfoSQLite extends DataSource implements AppInfoDataSource {

	private static final Logger LOG = LoggerFactory.getLogger(AppInfoSQLite.class.getName());
	private CursorTranslator<AppInfoModel> translator = new AppInfoTranslator();

	// Any exception, including a null groupUUID, is logged and swallowed, so the caller gets no
	// failure signal.
	@Override
	public void update(UUID groupUUID, long cycleNumber) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // Builds a multi-line text of OS version, API level, device, model and product, stored
            // in phone_info.
            String s = "Phone-info:";
            s = s + "\n OS Version: " + System.getProperty("os.version") + "("
                    + Build.VERSION.INCREMENTAL + ")";
            s = s + "\n OS API Level: " + Build.VERSION.SDK_INT;
            s = s + "\n Device: " + Build.DEVICE;
            s = s + "\n Model (and Product): " + Build.MODEL + " ("
                    + Build.PRODUCT + ")";


            String version = ErApplication.getInstance().getAppVersion();

            ContentValues values = new ContentValues();
            values.put("version", version);
            values.put("cycle_number", cycleNumber);
            values.put("groupUUID", groupUUID.toString());
            // synced = 0 lets BackupSQLite.getUnsyncedRecords pick this row up again.
            values.put("synced", 0);
            values.put("phone_info", s);
            values.put("nooftables", 0);
            values.put("timestamp", Utils.getTime());

            // Update is tried first, and an insert follows only when no row matched. If several
            // rows share the groupUUID, all of them are updated.
            int result = database.update("appinfo", values,
                    "groupUUID" + " = ?", new String[]{groupUUID.toString()});

            if (result < 1) { //Nothing to update
                database.insert("appinfo", null, values);
            }
        } catch (Exception ex) {
            LOG.e(ex);
        }
	}

	@Override
	public boolean update(AppInfoModel model) {
		SQLiteDatabase database = getWritableDatabase();
        // True only when exactly one row with the model's id changed.
        int result = database.update("appinfo", translator.forInsert(model), "id = ?", new String[]{Long.toString(model.getId())});
		return result == 1;
	}

	@Override
	public long insert(AppInfoModel model) {
		SQLiteDatabase database = getWritableDatabase();
		ContentValues cv = translator.forInsert(model);
        // The timestamp set here overrides any timestamp the translator put in. insert returns the
        // new row id, or -1 on error.
        cv.put("timestamp", Utils.getTime());
		long result = database.insert("appinfo", null,
                cv);
		return result;
	}

	@Override
	public AppInfoModel get(UUID groupId) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.query("appinfo",
                Schema.AppInfoSchema.ALL_COLUMNS, "groupUUID = ?", new String[]{groupId.toString()}, null, null, null);
		AppInfoModel model = null;
		// Returns only the first matching row, or null when none matches.
		if (cursor.moveToFirst()) {
			model = translator.toObject(cursor);
		}
		cursor.close();
		return model;
	}
}
