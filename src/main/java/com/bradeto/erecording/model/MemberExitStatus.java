/*
 * Outcome codes for a member exit attempt, from success through specific failures.
 */
package com.bradeto.erecording.model;

public enum MemberExitStatus { 

	success, 
	failed_exception,
	invalidnumber,
	insufficientfunds,
	//Generic failure
	failed,
	failed_hasloan,
	failed_hasfees,
	already_exited,
	both_fees_fine,
	can_exit
}
