package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;

import java.util.ArrayList;
import java.util.UUID;

/**
 * getMeetingSummary takes a UUID, while the other methods take a String group id.
 * getPreviousMeetingCashBalance takes no meeting number.
 */
public interface MeetingSummaryDataSource {
    MeetingSummary getMeetingSummary(UUID groupUUID, long cycleNumber, long meetingNumber);

    /**
     * Gets the summary for the previous meeting
     * @param groupId
     * @param cycleNumber
     * @param currentMeetingId
     * @return
     */
    MeetingSummary getPreviousMeetingSummary(String groupId, long cycleNumber, long currentMeetingId);

    /**
     * Saves meeting summary
     * @param model
     */
    boolean saveMeeting(MeetingSummary model);

    /***
     * Get last meeting's total cash brought forward within the passed cycleNumber
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Money getPreviousMeetingCashBalance(String groupId, long cycleNumber);

    /**
     * Gets all summary meetings
     * @param groupId
     * @return
     */
    ArrayList<MeetingSummary> getAllMeetingSummary(String groupId, long cycleNo);

    /**
     * fundType is a plain int, not the FundType enum that FundsPayoutDataSource uses. Parameters
     * run cycleNumber then meetingId, the same order as getTotalLoanFundinCash.
     */
    Money loanFundInBank(String groupId, long cycleNumber, long meetingId, int fundType);

    /**
     * Get total Social fund in bank
     * @param groupId
     * @param cycleNo
     * @return
     */
    Money getTotalSocialFundBanked(String groupId, long cycleNo);

    /**
     * Get total Other fund in bank
     * @param groupId
     * @param cycleNo
     * @return
     */
    Money getTotalOtherFundBanked(String groupId, long cycleNo);

    /**
     * Get total Loan fund in bank
     * @param groupId
     * @param cycleNo
     * @return
     */
    Money getTotalLoanFundBanked(String groupId, long cycleNo);

    /**
     * Total fund in cash at End of meeting
     * @param groupId
     * @param cycleNo
     * @param meetingNo
     * @return
     */
    Money getTotalLoanFundinCash(String groupId, long cycleNo, long meetingNo);
}
