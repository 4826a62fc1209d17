/*
 * Carries old and new values for minimum savings, minimum shares and loan multiplier as six
 * independent boxed fields with plain getters and setters.
 */
package com.bradeto.erecording.model;

public class SmsConstitutionChange {

	/**
	 * Boxed Double and Integer rather than primitives, so a field left at null can be told apart
	 * from a real value of zero; the explicit null matches the default.
	 */
	private Double minimumSavingsOld = null;
	private Double minimumSavingsNew = null;
	private Integer minimumSharesOld = null;
	private Integer minimumSharesNew = null;
	private Integer loanMultiplierOld = null;
	private Integer loanMultiplierNew = null;

    /**
     * Each getter returns null for a field never set, and unboxing a null result into a double or
     * int throws NullPointerException, so check it first.
     */
    public Double getMinimumSavingsOld() {
        return minimumSavingsOld;
    }

    public void setMinimumSavingsOld(Double minimumSavingsOld) {
        this.minimumSavingsOld = minimumSavingsOld;
    }

    public Double getMinimumSavingsNew() {
        return minimumSavingsNew;
    }

    public void setMinimumSavingsNew(Double minimumSavingsNew) {
        this.minimumSavingsNew = minimumSavingsNew;
    }

    public Integer getMinimumSharesOld() {
        return minimumSharesOld;
    }

    public void setMinimumSharesOld(Integer minimumSharesOld) {
        this.minimumSharesOld = minimumSharesOld;
    }

    public Integer getMinimumSharesNew() {
        return minimumSharesNew;
    }

    public void setMinimumSharesNew(Integer minimumSharesNew) {
        this.minimumSharesNew = minimumSharesNew;
    }

    public Integer getLoanMultiplierOld() {
        return loanMultiplierOld;
    }

    public void setLoanMultiplierOld(Integer loanMultiplierOld) {
        this.loanMultiplierOld = loanMultiplierOld;
    }

    public Integer getLoanMultiplierNew() {
        return loanMultiplierNew;
    }

    public void setLoanMultiplierNew(Integer loanMultiplierNew) {
        this.loanMultiplierNew = loanMultiplierNew;
    }
}
