/*
 * A rollover controller that adds nothing to the normal controller's behaviour and reuses its
 * construction.
 */
package com.bradeto.erecording.activity.loanpayment;

public class LoanpaymentRolloverController extends LoanpaymentNormalController{

	public LoanpaymentRolloverController(String groupUUID, long cycleNo,
			long mbrNumber) {
		super(groupUUID, cycleNo, mbrNumber);
		setLoanPayment(getLoanPayment());
	}
	
}
