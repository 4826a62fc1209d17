/*
 * Finds a group in the cloud by PIN and phone number, restores its data with progress reporting,
 * and returns the recovered data objects by class.
 */
package com.bradeto.erecording.service.cloud;

import com.bradeto.erecording.data.DataObject;
import com.bradeto.erecording.tasks.TaskPercentageReporter;

import java.util.List;
import java.util.UUID;

public interface RecoverService {

    public UUID checkGroupExists(String groupPin, String groupPhoneNumber);

    public boolean recoverGroup(UUID groupId, TaskPercentageReporter reporter);
    
    public <D extends DataObject> List<D> getRecoveredData(Class<D> klass);

}
