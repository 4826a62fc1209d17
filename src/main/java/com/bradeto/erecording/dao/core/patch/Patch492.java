/*
 * Migrates the schema from version 485 to 492. apply adds three columns to the existing appinfo
 * table and creates the appbackupcheck table, and returns the statements from AlterScript.get().
 * fixData changes no data and reports success.
 */
package com.bradeto.erecording.dao.core.patch;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.core.script.AlterScript;
import com.bradeto.erecording.dao.core.script.Column;
import com.bradeto.erecording.dao.core.script.Patch;
import com.bradeto.erecording.dao.core.script.Table;

public class Patch492 implements Patch {

    private static final int DATABASE_VERSION = 492;
    private static final int PATCH_DATABASE_VERSION = 485;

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
        // Each column added to the existing appinfo table pairs setRequired with a default, so
        // rows already present have a value for it.
        AlterScript patchScript = AlterScript.create()
                .addColumn("appinfo", Column.build("nooftables", "INTEGER").setRequired().withDefaultValue("0"))
                .addColumn("appinfo", Column.build("phone_info", "VARCHAR", 256).setRequired().withDefaultValue(""))
                .addColumn("appinfo", Column.build("backup_no", "INTEGER").setRequired().withDefaultValue("0"))
                .addTable(getAppBackupCheck());

        return patchScript.get();
    }

    /**
     * Defines appbackupcheck with an auto-increment primary key id. table_name, newrecords,
     * cycle_number and groupUUID are required, backup_no, synced and timestamp default to 0, and
     * syncedrecords and synctime are optional.
     */
    private Table getAppBackupCheck() {
        return Table.build("appbackupcheck")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("backup_no", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("table_name", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("newrecords", "INTEGER").setRequired())
                .withColumn(Column.build("syncedrecords", "INTEGER"))
                .withColumn(Column.build("synctime", "INTEGER"))
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("synced", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }

    @Override
    public boolean fixData(SQLiteDatabase sqLiteDatabase) {

        return true;
    }
}
