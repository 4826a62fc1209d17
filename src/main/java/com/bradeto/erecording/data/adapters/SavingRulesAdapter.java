/*
 * Converts saving rules between the model SavingRules and the data SavingRules. The group id text
 * becomes a UUID and the cycle number becomes a cycle id through the group's AdapterTranslations,
 * and toModelSpecific maps both back.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.SavingRules;

import java.util.UUID;

public class SavingRulesAdapter implements PropertyAdapter<SavingRules, com.bradeto.erecording.data.SavingRules> {

    @Override
    public com.bradeto.erecording.data.SavingRules toDataSpecific(com.bradeto.erecording.data.SavingRules data, SavingRules classic) {
        UUID groupId = UUID.fromString(classic.getGroupID());
        data.setGroupId(groupId);

        data.setCycleId(AdapterTranslations.getInstance(groupId).getCycleId(classic.getCycleNumber(), groupId));
        data.setMinSavings(classic.getMinSaving());
        // Field names differ between the two forms: model maxShares is stored as data maxDeposit,
        // and minSaving as minSavings. toModelSpecific maps them back the same way.
        data.setMaxDeposit(classic.getMaxShares());
        return data;
    }

    @Override
    public SavingRules toModelSpecific(SavingRules classic, com.bradeto.erecording.data.SavingRules data) {
        UUID groupId = data.getGroupId();
        classic.setGroupID(groupId.toString());

        classic.setCycleNumber(AdapterTranslations.getInstance(groupId).getCycleNumber(data.getCycleId(), groupId));
        classic.setMinSaving(data.getMinSavings());
        classic.setMaxShares(data.getMaxDeposit());
        return classic;
    }

}
