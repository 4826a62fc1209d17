/*
 * Pairs a fee or fine amount with its English and Kinyarwanda names; the constructor sets all
 * three through the setters, and the fields stay mutable afterwards.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class StandardFeeFineDesc {

	private String feeEnglishName;
	private String feeKinyarwandaName;
	private Money amount;

    public StandardFeeFineDesc(String feeEnglishName, String feeKinyarwandaName, Money amount) {
        setFeeEnglishName(feeEnglishName);
        setFeeKinyarwandaName(feeKinyarwandaName);
        setAmount(amount);
    }

    public String getFeeEnglishName() {
        return feeEnglishName;
    }

    public void setFeeEnglishName(String feeEnglishName) {
        this.feeEnglishName = feeEnglishName;
    }

    public String getFeeKinyarwandaName() {
        return feeKinyarwandaName;
    }

    public void setFeeKinyarwandaName(String feeKinyarwandaName) {
        this.feeKinyarwandaName = feeKinyarwandaName;
    }

    public Money getAmount() {
        return amount;
    }

    /**
     * Stores the Money reference as given; the class holds no default, so a null passed here or to
     * the constructor is kept.
     */
    public void setAmount(Money amount) {
        this.amount = amount;
    }
}
