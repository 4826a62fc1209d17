/*
 * Declares saving, updating and reading a group's constitution for one cycle: monetary, loan and
 * saving rules, fees and the share-out method. It also declares copying, deleting and checking for
 * a whole constitution.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.ShareOutOptionModel;

/**
 * Data Source for financial constitution information
 * Supports Deletion operations for global constitution rules and temporarily group changes
 */
public interface ConstitutionDataSource {
    boolean saveMonetaryRules(MonetaryRulesModel rulesModel);
    boolean updateMonetaryRules(MonetaryRulesModel rulesModel);
    MonetaryRulesModel getMonetaryRules(String groupId, long cycleNumber);

    boolean saveLoanRules(LoanRules loanRules);
    /**
     * The update methods for loan rules, saving rules and fees start with a capital letter, unlike
     * the save methods.
     */
    boolean UpdateLoanRules(LoanRules loanRules);
    LoanRules getLoanRules(String groupId, long cycleNumber);

    boolean saveSavingRules(SavingRules rules);
    boolean UpdateSavingRules(SavingRules rules);
    SavingRules getSavingRules(String groupId, long cycleNumber);

    boolean saveFee(Fee model);
    boolean UpdateFee(Fee model);
    /**
     * Keys by group and fee id, both Strings, and returns nothing.
     */
    void DeleteFee(String groupId, String feeId);

    /**
     * Takes the fee fields one by one rather than a Fee model, with the cycle before the group.
     */
    boolean saveFees(long cycleNumber, String groupId, String description, boolean applicable, Money amount);

    /**
     * Takes the previous cycle number first, then the current one. Both are longs, so swapping
     * them still compiles.
     */
    void cloneConstitution(String groupId, long precycleNumber, long curcycleNumber);

    /**
     * Takes the cycle before the group, the reverse of the getters here.
     */
    void DeleteConstitution(long cycleNumber, String groupId);

    boolean updateShareOutMethod(ShareOutOptionModel model);
    ShareOutOptionModel getShareOutMethod(String groupId, long cycleNumber);

    boolean hasConstitution(String groupId, long cycleNumber);
}
