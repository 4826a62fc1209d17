/*
 * Collects income amounts; total adds them to a zero Money, so no items gives zero.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

import java.util.ArrayList;
import java.util.List;

public class ShareOutIncome implements ShareOutElement {
    public List<Money> items = new ArrayList<>();

        @Override

        public Money total() {
        Money total = Money.create();
        for (Money i : items) {
            total = total.add(i);
        }
        return total;
    }

    public void add(Money m) {
        items.add(m);
    }
}
