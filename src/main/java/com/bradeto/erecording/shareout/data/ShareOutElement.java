package com.bradeto.erecording.shareout.data;

import com.bradeto.erecording.math.Money;

/**
 * A share-out figure that can report its total as Money.
 */
public interface ShareOutElement {
    enum Type {
        CONTRIBUTION, EXPENSE, INCOME, LOAN_ISSUE
    }

    /**
     * totals amount of ShareOut element
     */
    Money total();
}
