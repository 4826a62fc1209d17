/*
 * Plain holder for one table migration: current and new table names, an SQL command, new and old
 * column lists, and an actions list. The constructor and setters store the given arrays by
 * reference, and the getters return those same arrays. A change made through one reference is
 * therefore seen by every holder of it.
 */
package com.bradeto.erecording.dao.core;

public class MigrationModel {

    private String curTableName;
    private String newTableName;
    private String sqlCommand;
    private String[] newcolumns;
    private String[] oldcolumns;
    private String[] actions;

    /**
     * Leaves every field null until the setters are called.
     */
    public MigrationModel() {
    }

    public MigrationModel(String curTableName, String newTableName,
                          String sqlCommand, String[] newcolumns, String[] oldcolumns,
                          String[] actions) {
        this.curTableName = curTableName;
        this.newTableName = newTableName;
        this.sqlCommand = sqlCommand;
        this.newcolumns = newcolumns;
        this.oldcolumns = oldcolumns;
        this.actions = actions;
    }

    public String[] getActions() {
        return actions;
    }

    public void setActions(String[] actions) {
        this.actions = actions;
    }

    public String getCurTableName() {
        return curTableName;
    }

    public void setCurTableName(String curTableName) {
        this.curTableName = curTableName;
    }

    public String getNewTableName() {
        return newTableName;
    }

    public void setNewTableName(String newTableName) {
        this.newTableName = newTableName;
    }

    public String getSqlCommand() {
        return sqlCommand;
    }

    public void setSqlCommand(String sqlCommand) {
        this.sqlCommand = sqlCommand;
    }

    public String[] getNewcolumns() {
        return newcolumns;
    }

    public void setNewcolumns(String[] newcolumns) {
        this.newcolumns = newcolumns;
    }

    public String[] getOldcolumns() {
        return oldcolumns;
    }

    public void setOldcolumns(String[] oldcolumns) {
        this.oldcolumns = oldcolumns;
    }
}
