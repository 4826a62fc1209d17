/*
 * Declares group registration with a pin, save and update, a phone-number check and a data source
 * setter.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.dao.GroupDataSource;
import com.bradeto.erecording.model.Group;

public interface RegisterGroupService {
    boolean updateGroup(Group group);

    void setGroupDataSource(GroupDataSource groupDataSource);

    long register(Group group, String pin);

    boolean phoneNumberInUse(String phone);

    boolean saveGroup(Group group);
}
