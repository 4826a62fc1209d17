/*
 * Builds the confirmation controller for one fund. Loan and other funds are chosen by a mode
 * constant. The social fund has its own method because it also needs an amount carried over from
 * previous cycles.
 */
package com.bradeto.erecording.confirmation;

import com.bradeto.erecording.activity.ConfirmationActivity;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;

public final class ConfirmationControllerFactory {
	private ConfirmationControllerFactory() {
	}

	/**
	 * Returns null for any fundType other than the loan or other-fund mode, so callers must check
	 * the result; the social fund is not reachable through this switch.
	 */
	public static ConfirmationController getController(int fundType, BankCashConfirmation bankCashConfirmation, MeetingSummary prevMeetingSummary) {

		ConfirmationController confirmationController = null;


		// 1: loan fund, 3: other fund
		switch(fundType) {
			case ConfirmationActivity.MODE_LOAN_FUND:
				confirmationController = new LoanFundConfirmationController(bankCashConfirmation, prevMeetingSummary);
				break;
			case ConfirmationActivity.MODE_OTHER_FUND:
				confirmationController = new OtherFundConfirmationController(bankCashConfirmation, prevMeetingSummary);
				break;
		}
		return confirmationController;
	}

	/**
	 * Always builds a new social-fund controller; the carried-forward amount is stored and later
	 * added to or subtracted from social-fund cash balances.
	 */
	public static ConfirmationController getSocialFundController(BankCashConfirmation bankCashConfirmation,
																 MeetingSummary prevMeetingSummary,
																 Money socialFundFromPreviousCycles) {
		return new SocialFundConfirmationController(bankCashConfirmation, prevMeetingSummary, socialFundFromPreviousCycles);
	}

}
