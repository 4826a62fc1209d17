/*
 * Shared base for the fund summary controllers: it keeps the group, cycle and meeting identifiers
 * and loads or creates the MeetingSummary that each subclass fills in and stores. Subclasses call
 * retrieveSummary, set their own fields, then call storeSummary.
 */
package com.bradeto.erecording.meeting;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.BankCashConfirmationService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

public abstract class FundMeetingSummaryBase implements MeetingSummaryController{

    private MeetingSummaryService meetingSummaryService = GuiceInjector.getInstance(MeetingSummaryService.class);
    private BankCashConfirmationService confirmationService = GuiceInjector.getInstance(BankCashConfirmationService.class);
    private UUID groupUUID;
    private long cycleNumber;
    private long meetingId;


    public FundMeetingSummaryBase(UUID groupId, long cycleNr, long meetingNr){
        this.groupUUID = groupId;
        this.cycleNumber = cycleNr;
        this.meetingId = meetingNr;
    }

    /**
     * Returns the stored summary if one exists. Otherwise it builds a new open summary stamped
     * with the current time, takes its identifiers from the values given to the constructor, and
     * seeds the bank figures from the bank cash confirmation when one is found.
     */
    protected MeetingSummary retrieveSummary(UUID groupId, long cycleNr, long meetingNr){
        MeetingSummary summary = meetingSummaryService.getMeetingSummary(groupId, cycleNr, meetingNr);
        BankCashConfirmation bankCashModel = confirmationService.getBankCashConfirmation(groupUUID.toString(), cycleNr, meetingNr);
        if (summary == null) {
            summary = new MeetingSummary();
            summary.setDate(Utils.getTime());
            summary.setGroupId(groupUUID.toString());
            summary.setCycleNumber(cycleNumber);
            summary.setMeetingId(meetingId);
            summary.setMeetingNumber(meetingId);
            summary.setMeetingOpen(true);
            if(bankCashModel != null) {
                // The withdrawn amount is the sum of the three from-bank amounts, e.g. 200 + 30 +
                // 10 = 240.
                Money amntWd = bankCashModel.getContributionFromBank().add(bankCashModel.getSocialfundFromBank()).add(bankCashModel.getOtherfundFromBank());
                summary.setBankAmountWithdrawn(amntWd);
                summary.setBankBalanceAtStart(bankCashModel.getPrevBankBalance());
                summary.setBankBalanceFinal(bankCashModel.getCurrentBalance());
            }
        }
        return summary;
    }

    /**
     * Returns the save service's result, which the subclasses pass on as their own saveSummary
     * result.
     */
    protected boolean storeSummary(MeetingSummary summary){
        return this.meetingSummaryService.saveMeeting(summary);
    }

    @Override
    public MeetingSummary getMeetingSummary() {
       return retrieveSummary(groupUUID, cycleNumber, meetingId);
    }
}
