/*
 * Copies only the group id between the model and data SmsNotification. The model already holds the
 * id as a UUID, so no parsing or translation takes place, and every other field on the target is
 * left as it is.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.SmsNotification;

import java.util.UUID;

public class SmsNotificationAdapter implements PropertyAdapter<SmsNotification, com.bradeto.erecording.data.SmsNotification> {

    @Override
    public com.bradeto.erecording.data.SmsNotification toDataSpecific(com.bradeto.erecording.data.SmsNotification data, SmsNotification classic) {
        UUID groupId = classic.getGroupUUID();
        data.setGroupId(groupId);

        return data;
    }

    @Override
    public SmsNotification toModelSpecific(SmsNotification classic, com.bradeto.erecording.data.SmsNotification data) {
        UUID groupId = data.getGroupId();
        classic.setGroupUUID(groupId);

        return classic;
    }

}
