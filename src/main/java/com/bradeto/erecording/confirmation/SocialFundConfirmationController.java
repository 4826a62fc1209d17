/*
 * Handles confirmation of the social fund. Unlike the other funds, it adds an amount carried
 * forward from previous cycles to the opening cash. Saving stores the confirmed cash minus that
 * amount. Reading the new balance adds it back, but only once the confirmation is marked done.
 * Bank balances follow the same stored-minus-recorded-plus-new formula as the other controllers.
 */
package com.bradeto.erecording.confirmation;

import com.bradeto.erecording.activity.SocialFundDashBoardActivity;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.BankCashConfirmationService;

import java.util.UUID;

public class SocialFundConfirmationController implements ConfirmationController {

	private BankCashConfirmationService bankCashConfirmationService
			= GuiceInjector.getInstance(BankCashConfirmationService.class);
	/**
	 * The zero default is replaced by the constructor argument; every calculation below uses this
	 * value.
	 */
	private Money socialFundCarriedForward = Money.create(0);
	private BankCashConfirmation bankCashConfirmation;
	private MeetingSummary prevMeetingSummary;

	public SocialFundConfirmationController(BankCashConfirmation bankCashConfirmation,
											MeetingSummary prevMeetingSummary,
											Money socialFundCarriedForward) {
		super();
		this.bankCashConfirmation = bankCashConfirmation;
		this.prevMeetingSummary = prevMeetingSummary;
		this.socialFundCarriedForward = socialFundCarriedForward;
	}
	@Override
	public Money getExpectedFundBanked() {
		return bankCashConfirmation.getExpectedSocialFundBanked();
	}

	@Override
	public Money getActualFundBanked() {
		return bankCashConfirmation.getSocialFundBanked();
	}

	@Override
	public Money getActualFundWithdrawn() {
		return bankCashConfirmation.getSocialfundFromBank();
	}

	@Override
	public Class getDashBoardActivity() {
		return SocialFundDashBoardActivity.class;
	}

	@Override
	public Money getStoredFundBankBalance(UUID groupUuid, long currentCycle) {
		Money storedBankBalance = bankCashConfirmationService.getSocialFundBankBalance(groupUuid, currentCycle);
		// A missing stored balance is treated as zero.
		if(storedBankBalance == null) {
			storedBankBalance = Money.create();
		}
		return storedBankBalance;
	}
	@Override
	public Money getCurrentFundBankBalance(UUID groupUuid, long currentCycle,
										   Money actualFundBanked, Money actualFundWithdrawn) {
		// Example: stored 600, recorded banked 100 and withdrawn 20, new banked 50 and withdrawn
		// 0, gives 600-100+20+50-0 = 570.
		Money currentFundBankBalance =  getStoredFundBankBalance(groupUuid, currentCycle);

		return currentFundBankBalance.substract(getActualFundBanked())
				.add(getActualFundWithdrawn()).add(actualFundBanked)
				.substract(actualFundWithdrawn);
	}

	@Override
	public boolean saveConfirmation(BankCashConfirmation bankCashConfirmation,
									Money actualFundAmountBanked,
									Money actualFundAmountWithdrawn,
									Money actualFundCashBalance) {
		bankCashConfirmation.setSocialFundBanked(actualFundAmountBanked);
		bankCashConfirmation.setSocialfundFromBank(actualFundAmountWithdrawn);
		// Only the part above the carried-forward amount is persisted. Example: 1200 entered with
		// 500 carried forward stores 700.
		bankCashConfirmation.setConfirmedSocialFund(actualFundCashBalance.substract(socialFundCarriedForward));
		bankCashConfirmation.setSocialFundConfirmationDone(true);
		// Returns the upsert result from the service.
		return bankCashConfirmationService.upsertBankCashBalance(bankCashConfirmation);
	}

	@Override
	public void setBankCashConfirmationService(BankCashConfirmationService bankCashConfirmationService) {
		this.bankCashConfirmationService = bankCashConfirmationService;
	}

	@Override
	public Money getFundCashBalancePreviousMeeting() {
		Money openingCashBalance = Money.create(0);
		if(prevMeetingSummary != null) {
			// Without a previous meeting, the opening balance is only the carried-forward amount.
			openingCashBalance = prevMeetingSummary.getSocialFundContribution();
		}
		// Example: previous contribution 300 plus carried 500 gives 800.
		return openingCashBalance.add(socialFundCarriedForward);
	}

	@Override
	public Money getNewFundCashBalance() {
		// A done confirmation holds the stored amount net of the carry-forward, so it is added
		// back: stored 700 plus carried 500 reads as 1200. An unconfirmed value is returned as it
		// is.
		return bankCashConfirmation.isSocialFundConfirmationDone() ?
				bankCashConfirmation.getConfirmedSocialFund().add(socialFundCarriedForward) :
				bankCashConfirmation.getConfirmedSocialFund();
	}

	@Override
	public Money getExpectedFundCashBalance(Money actualFundAmountWithdrawn) {
		// Expected cash is the opening balance, including the carry-forward, plus the amount
		// withdrawn from the bank.
		return getFundCashBalancePreviousMeeting().add(actualFundAmountWithdrawn);
	}

	@Override
	public boolean isFundConfirmationDone() {
		return bankCashConfirmation.isSocialFundConfirmationDone();
	}
}
