/*
 * Declares backup and sync bookkeeping for a group: the tables to back up, whether a backup is
 * needed or completed, and per-table counts of synced records. BackupServiceImpl calls
 * initializeBackup before it sends any table, and updateSyncRecords after each table it uploads.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.dao.SyncDataSource;
import com.bradeto.erecording.dao.schema.Schema;

import java.util.List;
import java.util.UUID;

public interface SyncService {

    /**
     * needsBackup returns an int, and these five constants, 0 to 4, are the codes declared beside
     * it.
     */
    int REMINDER_DO_NOTHING = 0;

    int REMINDER_BACK_WAS_INCOMPLETE = 1;

    int REMINDER_PREVIOUS_MEETING_NOT_SYNCED = 2;

    int REMINDER_NEW_CYCLE_NOT_SYNCED = 3;

    int REMINDER_NEED_BACKUP = 4;

    List<Schema.BackupTable> getSyncTables();

    int needsBackup(UUID groupUUID, long cycleNumber);

    boolean initializeBackup(UUID groupUUID);

    boolean wasBackupCompleted(UUID groupUUID);

    void setSyncDataSource(SyncDataSource syncDataSource);

    void updateSyncRecords(UUID groupUUID, String tableName, int recordsSynced);

    void rollBackRecovery(String groupUUID);
}
