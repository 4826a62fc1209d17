package com.bradeto.erecording.dao.core.script;

import android.database.sqlite.SQLiteDatabase;

/**
 * A migration step from schema version patchForVersion() to databaseVersion(). apply() supplies
 * the schema statements and fixData() rewrites rows for the target version.
 */
@SuppressWarnings({"javadoc"})
public interface Patch {

	/**
	 * Number of the database version to which the SQL script creates.
	 *
	 * @return
	 */
	int databaseVersion();

	/**
	 * Number of the database version for which the SQL script is valid for.
	 *
	 * @return
	 */
	int patchForVersion();

	/**
	 * Statements for script transition from database version <code>a</code>
	 * to <code>b</code>. The result of executing the statements shall modify the data schema.
	 *
	 * @return
	 */
	String[] apply();

	/**
	 * For transition from database <code>a</code> to <code>b</code>
	 * the data of the database has to be modified. This method shall save the
	 * data to new state for version <code>b</code>.
	 *
	 * @param writableDatabase writable database object
	 * @return
	 */
	boolean fixData(SQLiteDatabase writableDatabase);
}
