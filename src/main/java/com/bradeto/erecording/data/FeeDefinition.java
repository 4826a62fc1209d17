/*
 * Data holder with getters and setters for the description, amount, applicable flag and cycle id.
 * Only cycleId has a serialized name; the other fields use their own names as keys.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

/**
 * A fee or fine defined for one cycle, linked by the cycleid key.
 */
public class FeeDefinition extends DataObject {

    private String description;
    /**
     * amount stays null until it is set.
     */
    private Money amount;
    /**
     * The getter for this flag is named getApplicable, not isApplicable.
     */
    private boolean applicable;
    @SerializedName("cycleid")
    private long cycleId;

    public FeeDefinition() { }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money value) {
        this.amount = value;
    }

    public boolean getApplicable() {
        return applicable;
    }

    public void setApplicable(boolean value) {
        this.applicable = value;
    }

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long value) {
        this.cycleId = value;
    }
}
