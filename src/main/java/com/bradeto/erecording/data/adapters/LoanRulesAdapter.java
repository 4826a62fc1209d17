/*
 * Converts a group's loan rules for one cycle between model and data forms. After translating the
 * group UUID string and the cycle number, it copies seven flags one by one, because the two
 * classes name them differently. The model reads them with get methods and spells some
 * differently, for example getInterestonRolloverAmnt, while the data class reads them with is
 * methods.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.LoanRules;

import java.util.UUID;

public class LoanRulesAdapter implements
        PropertyAdapter<LoanRules, com.bradeto.erecording.data.LoanRules> {

    @Override
    public com.bradeto.erecording.data.LoanRules toDataSpecific(
            com.bradeto.erecording.data.LoanRules object,
            LoanRules currentObject) {
        UUID groupId = UUID
                .fromString(currentObject.getGroupID());
        object.setGroupId(groupId);
        object.setCycleId(AdapterTranslations
                .getInstance(groupId).getCycleId(
                        currentObject.getCycleNumber(), groupId));
        // Each flag pair must be mapped in both methods; a flag added to one class but not paired
        // here keeps whatever value the object arrived with.
        object.setAllowLoanTopup(currentObject.getAllowLoanTopup());
        object.setAllowRollover(currentObject.getAllowRollover());
        object.setFineAfterExceededRollovers(currentObject
                .getFineAfterExceededRollovers());
        object.setInterestOnPartialShareout(currentObject
                .getInterestOnPartialShareout());
        // The spellings differ between the classes, getInterestonRolloverAmnt against
        // setInterestOnRolloverAmount, so each flag is paired by hand.
        object.setInterestOnRolloverAmount(currentObject
                .getInterestonRolloverAmnt());
        object.setInterestOnTopupAmountOnly(currentObject
                .getInterestOnTopupAmntOnly());
        object.setInterestOnTotalLoanAmount(currentObject
                .getInterestonTotalLoanAmnt());
        return object;
    }

    @Override
    public LoanRules toModelSpecific(
            LoanRules object,
            com.bradeto.erecording.data.LoanRules currentObject) {
        UUID groupId = currentObject.getGroupId();
        object.setGroupID(groupId.toString());
        object.setCycleNumber(AdapterTranslations.getInstance(
                groupId).getCycleNumber(
                currentObject.getCycleId(), groupId));
        // The reverse direction reads the data flags with is methods and writes the model setters,
        // including setInterestonRolloverAmnt and setInterestonTotalLoanAmnt.
        object.setAllowLoanTopup(currentObject.isAllowLoanTopup());
        object.setAllowRollover(currentObject.isAllowRollover());
        object.setFineAfterExceededRollovers(currentObject
                .isFineAfterExceededRollovers());
        object.setInterestOnPartialShareout(currentObject
                .isInterestOnPartialShareout());
        object.setInterestonRolloverAmnt(currentObject
                .isInterestOnRolloverAmount());
        object.setInterestOnTopupAmntOnly(currentObject
                .isInterestOnTopupAmountOnly());
        object.setInterestonTotalLoanAmnt(currentObject
                .isInterestOnTotalLoanAmount());
        return object;
    }

}
