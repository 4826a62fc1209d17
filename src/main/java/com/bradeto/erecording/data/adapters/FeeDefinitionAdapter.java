/*
 * Maps fee definitions between the model Fee, which carries a group UUID string and a cycle
 * number, and the data FeeDefinition, which carries a group UUID and a cycle id. Only those two
 * fields are rewritten, through the group's AdapterTranslations.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.FeeDefinition;
import com.bradeto.erecording.model.Fee;

import java.util.UUID;

public class FeeDefinitionAdapter implements PropertyAdapter<Fee, FeeDefinition> {

    @Override
    public FeeDefinition toDataSpecific(FeeDefinition object, Fee currentObject) {
        // Parsed before any lookup, because each translation call is scoped to this group UUID; a
        // malformed string throws here.
        UUID groupId = UUID
                .fromString(currentObject.getGroupID());
        object.setGroupId(groupId);
        object.setCycleId(AdapterTranslations
                .getInstance(groupId).getCycleId(
                        currentObject.getCycleNumber(), groupId));
        return object;
    }

    @Override
    public Fee toModelSpecific(Fee object, FeeDefinition currentObject) {
        UUID groupId = currentObject.getGroupId();
        object.setGroupID(groupId.toString());
        object.setCycleNumber(AdapterTranslations.getInstance(
                groupId).getCycleNumber(
                currentObject.getCycleId(), groupId));
        return object;
    }

}
