package com.bradeto.erecording.dao;

import com.bradeto.erecording.dao.schema.Schema;

import java.util.UUID;

/**
 * Backup and sync state is tracked per group UUID. However, update takes a raw SQL command, and
 * needsBackup, rollBackRecovery and updateAppBackupTable take the group UUID as a String instead.
 */
public interface SyncDataSource {


    public  boolean clearSyncTable(UUID groupId);

    public  void updateSyncStatus(UUID groupId, String table);

    public  boolean storeInitialSynchronisationStatus(UUID groupId, Schema.BackupTable backupTableName, int backupNumber);

    public  void update(String command);

    public  int getLastBackUpNumber(UUID groupId);

    public  boolean wasBackupCompleted(UUID groupId );

    public  boolean tableHasUnsyncedRows(UUID groupId);

    public  boolean needsBackup(String uuid);

    public void rollBackRecovery(String groupUUID);

    public void updateAppBackupTable(String uuid, String tableName, int recordsSynced);
}
