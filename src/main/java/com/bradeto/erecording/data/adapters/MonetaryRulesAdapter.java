/*
 * Maps only group and cycle identity between MonetaryRulesModel and the data MonetaryRules. The
 * group UUID text is parsed or printed, and the cycle number is translated to a cycle id, or back,
 * through the group's AdapterTranslations.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.MonetaryRules;
import com.bradeto.erecording.model.MonetaryRulesModel;

import java.util.UUID;

public class MonetaryRulesAdapter implements PropertyAdapter<MonetaryRulesModel, MonetaryRules> {

    @Override
    public MonetaryRules toDataSpecific(MonetaryRules data, MonetaryRulesModel classic) {
        UUID groupId = UUID.fromString(classic.getGroupUUID());
        data.setGroupId(groupId);

        // Uses the groupId parsed above, so a malformed group UUID throws before the cycle is
        // looked up.
        data.setCycleId(AdapterTranslations.getInstance(groupId).getCycleId(classic.getCycleNumber(), groupId));
        return data;
    }

    @Override
    public MonetaryRulesModel toModelSpecific(MonetaryRulesModel classic, MonetaryRules data) {
        UUID groupId = data.getGroupId();
        classic.setGroupUUID(groupId.toString());

        classic.setCycleNumber(AdapterTranslations.getInstance(groupId).getCycleNumber(data.getCycleId(), groupId));
        return classic;
    }

}
