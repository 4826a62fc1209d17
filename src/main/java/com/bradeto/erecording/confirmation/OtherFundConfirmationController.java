/*
 * Handles confirmation of the other fund for one meeting, using the other-fund fields of a
 * BankCashConfirmation. It follows the loan-fund controller's flow: bank balance from the service,
 * with stored amounts backed out and new ones applied. The opening cash is taken only from the
 * previous meeting's other-fund contribution. This class implements the interface directly and
 * does not extend the base class.
 */
package com.bradeto.erecording.confirmation;

import com.bradeto.erecording.activity.OtherFundDashBoardActivity;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.BankCashConfirmationService;

import java.util.UUID;

public class OtherFundConfirmationController implements ConfirmationController {

	private BankCashConfirmationService bankCashConfirmationService
			= GuiceInjector.getInstance(BankCashConfirmationService.class);
	private BankCashConfirmation bankCashConfirmation;
	private MeetingSummary prevMeetingSummary;

	public OtherFundConfirmationController(BankCashConfirmation bankCashConfirmation, MeetingSummary prevMeetingSummary) {
		super();
		this.bankCashConfirmation = bankCashConfirmation;
		this.prevMeetingSummary = prevMeetingSummary;
	}
	@Override
	public Money getExpectedFundBanked() {
		return bankCashConfirmation.getExpectedOtherFundBanked();
	}

	@Override
	public Money getActualFundBanked() {
		return bankCashConfirmation.getOtherFundBanked();
	}

	@Override
	public Money getActualFundWithdrawn() {
		return bankCashConfirmation.getOtherfundFromBank();
	}

	@Override
	public Class getDashBoardActivity() {
		return OtherFundDashBoardActivity.class;
	}

	@Override
	public Money getStoredFundBankBalance(UUID groupUuid, long currentCycle) {
		Money storedBankBalance =  bankCashConfirmationService.getOtherFundBankBalance(groupUuid, currentCycle);
		// A missing stored balance is treated as zero.
		if(storedBankBalance == null) {
			storedBankBalance = Money.create();
		}
		return storedBankBalance;
	}
	@Override
	public Money getCurrentFundBankBalance(UUID groupUuid, long currentCycle,
										   Money actualFundBanked, Money actualFundWithdrawn) {
		// Example: stored 400, recorded banked 100 and withdrawn 0, new banked 150 and withdrawn
		// 30, gives 400-100+0+150-30 = 420.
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
		// Writes to the passed confirmation, which may differ from the field read by the getters.
		bankCashConfirmation.setOtherFundBanked(actualFundAmountBanked);
		bankCashConfirmation.setOtherfundFromBank(actualFundAmountWithdrawn);
		bankCashConfirmation.setConfirmedOtherFund(actualFundCashBalance);
		// Setting this flag is what isFundConfirmationDone reports once the saved object is the
		// one held by this controller.
		bankCashConfirmation.setOtherFundConfirmationDone(true);

		return bankCashConfirmationService.upsertBankCashBalance(bankCashConfirmation);
	}

	@Override
	public void setBankCashConfirmationService(BankCashConfirmationService bankCashConfirmationService) {
		this.bankCashConfirmationService = bankCashConfirmationService;
	}

	@Override
	public Money getFundCashBalancePreviousMeeting() {
		// With no previous meeting, the opening other-fund cash is zero.
		return prevMeetingSummary != null ? prevMeetingSummary.getOtherFundContribution() :
				Money.create();
	}

	@Override
	public Money getNewFundCashBalance() {
		return bankCashConfirmation.getConfirmedOtherFund();
	}

	@Override
	public Money getExpectedFundCashBalance(Money actualFundAmountWithdrawn) {
		// Example: previous other-fund cash 200 plus 30 withdrawn gives 230 expected.
		return getFundCashBalancePreviousMeeting().add(actualFundAmountWithdrawn);
	}

	@Override
	public boolean isFundConfirmationDone() {
		return bankCashConfirmation.isOtherFundConfirmationDone();
	}
}
