/*
 * Holds one withdrawal amount; total() returns it unchanged, and it stays null until setAmount is
 * called.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

public class ShareOutWithdrawal implements ShareOutElement {

    private Money amount;

    @Override
    public Money total() {
        return amount;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }
}
