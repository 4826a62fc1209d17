/*
 * Holds one summed contribution amount; total returns it unchanged, and it is null until setAmount
 * is called.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

public class ShareOutContribution implements ShareOutElement {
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
