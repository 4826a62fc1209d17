/*
 * Reads and writes a group's constitution for a cycle: saving rules, loan rules, fees, monetary
 * rules and the share-out method. Each call is delegated directly to the injected
 * ConstitutionDataSource, and its result is returned unchanged. There is no validation or caching
 * here, so whether a save fails on a duplicate or an update fails on a missing row depends on the
 * data source. Callers pick the save or the update variant themselves; hasConstitution can tell
 * whether a cycle already has one.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.ConstitutionDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.GroupService;

public class ConstitutionServiceImpl implements ConstitutionService {

    /**
     * Guice supplies these fields, so the class needs to be created through the injector.
     */
    @Inject
    ConstitutionDataSource constitutionDataSource;
    @Inject
    CycleService cycleService;
    @Inject
    GroupService groupService;

    @Override
    public boolean saveSavingRules(SavingRules rules) {
        return constitutionDataSource.saveSavingRules(rules);
    }

    @Override
    public boolean saveLoanRules(LoanRules rules) {
        return constitutionDataSource.saveLoanRules(rules);
    }

    /**
     * This overload takes a Fee model and calls saveFee. The overload further down takes the
     * individual fee fields instead.
     */
    @Override
    public boolean saveFees(Fee fees) {
        return constitutionDataSource.saveFee(fees);
    }

    @Override
    public SavingRules getSavingRules(String groupId, long cycleNumber) {

        return constitutionDataSource.getSavingRules(groupId, cycleNumber);

    }

    @Override
    public LoanRules getLoanRules(String groupId, long cyclenumber) {
        return constitutionDataSource.getLoanRules(groupId, cyclenumber);
    }

    /**
     * Each update returns the data source's success flag, mirroring the matching save.
     */
    @Override
    public boolean UpdateSavingRules(SavingRules rules) {
        return constitutionDataSource.UpdateSavingRules(rules);

    }

    @Override
    public boolean UpdateLoanRules(LoanRules rules) {
        return constitutionDataSource.UpdateLoanRules(rules);

    }

    @Override
    public boolean UpdateFee(Fee fee) {
        return constitutionDataSource.UpdateFee(fee);

    }

    /**
     * Identifies the fee by group id and description only; no cycle number is passed.
     */
    @Override
    public void DeleteFee(String groupID, String fee_description) {
        constitutionDataSource.DeleteFee(groupID, fee_description);
    }

    @Override
    public boolean saveFees(long cycle_number, String localgroupid, String fee_description, boolean mandatory,
                            Money fee_amount) {
        return constitutionDataSource.saveFees(cycle_number, localgroupid, fee_description, mandatory, fee_amount);

    }

    @Override
    public void DeleteConstitution(long cycle_number, String groupID) {
        constitutionDataSource.DeleteConstitution(cycle_number, groupID);

    }

    @Override
    public boolean hasConstitution(String groupId, long cyclenumber) {
        return constitutionDataSource.hasConstitution(groupId, cyclenumber);
    }

    @Override
    public boolean saveMonetaryRules(MonetaryRulesModel model) {
        return constitutionDataSource.saveMonetaryRules(model);
    }

    @Override
    public MonetaryRulesModel getMonetaryRules(String group_id, long cycle_number) {
        return constitutionDataSource.getMonetaryRules(group_id, cycle_number);
    }

    @Override
    public boolean updateMonetaryRules(MonetaryRulesModel model) {
        return constitutionDataSource.updateMonetaryRules(model);
    }

    @Override
    public ShareOutOptionModel getShareOutMethod(String groupUUID, long cycleNumber) {
        return constitutionDataSource.getShareOutMethod(groupUUID, cycleNumber);
    }

    @Override
    public boolean updateShareOutMethod(ShareOutOptionModel model) {
        return constitutionDataSource.updateShareOutMethod(model);
    }

    @Override
    public void cloneConstitution(String group_id, long precycle_number, long curcycle_number) {
        constitutionDataSource.cloneConstitution(group_id, precycle_number, curcycle_number);
    }
}
