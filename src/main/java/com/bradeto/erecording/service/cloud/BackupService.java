/*
 * Declares a cloud backup run for a group that reports progress and returns a Response<String>. It
 * also has setters to replace its sync and REST services, and counters of failed and updated
 * tables.
 */
package com.bradeto.erecording.service.cloud;

import com.bradeto.erecording.activity.ProgressReporter;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.SyncService;

public interface BackupService {

    Response<String> runBackup(Group group, ProgressReporter progressReporter);

    void setSyncService(SyncService syncService);

    void setGroupRestService(GroupRestService groupRestService);

    void setSyncRestService(SyncRestService syncRestService);

    int getFailCount();

    int getUpdateCount();
}
