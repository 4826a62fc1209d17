/*
 * Schema contract: build prepares it, install creates it, getVersion gives its version.
 */
package com.bradeto.erecording.dao.core;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseDefinition {

    public DatabaseDefinition build();
    public int getVersion();
    public boolean install(SQLiteDatabase db);

}
