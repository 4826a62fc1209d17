package com.bradeto.erecording.dao;

import com.bradeto.erecording.dao.schema.Schema;

import java.util.UUID;

/**
 * Backup and sync state is tracked per group UUID. However, update, needsBackup, rollBackRecovery
 * and updateAppBackupTable are addressed by backup number or table name instead.
 */
public interface SyncDataSource {


    public  boolean clearSyncTable(UUID groupId);

    public  void updateSyncStatus(UUID groupId, String toStatus);

    public  boolean storeInitialSynchronisationStatus(UUID groupId, Schema.BackupTable backupTableName, int backupNumber);

    public  void update(String backupNo);

    public  int getLastBackUpNumber(UUID groupId);

    public  boolean wasBackupCompleted(UUID groupId );

    public  boolean tableHasUnsyncedRows(UUID groupId);

    public  boolean needsBackup(String tableName);

    public void rollBackRecovery(String restoreTable);

    public void updateAppBackupTable(String tableName, String tableData, int transactionId);
}
