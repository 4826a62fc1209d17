/*
 * Adapts RestService for backup sync, turning replies and exceptions into a boolean or a nullable
 * UUID; retrieveGroupData alone passes the reply through.
 */
package com.bradeto.erecording.service.cloud;

import android.content.Context;
import android.util.Log;

import com.bradeto.erecording.data.Backup;

import java.util.UUID;

public class SyncRestServiceImpl implements SyncRestService {
    private static final String TAG = SyncRestServiceImpl.class.getName();
    private RestService restService;

    public SyncRestServiceImpl(Context ctx){
       restService = CloudFactory.getRestServiceContract(ctx);
    }

    /**
     * Any exception from the post, including a null reply, is logged and yields false; true needs
     * a reply whose error flag is clear.
     */
    @Override
    public <D> boolean sendBackup(Backup<D> backup) {
        boolean success = false;
        try {
            ResponseModel responseModel = restService.postList(restService.getUpLoadUrl(), backup);
            if( !responseModel.isError() )
                success = true;
        } catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return success;
    }

    /**
     * Passes straight through with no catch, so request failures reach the caller.
     */
    @Override
    public ResponseModel retrieveGroupData(UUID groupUUID, String commaDelimTableNames) {
        return restService.recoverGroup(groupUUID, commaDelimTableNames);
    }

    @Override
    public void setRestService(RestService restService) {
        this.restService = restService;
    }

    /**
     * A reply whose results text is not a valid UUID makes UUID.fromString throw, which is caught,
     * logged and turned into null.
     */
    @Override
    public UUID verifyGroupExistence(String hashedPin, String phoneNumber) {
        UUID groupId = null;
        try{
            ResponseModel responseModel = restService.verifyRecoverGroup(hashedPin, phoneNumber);
            if (!responseModel.isError())
                groupId = UUID.fromString(responseModel.getResults());

        }catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return groupId;
    }
}
