/*
 * Turns Table and Column definitions into SQLite statement strings and holds no state between
 * calls. Create, drop and add-column statements wrap names in square brackets. Tables are changed
 * by a four-step rebuild, in which a temporary table takes the new layout and data is copied
 * across.
 */
package com.bradeto.erecording.dao.core.script;

import java.util.Map;

@SuppressWarnings({"javadoc"})
public class SqlScripter {

    public String dropTable(Table table) {
        return String.format("DROP TABLE [%s]", table.getName());
    }

    // All columns come first, followed by at most one UNIQUE constraint. Example: id INTEGER
    // primary plus name VARCHAR(20) with unique "name" gives "CREATE TABLE [t] ( \n[id] [INTEGER]
    // PRIMARY KEY NULL , \n[name] [VARCHAR(20)] NULL , \nUNIQUE([name]));\n\n".
    public String createTable(Table table) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("CREATE TABLE [%s] ( \n", table.getName()));
        boolean firstColumn = true;
        for (Column column : table.getColumns()) {
            if (!firstColumn) {
                sb.append(", \n");
            }
            sb.append(createColumn(column));
            firstColumn = false;
        }
        // Every entry in uniques goes into a single combined UNIQUE(...) constraint rather than
        // one constraint per column.
        if (table.getUniques().size() > 0) {
            boolean firstUnique = true;
            sb.append(", \n");
            sb.append("UNIQUE(");
            for (String uniqueColumn : table.getUniques()) {
                if (!firstUnique) {
                    sb.append(", ");
                }
                firstUnique = false;
                sb.append(String.format("[%s]", uniqueColumn));
            }
            sb.append(")");
        }
        sb.append(");\n\n");

        return sb.toString();
    }

    public String addColumnToTable(String tableName, Column column) {
        return String.format("ALTER TABLE [%s] ADD COLUMN %s;\n", tableName, createColumn(column));
    }

    // An empty rename map is passed on as null, which the three-argument version treats as "no
    // renames".
    public String[] alterTable(String name, Table table) {
        return table.getRenamedColumns().size() > 0 ? alterTable(name, table, table.getRenamedColumns()) : alterTable(name, table, null);
    }

    // Returns create-temp, copy, drop-old, rename-temp in that order. Dropping before renaming
    // frees the original name for the temporary table.
    public String[] alterTable(String name, Table table, Map<String, String> columnsToRename) {
        String tmpName = name + "_migrateTmp";
        // withTmpName changes the name of the passed Table object itself to tmpName before it is
        // rendered.
        String createNewTable = createTable(table.withTmpName(tmpName));
        StringBuilder existingColumns = new StringBuilder();
        StringBuilder newColumns = new StringBuilder();
        boolean firstColumn = true;
        // Only columns of the new layout are copied, and each must be readable from the old table.
        // Example: renames {full_name -> name} with columns id, full_name give "INSERT INTO
        // t_migrateTmp (id, full_name) SELECT id, name FROM t".
        for (Column column : table.getColumns()) {

            if (!firstColumn) {
                existingColumns.append(", ");
                newColumns.append(", ");
            }
            if (columnsToRename != null && columnsToRename.containsKey(column.getName())) {
                existingColumns.append(columnsToRename.get(column.getName()));
                newColumns.append(column.getName());
            } else {
                existingColumns.append(column.getName());
                newColumns.append(column.getName());
            }
            firstColumn = false;
        }
        String migrateData = String.format("INSERT INTO %s (%s) SELECT %s FROM %s",
                tmpName,
                newColumns.toString(), existingColumns.toString(),
                name);
        String dropTable = "DROP TABLE " + name;
        String renameTable = "ALTER TABLE " + tmpName + " RENAME TO " + name;
        String[] statements = new String[]{createNewTable, migrateData, dropTable, renameTable};
        return statements;
    }

    // Each fragment ends with a space, and nullability is always written out as either NOT NULL or
    // NULL.
    private String createColumn(Column column) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("[%s] ", column.getName()));
        if (column.getSize() > 0) {
            sb.append(String.format("[%s(%d)] ", column.getType(), column.getSize()));
        } else {
            sb.append(String.format("[%s] ", column.getType()));
        }
        if (column.isPrimary()) {
            sb.append("PRIMARY KEY ");
        }
        if (column.isAutoIncrement()) {
            sb.append("AUTOINCREMENT ");
        }
        if (column.isRequired()) {
            sb.append("NOT NULL ");
        } else {
            sb.append("NULL ");
        }

        if (column.getDefaultValue() != null) {
            // The type match is exact, so a default on "VARCHAR" becomes DEFAULT 'x', while a
            // default "0" on INTEGER becomes DEFAULT 0.
            if (column.getType().equals(Column.TYPE_VARCHAR)) {
                sb.append(String.format("DEFAULT '%s' ", column.getDefaultValue()));
            } else {
                sb.append(String.format("DEFAULT %s ", column.getDefaultValue()));
            }
        }
        return sb.toString();
    }
}
