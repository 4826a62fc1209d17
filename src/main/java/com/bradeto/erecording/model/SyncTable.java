/*
 * Describes a table for syncing by its name, its primary key column and the columns holding group
 * id, sync value and cycle number, together with a CursorTranslator typed to T. All six are set in
 * the constructor and can be replaced through setters.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.dao.translators.CursorTranslator;

public class SyncTable<T> {
	private String tableName;
	private String primaryKey;
	private String groupIDColumn;
	private String syncColumn;
	private String cycleNumberColumn;
	private CursorTranslator<T> translator;

	public SyncTable(String tableName, String primaryKey, String groupIDColumn, String syncColumn, String cycleNumberColumn, CursorTranslator<T> t) {
		this.tableName = tableName;
		this.primaryKey = primaryKey;
		this.groupIDColumn = groupIDColumn;
		this.syncColumn = syncColumn;
		this.cycleNumberColumn = cycleNumberColumn;
		this.translator = t;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getGroupIDColumn() {
		return groupIDColumn;
	}

	public void setGroupIDColumn(String groupIDColumn) {
		this.groupIDColumn = groupIDColumn;
	}

	public String getSyncColumn() {
		return syncColumn;
	}

	public void setSyncColumn(String syncColumn) {
		this.syncColumn = syncColumn;
	}

	public String getCycleNumberColumn() {
		return cycleNumberColumn;
	}

	public void setCycleNumberColumn(String cycleNumberColumn) {
		this.cycleNumberColumn = cycleNumberColumn;
	}

	/**
	 * Getter and setter use the raw CursorTranslator type, so T is not checked here: any
	 * translator can be set, and a caller gets unchecked results unless it casts.
	 */
	public CursorTranslator getTranslator() {
		return translator;
	}

	public void setTranslator(CursorTranslator translator) {
		this.translator = translator;
	}
}
