package com.bradeto.erecording.dao.core.script;

import java.util.ArrayList;
import java.util.List;

/**
 *         <p/>
 *         <b>The class shall allow creation of
 *         specific sql-script for create database schema</b>
 *         <p/>
 *         The method returns an array of sql-statements as string
 */
@SuppressWarnings({"javadoc"})
public class CreateScript {

    private List<Table> tables;

    private CreateScript() {
        tables = new ArrayList<>();
    }

    public static  CreateScript create() {
        return new CreateScript();
    }

    public CreateScript withTable(Table table) {
        tables.add(table);
        return this;
    }

    // One CREATE TABLE per table, in the order added with withTable. With no tables the result is
    // an empty array.
    public String[] get() {
        SqlScripter scripter = new SqlScripter();
        List<String> sqlStatements = new ArrayList<>();
        for (Table table : tables) {
            sqlStatements.add(scripter.createTable(table));
        }
        String[] statementArray = new String[sqlStatements.size()];
        String[] statements = sqlStatements.toArray(statementArray);
        return statements;
    }
}
