package com.bradeto.erecording.dao;

import com.bradeto.erecording.model.Group;

import java.util.UUID;

/**
 * Groups can be looked up by String id or by numeric row id. The argument's static type picks the
 * overload.
 */
public interface GroupDataSource {

    boolean hasGroups();

    boolean save(Group model);

    boolean update(Group model);

    Group select(String groupId);

    Group select(long groupId);

    UUID checkGroup(String phoneNumber, String pinHash);

    boolean phoneNumberExists(String phoneNumber);

    boolean isNewGroupNOTSynced(String groupId);

    long storeInitialGroupRegistration(Group group, String pinHash);

    /**
     * Replace one group UUID with another
     * @param oldGroupUuid
     * @param groupUuid
     */
    void replaceGroupUUID(UUID oldGroupUuid, UUID groupUuid);

    /**
     * Method wipes a group and children data. If group is not Synced/used for s2s communication, it is deleted.
     * If it was synced, the group is disassociated from the token but the group missing info that may have prevented
     * the group from synchronising like the cycle number
     * @return <code>true</code> for success and <code>false</code> otherwise
     * @param groupId group to wipe
     */
    boolean wipeGroup(String groupId);
    /**
     * Numeric row id overload of wipeGroup(String). It has the same documented outcome for synced
     * and unsynced groups.
     */
    boolean wipeGroup(long groupId);
}
