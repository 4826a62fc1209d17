package com.bradeto.erecording.model;

/**
 * Constant names are lower-case, so valueOf lookups must use this exact case.
 */
public enum IncomeExpenseType {
    /**
     * Items to be used for expenses.
     */
	expense,
    /**
     * Items to be used for income.
     */
	income,
    /**
     * Expense to acquire new property e.g. cow.
     */
	property

}
