/*
 * Abstraction for obtaining readable and writable SQLite database handles.
 */
package com.bradeto.erecording.dao.core;

import android.database.sqlite.SQLiteDatabase;

public interface SQLiteService {
    SQLiteDatabase getWritableDatabase();
    SQLiteDatabase getReadableDatabase();
}
