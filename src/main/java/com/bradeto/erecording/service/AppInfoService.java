/*
 * Declares creation of application information for the group identified by a UUID.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.model.AppInfoModel;

import java.util.UUID;

public interface AppInfoService {
    AppInfoModel create(UUID groupID);
}
