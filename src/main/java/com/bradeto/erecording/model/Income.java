package com.bradeto.erecording.model;

public class Income extends IncomeExpenseItem {

	/**
	 * The property associated with the income.
     */
	private long expensePropertyId;

	/**
	 * Get the expense property associated with this income.
	 * @return
     */
	public long getExpensePropertyId() {
		return expensePropertyId;
	}

	/**
	 * Set the expense property associated with this income.
	 * @param value
     */
	public void setExpensePropertyId(long value) {
		expensePropertyId = value;
	}
}
