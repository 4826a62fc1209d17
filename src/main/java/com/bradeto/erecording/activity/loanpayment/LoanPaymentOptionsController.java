/*
 * Extends the normal loan controller with a stored payment mode that decides which activity
 * follows the options screen: mode 1 opens normal payment, 4 opens rollover and 5 opens the fine
 * screen.
 */
package com.bradeto.erecording.activity.loanpayment;

import com.bradeto.erecording.activity.FineFeeAddActivity;

public class LoanPaymentOptionsController extends LoanpaymentNormalController{
	private int paymentmode;

	public LoanPaymentOptionsController(String groupUUID, long activeCycleNumber,
			long memberNumber) {
		super(groupUUID, activeCycleNumber,memberNumber);
	}

	// 1 normal payment, 4 rollover, 5 charge fine
	@Override
	public Class<?> getContinueClass() {
		// Any other mode, including 3 and 0, yields null.
		return paymentmode == 1 ? LoanPaymentNormalActivity.class : 
			paymentmode == 4 ? LoanPaymentRolloverActivity.class :
				paymentmode == 5 ? FineFeeAddActivity.class : null;
	}

	public int getPaymentmode() {
		return paymentmode;
	}

	public void setPaymentmode(int paymentmode) {
		this.paymentmode = paymentmode;
	}
	
}
