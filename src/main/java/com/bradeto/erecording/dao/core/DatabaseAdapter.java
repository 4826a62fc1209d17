/*
 * Hands out readable and writable SQLite databases from the shared DatabaseHelper singleton,
 * creating it lazily. The application context and the helper are static, so every adapter instance
 * shares them. The first constructor that succeeds captures the context, and the helper is fetched
 * on the first database request.
 */
package com.bradeto.erecording.dao.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;

public class DatabaseAdapter implements SQLiteService {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseAdapter.class.getName());
    private static Context context = null;
    private static DatabaseHelper databaseHelper = null;

    public DatabaseAdapter() {
        // If getting the context fails, it stays null and the next constructor tries again.
        if (context == null) {
            try {
                LOG.v("Retrieve context for database connection.");
                context = ErApplication.getInstance().getApplicationContext();
            } catch (Exception ex) {
                LOG.e("Error happened during creation of AndroidDatabase");
                LOG.e(ex);
            }
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // If getInstance failed, databaseHelper is still null here and this call throws
        // NullPointerException.
        initiateHelper(context);
        return databaseHelper.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        initiateHelper(context);
        return databaseHelper.getReadableDatabase();
    }

    private void initiateHelper(Context ctx) {
        if (null == databaseHelper) {
            LOG.d("DatabaseHelper = null, retrieve new instance");
            try {
                databaseHelper = DatabaseHelper.getInstance(ctx);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Returns null until the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void resetHelper(){
        databaseHelper = null;
    }

}
