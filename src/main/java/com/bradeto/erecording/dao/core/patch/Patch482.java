/*
 * Patch step taking the database from version 480 to 482 with no schema changes: apply returns
 * null instead of statements, and fixData reports success without touching the database.
 */
package com.bradeto.erecording.dao.core.patch;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.core.script.Patch;

public class Patch482 implements Patch {

    private static final int DATABASE_VERSION = 482;
    private static final int PATCH_DATABASE_VERSION = 480;

    @Override
    public int databaseVersion() {
        return DATABASE_VERSION;
    }

    @Override
    public int patchForVersion() {
        return PATCH_DATABASE_VERSION;
    }

    @Override
    public String[] apply() {
        return null;
    }

    @Override
    public boolean fixData(SQLiteDatabase sqLiteDatabase) {
        return true;
    }
}
