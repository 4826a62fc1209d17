/*
 * Holds the part of a loan balance to be rolled over; the loan payment records the controller
 * returns are of this type and carry that amount.
 */
package com.bradeto.erecording.activity.loanpayment;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.ModelBase;

/**
 * A model for a loan payment
 */
public class LoanPayment extends ModelBase {

    public Money getAmountToRollover() {
        return amountToRollover;
    }

    public void setAmountToRollover(Money amountToRolled) {
        this.amountToRollover = amountToRolled;
    }

    private Money amountToRollover;

}
