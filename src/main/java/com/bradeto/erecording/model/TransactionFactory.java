/*
 * Builds only income or expense transactions, with id 0 and the debit flag taken from the type
 * (INCOME true, EXPENSE false); the class cannot be instantiated.
 */
package com.bradeto.erecording.model;

import android.util.Log;

import com.bradeto.erecording.math.Money;

public class TransactionFactory {
	
	private static final String TAG = TransactionFactory.class.getName();

	private TransactionFactory(){
	}
	
	public static Transaction createForIncomeExpense(Money amount, String description,
			TransactionType type, long dateInMs, String groupUUID,
			long cycleNumber, long meetingId, long relatedId) {
		Transaction transaction = null;
		// Any other type, or null, is logged as an error and the method returns null, so callers
		// must check the result.
		if (type!=TransactionType.EXPENSE && type!=TransactionType.INCOME){
			Log.e(TAG,"Factory only for Income and Expense type");
		} else {
			boolean debit = (type==TransactionType.INCOME) ? true : false;
			transaction = Transaction.createTransaction(0, amount, description, type, debit, dateInMs, meetingId, cycleNumber, groupUUID, relatedId);
		}
		return transaction;
	}
	
}
