/*
 * Builds a new AppInfoModel for a group and does not save it. The id, backup number and table
 * count start at zero. Phone info and app version come from the running ErApplication instance.
 */
package com.bradeto.erecording.service.impl;

import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.model.AppInfoModel;
import com.bradeto.erecording.service.AppInfoService;

import java.util.UUID;

public class AppInfoServiceImpl implements AppInfoService {
  @Override
  public AppInfoModel create(UUID groupId) {
    AppInfoModel model = new AppInfoModel();
    model.setId(0L);
    model.setBackupNo(0);
    model.setGroupId(groupId);
    model.setNoOfTables(0);
    model.setPhoneInfo(ErApplication.getInstance().getPhoneInfo());
    model.setVersion(ErApplication.getInstance().getAppVersion());

    return model;
  }
}
