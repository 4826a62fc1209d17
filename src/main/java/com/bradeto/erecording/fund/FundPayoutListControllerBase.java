/*
 * Holds the shared state for fund payout list controllers. The constructor gets FinancialService
 * from GuiceInjector and loads both the active cycle statement and the active meeting statement
 * for the given ids. Subclasses then read both through the protected getters.
 */
package com.bradeto.erecording.fund;

import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.FinancialService;

import java.util.UUID;

public abstract class FundPayoutListControllerBase {
	private FinancialService financialService;
	private UUID groupUUID;
	private long cycleNumber;
	private long meetingId;

	private FinancialCycleStatement financialCycleStatement;
	private FinancialMeetingStatement financialMeetingStatement;
	
	public FundPayoutListControllerBase(UUID groupUUID, long cycleNumber, long meetingId) {
		this.financialService = GuiceInjector.getInstance(FinancialService.class);
		
		this.groupUUID = groupUUID;
		this.cycleNumber = cycleNumber;
		this.meetingId = meetingId;
		
		// Both statements are fetched once here, cycle first, and every getter reuses them.
		// groupUUID must be non-null because toString is called on it.
		this.financialCycleStatement = this.financialService.getActiveCycleStatement(groupUUID.toString(), cycleNumber);
		this.financialMeetingStatement = this.financialService.getActiveMeetingStatement(groupUUID.toString(), cycleNumber, meetingId);
	}
	
	protected FinancialService getFinancialService() {
		return financialService;
	}
	
	protected FinancialCycleStatement getFinancialCycleStatement() {
		return this.financialCycleStatement;
	}
	
	protected FinancialMeetingStatement getFinancialMeetingStatement() {
		return this.financialMeetingStatement;
	}
}
