/*
 * Keeps paid fine amounts in insertion order; total() adds each to a Money.create() start value,
 * so an empty list returns just that start value.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

import java.util.ArrayList;
import java.util.List;

public class ShareOutPaidFines implements ShareOutElement {

    public List<Money> paidFines;

    public ShareOutPaidFines() {
        paidFines = new ArrayList<Money>();
    }

    @Override
    public Money total() {
        Money total = Money.create();

        for (Money pf : paidFines) {
            total = total.add(pf);
        }

        return total;
    }

    public void addPaidFine(Money p) {
        paidFines.add(p);
    }
}
