/*
 * Declares what a confirmation screen needs for one fund. It reads the expected and recorded
 * banked and withdrawn amounts and works out the bank and cash balances. It also picks the
 * dashboard screen to return to and saves the confirmation through a service that can be swapped
 * in.
 */
package com.bradeto.erecording.confirmation;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.service.BankCashConfirmationService;

import java.util.UUID;

public interface ConfirmationController {
	Money getExpectedFundBanked();

	Money getActualFundBanked();

	Money getActualFundWithdrawn();

	Money getStoredFundBankBalance(UUID groupUuid, long currentCycle);

	/**
	 * The implementations start from the stored bank balance, take out the amounts already
	 * recorded on the confirmation, then apply the newly entered banked and withdrawn amounts.
	 */
	Money getCurrentFundBankBalance(UUID groupUuid, long currentCycle,
									Money actualFundBanked, Money actualFundWithdrawn);

	Class getDashBoardActivity();

	boolean saveConfirmation(BankCashConfirmation bankCashConfirmation, Money actualFundAmountBanked, Money actualFundAmountWithdrawn, Money actualFundCashBalance);

	void setBankCashConfirmationService(BankCashConfirmationService bankCashConfirmationService);

	Money getFundCashBalancePreviousMeeting();

	Money getNewFundCashBalance();

	Money getExpectedFundCashBalance(Money actualFundAmountWithdrawn);

	boolean isFundConfirmationDone();
}
