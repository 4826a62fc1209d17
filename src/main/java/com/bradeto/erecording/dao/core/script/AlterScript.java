/*
 * Collects schema-change requests through chained calls and renders them as one ordered array of
 * SQL statements. dropTable, addTable, alterTable and addColumn only queue entries in four
 * separate lists. get() then turns them into SQL through a fresh SqlScripter in a fixed order:
 * drops, creates, table rebuilds, then added columns, whatever order the calls were made in. Each
 * alterTable entry expands to four statements. The column renames it uses come from the Table
 * passed in (its getRenamedColumns map).
 */
package com.bradeto.erecording.dao.core.script;

import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *         <p/>
 *         <b>The class shall allow creation of
 *         specific sql-script for alter table operation</b>
 *         <p/>
 *         Class has support for following operations:
 *         <ul>
 *         <li>Adding table to database.</li>
 *         <li>Droping table from database.</li>
 *         <li>Alter table which result in creation of new table -> copying of old data to new one -> drop old table -> and rename new table</li>
 *         <li>Adding column to table</li>
 *         <li>Method result is array of sql-commands as string.</li>
 *         </ul>
 */
@SuppressWarnings({"javadoc"})
public final class AlterScript {

    private final static Logger LOGGER = LoggerFactory.getLogger(AlterScript.class.getName());

    // One list per kind of change; get() reads them in this list order, not in call order.
    private List<Table> dropTables;
    private List<Table> createTables;
    private List<AddColumn> addColumns;
    private List<AlterTable> alterTable;

    private AlterScript() {
        dropTables = new ArrayList<>();
        createTables = new ArrayList<>();
        addColumns = new ArrayList<>();
        alterTable = new ArrayList<>();
    }

    public static AlterScript create() {
        return new AlterScript();
    }

    // Wraps the bare name in a column-less Table, since SqlScripter.dropTable reads only the name.
    public AlterScript dropTable(String tableName) {
        dropTables.add(Table.build(tableName));
        return this;
    }

    public AlterScript addTable(Table table) {
        createTables.add(table);
        return this;
    }

    public AlterScript addColumn(String table, Column column) {
        addColumns.add(new AddColumn(table, column));
        return this;
    }

    public AlterScript alterTable(String name, Table table) {
        alterTable.add(new AlterTable(name, table));
        return this;
    }

    // Because drops come before creates, dropping and re-adding a table of the same name yields a
    // valid sequence. Example: one drop, one alter and one added column give 1 + 4 + 1 = 6
    // statements.
    public String[] get() {
        List<String> sqlStatements = new ArrayList<>();
        SqlScripter scripter = new SqlScripter();
        Iterator<Table> iterator = dropTables.iterator();
        while (iterator.hasNext()) {
            Table table = iterator.next();
            sqlStatements.add(scripter.dropTable(table));
        }
        iterator = createTables.iterator();
        while (iterator.hasNext()) {
            Table table = iterator.next();
            sqlStatements.add(scripter.createTable(table));
        }
        for (AlterTable at : alterTable) {
            // Rebuild statements are appended in SqlScripter's order (create temp, copy, drop,
            // rename); reordering them would copy from a table that no longer exists.
            for (String alterStatement : scripter.alterTable(at.getName(), at.getTable())) {
                sqlStatements.add(alterStatement);
            }
        }
        for (AddColumn addColumn : addColumns) {
            sqlStatements.add(scripter.addColumnToTable(addColumn.getTableName(), addColumn.getColumn()));
        }
        // toArray fills the exactly sized array and returns that same array.
        String[] statementArray = new String[sqlStatements.size()];
        String[] statements = sqlStatements.toArray(statementArray);
        return statements;
    }

    // Non-static inner class, so an instance needs an enclosing AlterScript; it pairs the target
    // table name with the column to add.
    public class AddColumn {
        private Column column;
        private String tableName;

        public AddColumn(String t, Column c) {
            column = c;
            tableName = t;
        }

        public String getTableName() {
            return tableName;
        }

        public Column getColumn() {
            return column;
        }
    }

    // Pairs the name of the existing table with the Table describing its new layout.
    public static class AlterTable {

        private Map<String, String> columnsWhichAreRenamed = null;
        private String name;
        private Table table;

        public AlterTable(String n) {
            name = n;
        }

        public AlterTable(String n, Table t) {
            table = t;
            name = n;
        }

        public String getName() {
            return name;
        }

        public Table getTable() {
            return table;
        }

        public Map<String, String> getColumnsWhichAreRenamed() {
            return columnsWhichAreRenamed;
        }

        /**
         * Stores newName as key and oldName as value, the same direction Table uses. The map is
         * created on the first call, so getColumnsWhichAreRenamed returns null until then.
         */
        public AlterTable withRenamedColumn(String newName, String oldName) {
            if (columnsWhichAreRenamed == null) {
                columnsWhichAreRenamed = new HashMap<>();
            }
            columnsWhichAreRenamed.put(newName, oldName);
            return this;
        }

    }

}
