/*
 * Describes a table for SqlScripter: its name, its columns in order, the column names for a UNIQUE
 * constraint, and a rename map from new to old column names. Instances start empty and are filled
 * through chained with* calls.
 */
package com.bradeto.erecording.dao.core.script;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"javadoc"})
public class Table {
    private String name;
    private List<Column> columns;
    private Map<String, String> columnsToRename;
    private List<String> uniques;

    // All three collections are created here and never reassigned, so the getters never return
    // null.
    private Table() {
        columns = new ArrayList<>();
        columnsToRename = new HashMap<>();
        uniques = new ArrayList<>();
    }

    public static Table build(String tableName) {
        Table table = new Table();
        table.name = tableName;
        return table;
    }

    public Table withColumn(Column column) {
        columns.add(column);
        return this;
    }

    public Table withUnique(String unique) {
        uniques.add(unique);
        return this;
    }

    // Replaces the name on this same instance and returns it; no copy is made.
    public Table withTmpName(String tmpName) {
        name = tmpName;
        return this;
    }

    // The new name becomes the key, the old name the value. SqlScripter.alterTable matches
    // keys against this table's column names.
    public Table withModifiedColumns(String oldName, String newName) {
        columnsToRename.put(newName, oldName);
        return this;
    }

    public String getName() {
        return name;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<String> getUniques() {
        return uniques;
    }

    public Map<String, String> getRenamedColumns() {
        return columnsToRename;
    }
}
