/*
 * Holds the shared state for single-fund payout controllers. The constructor gets FinancialService
 * from GuiceInjector, stores the group, cycle and meeting ids, and fetches the active meeting
 * statement once. Subclasses then read that statement through the protected getters.
 */
package com.bradeto.erecording.fund;

import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.FinancialService;

import java.util.UUID;

public abstract class FundPayoutControllerBase implements FundPayoutController {
	
	private FinancialService financialService;
    private FinancialMeetingStatement meetingStatement;

	private UUID groupUUID;
	private long cycleNumber;
	private long meetingId;
    
	public FundPayoutControllerBase(UUID groupUUID, long cycle, long meetingId){
		this.financialService = GuiceInjector.getInstance(FinancialService.class);
		
		this.groupUUID = groupUUID;
		this.cycleNumber = cycle;
		this.meetingId = meetingId;
        // This runs during construction, so groupUUID must be non-null. No method in this class
        // fetches the statement again, so getMeetingStatement always returns this one.
        this.meetingStatement = financialService.getActiveMeetingStatement(groupUUID.toString(), cycle, meetingId);

	}

	protected FinancialService getFinancialService() {
		return financialService;
	}

    protected FinancialMeetingStatement getMeetingStatement() {
        return meetingStatement;
    }
	
	protected UUID getGroupUUID() {
		return groupUUID;
	}
	
	protected long getCycleNumber() {
		return cycleNumber;
	}
	
	protected long getMeetingId() {
		return meetingId;
	}
}
