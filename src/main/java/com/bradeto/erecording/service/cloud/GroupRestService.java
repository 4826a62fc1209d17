package com.bradeto.erecording.service.cloud;

import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.RegisterGroupService;

import java.util.UUID;

/**
 * Contract for communicating group related requests with the Cloud.
 */
public interface GroupRestService {

    public Response<String> verifyPhoneNumber(String phone) throws Exception;

    public Response<UUID> postGroup(Group newGroup) throws Exception;

    public Response<UUID> verifyGroupExistence(Group newGroup) throws Exception;

    /**
     * Raw Response. The implementation carries no content, only the error flag and message.
     */
    public Response newVerifyGroupExistence(UUID uuid) throws Exception;

    /**
     * Reports failure as false instead of throwing.
     */
    public boolean verifyGroup(Group group);

    /**
     * Sets the {@link RestService} object.
     */
    public void setRestService(RestService restService);
    
    /**
     * Sets the {@link RegisterGroupService} object.
     */
    public void setRegisterGroupService(RegisterGroupService registerGroupService);
    
    /**
     * Sets the {@link GroupService} object.
     */
    public void setGroupService(GroupService groupService);

}
