/*
 * Translates income records between model and data forms, the same way the expense adapter does.
 * The model's group ID string becomes a UUID, and cycle and meeting numbers become ids through the
 * group's AdapterTranslations, then back again.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Income;

import java.util.UUID;

public class IncomeAdapter implements
        PropertyAdapter<Income, com.bradeto.erecording.data.Income> {

    @Override
    public com.bradeto.erecording.data.Income toDataSpecific(
            com.bradeto.erecording.data.Income object,
            Income currentObject) {
        UUID groupId = UUID
                .fromString(currentObject.getGroupID());
        object.setGroupId(groupId);
        object.setCycleId(AdapterTranslations
                .getInstance(groupId).getCycleId(
                        currentObject.getCycleNumber(), groupId));
        // The model keeps a meeting number in its meeting id field, and the lookup passes the
        // cycle number with it to find the data meeting id.
        object.setMeetingId(AdapterTranslations
                .getInstance(groupId).getMeetingId(
                        currentObject.getMeetingId(),
                        currentObject.getCycleNumber(), groupId));
        return object;
    }

    @Override
    public Income toModelSpecific(
            Income object,
            com.bradeto.erecording.data.Income currentObject) {
        UUID groupId = currentObject.getGroupId();
        object.setGroupID(groupId.toString());
        object.setCycleNumber(AdapterTranslations.getInstance(
                groupId).getCycleNumber(
                currentObject.getCycleId(), groupId));
        object.setMeetingId(AdapterTranslations.getInstance(
                groupId).getMeetingNumber(
                currentObject.getMeetingId(), groupId));
        return object;
    }

}
