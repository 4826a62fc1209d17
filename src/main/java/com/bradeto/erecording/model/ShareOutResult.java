/*
 * Lists a share-out outcome: success or one named failure reason.
 */
package com.bradeto.erecording.model;

public enum ShareOutResult {
	success,
	failed_notallmembersarepaidout,
	failed_exception, 
	fines_loans_still_open, 
	already_initialized
}
