package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

/**
 * Money-handling options for one cycle, linked by the cycleid key.
 */
public class MonetaryRules extends DataObject {

    /**
     * cashBox and cashBoxBank are independent booleans, and no rule here links them.
     */
    private boolean cashBox;

    private boolean cashBoxBank;

    /**
     * The key is "roundoff", while the field and accessors use "roundingoff".
     */
    @SerializedName("roundoff")
    private boolean roundingoff;

    private boolean decimalise;

    /**
     * A plain int with no range check here. It reads 0 when the key is absent.
     */
    private int shareOutMethod;

    @SerializedName("cycleid")
    private long cycleId;

    /**
     * Gets whether a cash box is used
     *
     * @return True if a cash box is used, otherwise false
     */
    public boolean isCashBox() {
        return cashBox;
    }

    /**
     * Sets whether a cash box is used
     *
     * @param cashBox True if a cash box is used, otherwise false
     */
    public void setCashBox(boolean cashBox) {
        this.cashBox = cashBox;
    }

    /**
     * Gets whether the cash box bank option is set
     *
     * @return True if the cash box bank option is set, otherwise false
     */
    public boolean isCashBoxBank() {
        return cashBoxBank;
    }

    /**
     * Sets whether the cash box bank option is set
     *
     * @param cashBoxBank True if the cash box bank option is set, otherwise false
     */
    public void setCashBoxBank(boolean cashBoxBank) {
        this.cashBoxBank = cashBoxBank;
    }

    /**
     * Gets whether money is decimalized
     *
     * @return True if the money is decimalized, otherwise false
     */
    public boolean isDecimalise() {
        return decimalise;
    }

    /**
     * Sets whether money is decimalized
     *
     * @param decimalise True if the money is decimalized, otherwise false
     */
    public void setDecimalise(boolean decimalise) {
        this.decimalise = decimalise;
    }

    /**
     * Gets whether rounding off is enabled
     *
     * @return True if rounding off is enabled, otherwise false
     */
    public boolean isRoundingoff() {
        return roundingoff;
    }

    /**
     * Sets whether rounding off is enabled
     *
     * @param roundingoff True if rounding off is enabled, otherwise false
     */
    public void setRoundingoff(boolean roundingoff) {
        this.roundingoff = roundingoff;
    }

    /**
     * Gets the share out method
     *
     * @return The share out method
     */
    public int getShareOutMethod() {
        return shareOutMethod;
    }

    /**
     * Sets the share out method
     *
     * @param shareOutMethod The share out method
     */
    public void setShareOutMethod(int shareOutMethod) {
        this.shareOutMethod = shareOutMethod;
    }

    /**
     * Gets the cycle id
     *
     * @return The cycle id
     */
    public long getCycleId() {
        return cycleId;
    }

    /**
     * Sets the cycle id
     *
     * @param cycleId The cycle id
     */
    public void setCycleId(long cycleId) {
        this.cycleId = cycleId;
    }
}
