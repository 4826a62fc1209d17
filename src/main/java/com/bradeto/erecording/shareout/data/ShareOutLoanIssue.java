/*
 * Records loan amounts with the meeting each came from. total adds every amount from zero,
 * whatever the meeting, so an empty issue totals zero.
 */
package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

import java.util.ArrayList;
import java.util.List;

public class ShareOutLoanIssue implements ShareOutElement {
    private List<Item> items = new ArrayList<>();

    @Override
    public Money total() {
        Money total = Money.create();
        for(Item i : items) {
            total = total.add(i.amount);
        }
        return total;
    }

    /**
     * Returns the live list, so items added through it are counted by total.
     */
    public List<Item> getItems() {
        return items;
    }

    public void addItem(Money amount, long meetingId) {
        items.add(new Item(amount, meetingId));
    }

    /**
     * Neither field can change after construction, because the meeting id is final and amount has
     * no setter.
     */
    public class Item {
        private Money amount;
        private final long meetingId;

        public Item(Money amount, long meetingId) {
            this.amount = amount;
            this.meetingId = meetingId;
        }

        public Money getAmount() {
            return amount;
        }

        public long getMeetingId() {
            return meetingId;
        }
    }
}
