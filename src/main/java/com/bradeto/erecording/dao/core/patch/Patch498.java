/*
 * Migrates the schema from version 492 to 498 by redefining appinfo through alterTable and adding
 * two required monetaryrules columns, decimalise and roundoff, which both default to 0. apply
 * returns the statements from AlterScript.get(). fixData changes no data and reports success.
 */
package com.bradeto.erecording.dao.core.patch;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.core.script.AlterScript;
import com.bradeto.erecording.dao.core.script.Column;
import com.bradeto.erecording.dao.core.script.Patch;
import com.bradeto.erecording.dao.core.script.Table;

public class Patch498 implements Patch {

    private static final int DATABASE_VERSION = 498;
    private static final int PATCH_DATABASE_VERSION = 492;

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
        AlterScript patchScript = AlterScript.create()
                .alterTable("appinfo", getAppInfo())
                .addColumn("monetaryrules", Column.build("decimalise", "INTEGER").setRequired().withDefaultValue("0"))
                .addColumn("monetaryrules", Column.build("roundoff", "INTEGER").setRequired().withDefaultValue("0"));

        return patchScript.get();
    }

    @Override
    public boolean fixData(SQLiteDatabase sqLiteDatabase) {
        return true;
    }

    /**
     * Target shape of appinfo. Unlike the columns Patch492 added, phone_info and nooftables have
     * no setRequired here, while version, cycle_number and groupUUID are required.
     * withModifiedColumns gets the pair "Id" and "id", which differ only in letter case.
     */
    private Table getAppInfo() {
        Table table = Table.build("appinfo")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("backup_no", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("version", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("phone_info", "VARCHAR", 256))
                .withColumn(Column.build("nooftables", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("synced", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withModifiedColumns("Id", "id");
        return table;
    }

}
