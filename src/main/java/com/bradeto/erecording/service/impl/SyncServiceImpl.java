package com.bradeto.erecording.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.AppInfoDataSource;
import com.bradeto.erecording.dao.SyncDataSource;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.dao.schema.Schema.BackupTable;
import com.bradeto.erecording.model.AppInfoModel;
import com.bradeto.erecording.service.AppInfoService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.SyncService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SyncServiceImpl implements SyncService {

    private static final String TAG = SyncServiceImpl.class.getName();

    @Inject
    private MeetingService meetingService;
    @Inject
    private CycleService cycleService;
    @Inject
    private SyncDataSource syncDataSource;
    @Inject
    private AppInfoService appInfoService;
    @Inject
    private AppInfoDataSource appInfoDataSource;

    // Checks whether a sync/backup is needed before a new meeting or cycle is opened.
    // Returns 0 while a meeting is open or when nothing is pending, else a code for the reason.
    @Override
    public int needsBackup(UUID groupId, long cycleNo) {

        // if there's still a meeting open, do not check further.
        if (!meetingService.isMeetingOpen(groupId)) {
            // if a previous backup is still pending, the user must send it first.
            if (syncDataSource.needsBackup(groupId.toString())) {
                return 4;
            }
            // if the previous backup was completed, the user may proceed.
            if (wasBackupCompleted(groupId)) {
                return 1;
            }
            long previousMeetingId = meetingService.getPreviousMeetingID(groupId.toString(), cycleNo);
            if (meetingService.isCloseMeetingNOTSynced(groupId.toString(), cycleNo, previousMeetingId)) {
                return 2;
            }
            // if the new cycle is not synchronized, the user
            // must sync/backup first.
            if (cycleService.isNewCycleNOTSynced(groupId.toString(), cycleNo)) {
                return 3;
            }
            // if any table still has unsynced rows, a backup is needed.
            if (syncDataSource.tableHasUnsyncedRows(groupId)) {
                return 4;
            }

        }

        return 0;
    }

    @Override
    public void rollBackRecovery(String groupUUID) {
        syncDataSource.rollBackRecovery(groupUUID);
    }

    @Override
    public boolean wasBackupCompleted(UUID groupId) {
        return syncDataSource.wasBackupCompleted(groupId);
    }

    /**
     * Updates the table's sync records
     *
     * @param queryTableName The table's name that has been/was synced.
     * @param recordsSynced The number of records that were synced.
     */
    @Override
    public void updateSyncRecords(UUID groupId, String queryTableName, int recordsSynced) {
        syncDataSource.updateAppBackupTable(groupId.toString(), queryTableName, recordsSynced);
        syncDataSource.updateSyncStatus(groupId, queryTableName);
    }

    @Override
    public boolean initializeBackup(UUID groupId) {
        boolean makeChanges;
        List<BackupTable> tables = getSyncTables();
        int actions = tables.size();
        AppInfoModel appInfoModel = appInfoDataSource.get(groupId);
        if (appInfoModel == null) {
            appInfoModel = appInfoService.create(groupId);
        }

        appInfoModel.setBackupNo(appInfoModel.getBackupNo() + 1);
        appInfoModel.setNoOfTables(actions);
        if (appInfoModel.getId() > 0) {
            appInfoDataSource.update(appInfoModel);
        } else {
            appInfoDataSource.insert(appInfoModel);
        }

        makeChanges = syncDataSource.clearSyncTable(groupId);
        if (makeChanges) {
            for (BackupTable table : tables) {
                if (!syncDataSource.storeInitialSynchronisationStatus(groupId, table, appInfoModel.getBackupNo())) {
                    makeChanges = false;
                }
            }
        }

        return makeChanges;
    }

    @Override
    public void setSyncDataSource(SyncDataSource syncDataSource) {
        this.syncDataSource = syncDataSource;
    }

    /**
     * Gets all tables to be synced
     *
     * @return List of synced tables
     */
    @Override
    public List<BackupTable> getSyncTables() {
        // List of all tables to be synced/backed up
        List<BackupTable> tables = new ArrayList<BackupTable>();

        // Find all tables for backup
        Class<?>[] classList = Schema.class.getClasses();
        for (Class<?> schemaClass : classList) {
            if (BackupTable.class.isAssignableFrom(schemaClass) && !schemaClass.isInterface()) {
                try {
                    BackupTable table = (BackupTable) schemaClass.newInstance();
                    tables.add(table);
                } catch (ClassCastException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                } catch (InstantiationException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                } catch (IllegalAccessException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return tables;
    }

}
