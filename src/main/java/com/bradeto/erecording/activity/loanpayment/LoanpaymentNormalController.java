/*
 * Holds the state of one member's loan payment and persists it through loanPaymentService. The
 * constructor fetches the current payment from the base class and keeps it both as loanPayment and
 * as the original model. Screens then supply an updated model and rollover details through setters
 * before calling saveLoanPayment. Saving chooses between recording a payment, rolling the loan
 * over, or both, and calculateInterestPaid splits an amount paid between interest and the rest.
 */
package com.bradeto.erecording.activity.loanpayment;

import com.bradeto.erecording.activity.LoanPaymentListActivity;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;

public class LoanpaymentNormalController extends LoanPaymentControllerBase
		implements LoanPaymentController {
	
	/**
	 * False unless a caller sets it, which keeps saveLoanPayment on the plain payment path.
	 */
	private boolean isRolledOver = false;
	private long rolloverDate;
	private int rolloverCount;
	private Money amountToRollover;
	private LoanPaymentModel originalLoanPaymentModel;
	private LoanPayment loanPayment;

	private LoanPaymentModel updatedLoanPaymentModel;
	
	private String groupUUID;
	private long cycleNumber;
	private long memberNumber;
	
	public LoanpaymentNormalController(String groupUUID,
			long activeCycleNumber, long memberNumber) {
		super(groupUUID, activeCycleNumber, memberNumber);
		// Stores the base class's payment and casts it to the model kept as the original; the cast
		// fails if that object is not a LoanPaymentModel.
		setLoanPayment(super.getLoanPayment());
		setOriginalLoanPaymentModel((LoanPaymentModel) loanPayment);
		this.groupUUID = groupUUID;
		this.cycleNumber = activeCycleNumber;
		this.memberNumber = memberNumber;
	}

			
	@Override
	public boolean saveLoanPayment() {
		boolean saved;
		
		// Every branch reads the updated model's amount paid, so setUpdatedLoanPaymentModel must
		// be called first.
		if (isRolledOver) {
			if (this.updatedLoanPaymentModel.getAmountPaid().isGreaterThan(Money.create(0))) {
				saved = loanPaymentService.processLoanPayment(this.updatedLoanPaymentModel);
				if (saved) {
					// After a positive payment on a rolled-over loan, the fresh repayment record
					// is reloaded and given the original's rollover flag, count, amounts and
					// payment date before the rollover is saved.
					LoanPaymentModel repaymentModel = loanPaymentService
							.getLoanPaymentDetail(this.memberNumber,
									this.groupUUID, this.cycleNumber,
									updatedLoanPaymentModel.getLoanNumber(),
									1L);
					repaymentModel.setRolledOver(originalLoanPaymentModel
							.isRolledOver());
					repaymentModel.setRolloverCount(originalLoanPaymentModel
							.getRolloverCount());
					repaymentModel
							.setAmountToRollover(originalLoanPaymentModel
									.getAmountToRollover());
					repaymentModel
							.setRolloverAmount(originalLoanPaymentModel
									.getAmountToRollover());
					repaymentModel.setPaymentDate(originalLoanPaymentModel
							.getPaymentDate());

					// The rollover count passed on is one more than the stored count, so 2 becomes
					// 3.
					saved = loanPaymentService.rollOverLoan(
							this.rolloverDate, this.memberNumber, this.groupUUID,
							this.cycleNumber, this.rolloverCount + 1, repaymentModel);
				}
			} else {
				saved = loanPaymentService.rollOverLoan(
						this.rolloverDate, this.memberNumber, this.groupUUID,
						this.cycleNumber, this.rolloverCount + 1, originalLoanPaymentModel);
			}
		} else {
			if (this.updatedLoanPaymentModel.getAmountPaid().isGreaterThan(Money.create(0))) {
				saved = loanPaymentService.processLoanPayment(this.updatedLoanPaymentModel);
			}else {
				// Nothing is recorded when the amount paid is zero or less, and that counts as
				// success.
				saved = true;
			}
		}

		return saved;
	}

	@Override
	public Class<?> getReturnActivity() {
		return LoanPaymentListActivity.class;
	}

	@Override
	public Class<?> getContinueClass() {
		return null;
	}
	
	@Override
	public Money calculateRolloverInterest(String groupUUID, long cycleNumber, LoanPaymentModel loanRepaymentModel) {
		// Delegates entirely to the service for the given group and cycle.
		return loanPaymentService.rolloverInterestsCalculation(groupUUID, cycleNumber, loanRepaymentModel);
	}
	
	@Override
	public void calculateInterestPaid(LoanPaymentModel loanRepayment, LoanPaymentModel currentLoanRepayment) {
		loanIssueService.getLoanByNumber(
				loanRepayment.getMemberNumber(), loanRepayment.getGroupId(),
				loanRepayment.getCycleNumber(), loanRepayment.getLoanNumber());
		// With an interest balance of 100: paying 150 clears it and records 100 as interest paid;
		// paying exactly 100 does the same; paying 60 leaves 40 and records 60.
		if(currentLoanRepayment.getInterestBalance()
				.isSmallerThan(loanRepayment.getAmountPaid())) {
			
			loanRepayment.setInterestBalance(Money.create());
			loanRepayment.setInterestPaid(currentLoanRepayment.getInterestBalance());
			
		}else if(currentLoanRepayment.getInterestBalance()
				.equals(loanRepayment.getAmountPaid())) {
			
			loanRepayment.setInterestBalance(Money.create());
			loanRepayment.setInterestPaid(currentLoanRepayment.getInterestBalance());
		}else {
			
			loanRepayment.setInterestBalance(
					currentLoanRepayment.getInterestBalance()
					.substract(loanRepayment.getAmountPaid()));
			loanRepayment.setInterestPaid(loanRepayment.getAmountPaid());
		}

	}

	public long getRolloverDate() {
		return rolloverDate;
	}
	

	public void setRolloverDate(long rolloverDate) {
		this.rolloverDate = rolloverDate;
	}

	@Override
	public LoanPayment getLoanPayment() {
		return loanPayment;
	}

	public void setLoanPayment(LoanPayment loanPayment) {
		this.loanPayment = loanPayment;
	}

	public boolean isRolledOver() {
		return isRolledOver;
	}

	public void setRolledOver(boolean isRolledOver) {
		this.isRolledOver = isRolledOver;
	}

	public int getRolloverCount() {
		return rolloverCount;
	}

	public void setRolloverCount(int rolloverCount) {
		this.rolloverCount = rolloverCount;
	}

	public LoanPaymentModel getOriginalLoanPaymentModel() {
		return originalLoanPaymentModel;
	}

	public void setOriginalLoanPaymentModel(
			LoanPaymentModel originalLoanPaymentModel) {
		this.originalLoanPaymentModel = originalLoanPaymentModel;
	}

	public Money getAmountToRollover() {
		return amountToRollover;
	}

	public void setAmountToRollover(Money amountToRollover) {
		this.amountToRollover = amountToRollover;
	}

	public LoanPaymentModel getUpdatedLoanPaymentModel() {
		return updatedLoanPaymentModel;
	}

	public void setUpdatedLoanPaymentModel(
			LoanPaymentModel updatedLoanPaymentModel) {
		this.updatedLoanPaymentModel = updatedLoanPaymentModel;
	}

}
