/*
 * Holds one row to send to the cloud: its insert statement, table name, row id, backup number and
 * group id, each with a plain getter and setter.
 */
package com.bradeto.erecording.service.cloud;

public class RequestModel {
    /**
     * The constructor does not set this, so it stays null until setPhoneNumber is called.
     */
    String phoneNumber;
    String insertStmt;
    String tableName;
    int rowId;
    int backUpNo;
    String groupUUID;

    /**
     * The insert argument is stored as insertStmt, and every other field except phoneNumber is
     * copied from the parameter of the same name.
     */
    public RequestModel(String groupUUID, String insert, String tableName, int rowId, int backUpNo){
        insertStmt = insert;
        this.tableName = tableName;
        this.rowId = rowId;
        this.backUpNo = backUpNo;
        this.groupUUID = groupUUID;
    }

    public String getInsertStmt() {
        return insertStmt;
    }

    public void setInsertStmt(String insertStmt) {
        this.insertStmt = insertStmt;
    }

    public String getGroupUUID() {
        return groupUUID;
    }

    public void setGroupUUID(String groupUUID) {
        this.groupUUID = groupUUID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getBackUpNo() {
        return backUpNo;
    }

    public void setBackUpNo(int backUpNo) {
        this.backUpNo = backUpNo;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
