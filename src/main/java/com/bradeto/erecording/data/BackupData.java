/*
 * Gson maps the fields to the keys tablename and tabledata. T is the row type of the table, and
 * the no-argument constructor lets Gson create instances.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rows of one table inside a Backup.
 */
public class BackupData<T> {

    @SerializedName("tablename")
    private String tableName;

    @SerializedName("tabledata")
    private List<T> tableData;

    public BackupData() {
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String value) {
        this.tableName = value;
    }

    public List<T> getTableData() {
        return tableData;
    }

    public void setTableData(List<T> value) {
        this.tableData = value;
    }
}
