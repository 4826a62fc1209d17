/*
 * Handles confirmation of the loan fund for one meeting. It reads and writes the loan-fund fields
 * of a BankCashConfirmation. The loan cash balance is derived from the previous meeting's
 * carry-forward, minus the social and other fund contributions. Bank balances come from the
 * service by group and cycle. Saving copies the entered amounts onto the given confirmation, marks
 * it done and upserts it.
 */
package com.bradeto.erecording.confirmation;

import com.bradeto.erecording.activity.LoanFundDashBoardActivity;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.BankCashConfirmationService;

import java.util.UUID;

public class LoanFundConfirmationController extends ConfirmationControllerBase implements ConfirmationController {

	/**
	 * Resolved from Guice when the object is built; setBankCashConfirmationService can replace it,
	 * for example with a test double.
	 */
	private BankCashConfirmationService bankCashConfirmationService
			= GuiceInjector.getInstance(BankCashConfirmationService.class);
	private BankCashConfirmation bankCashConfirmation;
	private MeetingSummary prevMeetingSummary;

	public LoanFundConfirmationController(BankCashConfirmation bankCashConfirmation, MeetingSummary prevMeetingSummary) {
		super();
		this.bankCashConfirmation = bankCashConfirmation;
		this.prevMeetingSummary = prevMeetingSummary;
	}
	@Override
	public Money getExpectedFundBanked() {
		return bankCashConfirmation.getExpectedLoanFundBanked();
	}

	@Override
	public Money getActualFundBanked() {
		return bankCashConfirmation.getLoanFundBanked();
	}

	@Override
	public Money getActualFundWithdrawn() {
		return bankCashConfirmation.getContributionFromBank();
	}

	@Override
	public Money getStoredFundBankBalance(UUID groupUuid, long currentCycle) {
		Money storedBankBalance = bankCashConfirmationService.getLoanFundBankBalance(groupUuid, currentCycle);
		// A missing stored balance counts as zero, so the balance calculation below never starts
		// from null.
		if(storedBankBalance == null) {
			storedBankBalance = Money.create();
		}
		return storedBankBalance;
	}

	@Override
	public Money getCurrentFundBankBalance(UUID groupUuid, long currentCycle,
										   Money actualFundBanked, Money actualFundWithdrawn) {
		// Example: stored 1000, already recorded banked 200 and withdrawn 50, newly entered banked
		// 300 and withdrawn 100, gives 1000-200+50+300-100 = 1050. The recorded values are backed
		// out so that re-confirming does not count them twice.
		Money currentFundBankBalance =  getStoredFundBankBalance(groupUuid, currentCycle);

		return currentFundBankBalance.substract(getActualFundBanked())
				.add(getActualFundWithdrawn()).add(actualFundBanked)
				.substract(actualFundWithdrawn);
	}

	@Override
	public Class getDashBoardActivity() {
		return LoanFundDashBoardActivity.class;
	}

	@Override
	public boolean saveConfirmation(BankCashConfirmation bankCashConfirmation,
									Money actualFundAmountBanked,
									Money actualFundAmountWithdrawn,
									Money actualFundCashBalance) {
		// These setters change the argument, not the field. getNewFundCashBalance and
		// isFundConfirmationDone read the field, so they only see this save if the caller passes
		// the same instance.
		bankCashConfirmation.setLoanFundBanked(actualFundAmountBanked);
		bankCashConfirmation.setContributionFromBank(actualFundAmountWithdrawn);
		bankCashConfirmation.setConfirmedLoanFund(actualFundCashBalance);
		bankCashConfirmation.setLoanFundConfirmationDone(true);
		// The result is whatever the service's upsert reports.
		return bankCashConfirmationService.upsertBankCashBalance(bankCashConfirmation);
	}

	@Override
	public void setBankCashConfirmationService(BankCashConfirmationService bankCashConfirmationService) {
		this.bankCashConfirmationService = bankCashConfirmationService;
	}

	@Override
	public Money getFundCashBalancePreviousMeeting() {
		if(prevMeetingSummary != null) {
			Money socialFundContribution = prevMeetingSummary.getSocialFundContribution();
			Money otherFundContribution = prevMeetingSummary.getOtherFundContribution();
			// Loan cash is what is left of the carried-forward cash after the other two funds'
			// shares. Example: carry-forward 5000, social 800, other 200 gives 4000. With no
			// previous meeting, the result is zero.
			return prevMeetingSummary.getCashCarryForward()
					.substract(socialFundContribution)
					.substract(otherFundContribution);

		} else {
			return Money.create();
		}
	}

	@Override
	public Money getNewFundCashBalance() {
		return bankCashConfirmation.getConfirmedLoanFund();
	}

	@Override
	public Money getExpectedFundCashBalance(Money actualFundAmountWithdrawn) {
		// Cash expected in hand is the previous balance plus what was withdrawn from the bank.
		return getFundCashBalancePreviousMeeting().add(actualFundAmountWithdrawn);
	}

	@Override
	public boolean isFundConfirmationDone() {
		return bankCashConfirmation.isLoanFundConfirmationDone();
	}
}
