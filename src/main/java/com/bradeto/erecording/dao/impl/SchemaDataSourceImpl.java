/*
 * Lists the database's table names, lower-cased and sorted by name, with sqlite_master placed
 * first.
 */
package com.bradeto.erecording.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.SchemaDataSource;
import com.bradeto.erecording.dao.core.DataSource;

import java.util.ArrayList;
import java.util.List;

public class SchemaDataSourceImpl extends DataSource implements SchemaDataSource {

    @Override
    public List<String> getTables() {
        SQLiteDatabase database = this.getWritableDatabase();
        String sql = "SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name";
        Cursor tableResult = database.rawQuery(sql, null);
        List<String> tables = new ArrayList<String>();
        // sqlite_master is added by hand because a query against the catalog does not list the
        // catalog table itself.
        tables.add("sqlite_master");
        while (tableResult.moveToNext()) {
            tables.add(tableResult.getString(0).toLowerCase());
        }
        tableResult.close();
        return tables;
    }


}
