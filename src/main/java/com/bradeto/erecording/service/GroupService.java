/*
 * Declares group lookup, wiping by local id or uuid, uuid replacement and scheme queries; the data
 * source can be replaced through its setter.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.dao.GroupDataSource;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.GroupScheme;

import java.util.UUID;

public interface GroupService {

    /**
     * Swaps a group's uuid from the original value to the new one.
     */
    void replaceGroupUUID(UUID originalGroupID, UUID newGroupID);

    boolean hasGroups();

    Group getGroup(String groupUUID);
	
	Group select(long localId);
	
	boolean wipeGroup(long localId);

    boolean wipeGroup(String groupUUID);
	
	void setGroupDataSource(GroupDataSource groupDataSource);
	
	boolean isNewGroupNOTSynced(String groupUuid);

    GroupScheme groupScheme(String groupUuid, long cycleNumber);

    boolean isShareBased(String groupUuid, long cycleNumber);
}
