/*
 * Contract for sending backups, fetching a group's stored tables, and finding a group id from a
 * hashed pin and phone.
 */
package com.bradeto.erecording.service.cloud;

import com.bradeto.erecording.data.Backup;

import java.util.UUID;

public interface SyncRestService {
    void setRestService(RestService restService);
    ResponseModel retrieveGroupData(UUID groupUUID, String commaDelimTableNames);
    <D> boolean sendBackup(Backup<D> backup);
    UUID verifyGroupExistence(String hashedPin, String phoneNumber);
}
