package com.bradeto.erecording.service.cloud;

import android.content.Context;
import android.util.Log;

import com.bradeto.erecording.data.adapters.DynamicDataAdapter;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.RegisterGroupService;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of the contract for communicating group related requests with the Cloud.
 */
public class GroupRestServiceImpl implements GroupRestService {

    private static final String TAG = GroupRestServiceImpl.class.getName();

    private RestService restService;

    private RegisterGroupService registerGroupService;

    private GroupService groupService;

    private DynamicDataAdapter dataAdapter;

    /**
     * The RestService comes from CloudFactory, so a URL set with setServiceUrl before construction
     * applies here.
     */
    public GroupRestServiceImpl(Context ctx) {
        restService = CloudFactory.getRestServiceContract(ctx);
        registerGroupService = GuiceInjector.getInstance(RegisterGroupService.class);
        groupService = GuiceInjector.getInstance(GroupService.class);
        dataAdapter = DynamicDataAdapter.create();
    }

    @Override
    public Response<String> verifyPhoneNumber(String phone) throws Exception {
        ResponseModel rModel = restService.verifyPhoneNumber(phone);
        String verificationPassword = rModel.getResults();

        return new Response<String>(rModel.isError(), rModel.getMessage(), verificationPassword);
    }

    @Override
    public Response<UUID> postGroup(Group newGroup) throws Exception {
        ResponseModel rModel = restService.postObject(restService.getRegistrationUrl(),
                dataAdapter.convert(newGroup, com.bradeto.erecording.data.Group.class));
        // The results are only read as a UUID when the server reports no error.
        UUID groupUUID = rModel.isError() ? null : UUID.fromString(rModel.getResults());

        return new Response<UUID>(rModel.isError(), rModel.getMessage(), groupUUID);
    }

    @Override
    public Response<UUID> verifyGroupExistence(Group group) throws Exception {
        ResponseModel rModel = restService.postObject(restService.getVerificationUrl().replace("{groupId}", group.getGroupUUID().toString()),
                dataAdapter.convert(group, com.bradeto.erecording.data.Group.class));
        // Results that are not a UUID string throw here.
        UUID groupUUID = UUID.fromString(rModel.getResults());

        return new Response<UUID>(rModel.isError(), rModel.getMessage(), groupUUID);
    }

    /**
     * Requires nothing else other than the group uuid.
     */
    @Override
    public Response newVerifyGroupExistence(UUID groupUUID) throws Exception {
        // Only the group id is sent, under the key groupId.
        java.util.Map<String, String> sendObject = restService.createSendObject("groupId", groupUUID.toString());
        ResponseModel rModel = restService.getObject(restService.getVerificationUrl(), sendObject);

        // Content is always null. Only the error flag and message carry meaning.
        return new Response<String>(rModel.isError(), rModel.getMessage(), null);
    }

    /**
     * Returns true if success, returns false if error.
     */
    @Override
    public boolean verifyGroup(Group group) {
        Response rGroupUUID;
        try {
            rGroupUUID = this.newVerifyGroupExistence(group.getGroupUUID());
            // Only a message ending in "Group not registered", with case ignored, leads to
            // re-registration. Any other error ends in the catch and returns false.
            if(rGroupUUID.isError()) {
                // REST error //
                if(!StringUtils.endsWithIgnoreCase(rGroupUUID.getMessage(),"Group not registered")) {
                    // NOT_REGISTERED is only error to handle, throw other errors for handling in catch. //
                    throw new IllegalArgumentException(rGroupUUID.getMessage());
                }
                // UUID doesn't exist, or group doesn't exist. //
                rGroupUUID = this.verifyGroupExistence(group);

                // Finds out if verifyGroupExistence successfully uploaded a new uuid. If so replaces old uuid. //
                UUID registeredUUID = (UUID) rGroupUUID.getContent();
                // The old UUID is kept so groupService can move stored rows from it to the new
                // one.
                UUID invalidUUID = group.getGroupUUID();
                // When the server returns the same UUID, nothing is changed.
                if(!invalidUUID.equals(registeredUUID)){
                    // Replaces old uuid with new one //
                    group.setGroupUUID(registeredUUID);
                    // The group object, application state and stored data are all updated so they
                    // stay on the same id.
                    ErApplication.getInstance().setGroupId(registeredUUID);
                    groupService.replaceGroupUUID(invalidUUID,registeredUUID);
                }
            }
            return true;
        } catch (Exception e) {
            // Catches IOException, IllegalArgumentException generated. //
            Log.e(TAG,Log.getStackTraceString(e));
            // Any failure, including one in the re-registration call, yields false. The exception
            // is only logged.
            return false;
        }
    }

    @Override
    public void setRestService(RestService restService) {
        this.restService = restService;
    }

    @Override
    public void setRegisterGroupService(RegisterGroupService registerGroupService) {
        this.registerGroupService = registerGroupService;
    }

    @Override
    public void setGroupService(GroupService groupService) {
        this.groupService = groupService;
    }

}
