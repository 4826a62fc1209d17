/*
 * Adds to IncomeExpenseItem an int expense type, defaulting to other expense, and a sold flag used
 * for property expenses.
 */
package com.bradeto.erecording.model;

public class Expense extends IncomeExpenseItem
{
	public static final int TYPE_OTHER_EXPENSE = 0;
	public static final int TYPE_PROPERTY = 1;
	public static final int EXIT_MEMBER_EXPENSE = 2;

	private boolean sold; //This variable applies only to TYPE_PROPERTY expense type
	private int expenseType = TYPE_OTHER_EXPENSE;
    
    public boolean isSold() {
		return sold;
	}

	public void setSold(boolean value) {
		sold = value;
	}
	
	public int getExpenseType(){
		return expenseType;
	}
	
	/**
	 * Any int is accepted; nothing checks it against the three constants.
	 */
	public void setExpenseType(int value){
		expenseType = value;
	}

}
