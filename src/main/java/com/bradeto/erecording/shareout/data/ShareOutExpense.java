/*
 * Collects expense rows as pairs of an amount and an integer type. total adds only the amounts,
 * starting from a zero Money, so an empty expense totals zero and the type never affects it.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

import java.util.ArrayList;
import java.util.List;

public class ShareOutExpense implements ShareOutElement {
    /**
     * The list is public, so callers can read or change the items directly, and total sees those
     * changes.
     */
    public List<Item> items = new ArrayList<>();

    @Override
    public Money total() {
        Money total = Money.create();
        for (Item i : items) {
            total = total.add(i.amount);
        }
        return total;
    }

    public void addItem(Money money, int type) {
        items.add(new Item(money, type));
    }


    /**
     * A non-static inner class, so creating an Item needs an enclosing ShareOutExpense.
     */
    public class Item {
        private Money amount;
        private int type;

        public Item(Money amount, int type) {
            this.amount = amount;
            this.type = type;
        }

        public Money getAmount() {
            return amount;
        }

        public void setAmount(Money amount) {
            this.amount = amount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
