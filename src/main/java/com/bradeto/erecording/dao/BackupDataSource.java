package com.bradeto.erecording.dao;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.translators.Translator;
import com.bradeto.erecording.data.Backup;
import com.bradeto.erecording.data.adapters.DynamicDataAdapter;

import java.util.List;
import java.util.UUID;

/**
 * One generic path for every table. C is the row shape read from the database, D the shape carried
 * inside Backup, and the Translator converts between them. restore and truncateTable take the
 * SQLiteDatabase from the caller, so the caller decides which handle, and any transaction around
 * it, the writes go through. getUnsyncedRecords takes the table name as a String and the group as a
 * UUID.
 */
public interface BackupDataSource {
    <C> List<C> getUnsyncedRecords(String table, UUID groupUuid, Class<C> targetClass, Translator translator);

    /**
     * Will retrieve records from table tableName and prepare it in data type backupDataClass.
     * backupDataClass should be a class that does not have other class dependencies that may be <code>NULL</code> in the database
     *
     * @param tableName       table in the database to obtain the information from
     * @param groupUuid       group ID to obtain the members' information; if group ID is <code>NULL</code>, then all groups are used
     * @param classType       take the returned cursor in the format of <code>classType</code>
     * @param backupDataClass return results as <code>backupDataClass</code> after processing with a translator
     * @param translator      translator class to process the data from {@link android.database.sqlite.SQLiteDatabase} to <code>backupDataClass</code>>
     * @param <C>             classType (<code>null</code> if <code>dynamicDataAdapter</code> is not <code>null</code>
     * @param <D>             backupDataClass (<code>null</code> if <code>dynamicDataAdapter</code> is not <code>null</code>
     * @return
     */
    <C, D> Backup<D> prepare(String tableName, UUID groupUuid, Class<C> classType, Class<D> backupDataClass, Translator translator, DynamicDataAdapter dynamicDataAdapter);

    /**
     * Restore data to {@code tableName}
     *
     * @param object      object of database
     * @param tableName   table in the database containing <code>backupType</code>{@code dataList}
     * @param translator  translator class to transform the databse objects from <code>clazz</code> to <code>backupDataClass></code>
     * @param database    database to restore to
     * @return<code>true</code> if successful and <code>false</code> otherwise
     */
    <C> boolean restore(C object, Class<C> clazz, String tableName, Translator translator, SQLiteDatabase database);

    /**
     * Truncate local table in database
     * @param tableName database table to truncate
     * @return<code>true</code> if successful and <code>false</code> otherwise
     */
    boolean truncateTable(UUID groupUuid, String tableName, SQLiteDatabase database);
}
