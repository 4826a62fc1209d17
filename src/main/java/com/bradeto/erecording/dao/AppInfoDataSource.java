/*
 * Declares inserting, updating and reading a group's app info record, looked up by group UUID.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.model.AppInfoModel;

import java.util.UUID;

public interface AppInfoDataSource {

    long insert(AppInfoModel model);

    boolean update(AppInfoModel model);

    AppInfoModel get(UUID groupId);

    /**
     * Takes just the group and the new cycle number rather than a whole model.
     */
    void update(UUID groupId, long newCycleNumber);
}
