/*
 * Declares a group's constitution for one cycle: saving rules, loan rules, monetary rules, fees
 * and the share-out method, each keyed by group uuid and cycle number. Save and update are
 * separate calls, so callers choose which one applies.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.ShareOutOptionModel;

public interface ConstitutionService {

	boolean saveSavingRules(SavingRules savingRules);

	SavingRules getSavingRules(String uuid, long cycleNumber);

	boolean saveLoanRules(LoanRules loanRules);

	LoanRules getLoanRules(String uuid, long cycleNumber);

	boolean UpdateLoanRules(LoanRules loanRules);

	boolean UpdateSavingRules(SavingRules savingRules);

	boolean saveFees(Fee fee);

	boolean UpdateFee(Fee fee);

	/**
	 * Overload that builds a fee from separate values instead of a Fee object.
	 */
	boolean saveFees(long cycle_number, String localgroupid, String fee_description, boolean mandatory, Money fAmount);

	boolean hasConstitution(String uuid, long cycleNumber);

	/**
	 * Fees are deleted by group uuid and description, with no cycle number.
	 */
	void DeleteFee(String uuid, String fee_description);

	boolean updateShareOutMethod(ShareOutOptionModel shareOutOptionModel);

	MonetaryRulesModel getMonetaryRules(String uuid, long cycleNumber);

	boolean saveMonetaryRules(MonetaryRulesModel rules);

	boolean updateMonetaryRules(MonetaryRulesModel rules);

	/**
	 * Takes the cycle number before the uuid, the reverse of most methods here.
	 */
	void DeleteConstitution(long cycleNo, String uuid);

	/**
	 * Copies the constitution from one cycle of the group into another.
	 */
	void cloneConstitution(String uuid, long fromCycleNumber, long curcycle_number);

    ShareOutOptionModel getShareOutMethod(String groupUuid, long cycleNumber);
}
