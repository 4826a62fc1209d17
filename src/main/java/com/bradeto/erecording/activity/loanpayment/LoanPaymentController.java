package com.bradeto.erecording.activity.loanpayment;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;

/**
 * Controller for Loan Payment
 */

public interface LoanPaymentController {

    /**
     * Calculates interest
     *
     * @param loanRepayment the new payment
     * @param currentLoanRepayment the original payment
     */
    public void calculateInterestPaid(LoanPaymentModel loanRepayment, LoanPaymentModel currentLoanRepayment);

    /**
     * Calculates Rollover Interest for loan
     *
     * @param groupId group id
     * @param activeCycleNumber active cycle number
     * @param loanModel loan payment to roll over
     * @return rollover interest
     */
    public Money calculateRolloverInterest(String groupId, long activeCycleNumber,
                                           LoanPaymentModel loanModel);

    /**
     * Get the activity class that will be next shown after continue button of payment options form
     *
     * @return class
     */
    public Class<?> getContinueClass();

    /**
     * Get the activity class that will be shown after loan payment
     *
     * @return class
     */
    public Class<?> getReturnActivity();

    /**
     * Save loan payment
     *
     * @return true if the payment was saved
     */
    public boolean saveLoanPayment();

    /**
     * Get loan payment details
     *
     * @return loan payment details
     */
    public LoanPayment getLoanPayment();
}
