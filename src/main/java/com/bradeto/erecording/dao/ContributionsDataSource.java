package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Group ids appear both as String and as UUID across these methods. The long arguments memberId,
 * cycleNumber and meetingId sit in different orders between methods, so a swapped pair still
 * compiles.
 */
public interface ContributionsDataSource {

    /**
     * Get Most Recent Contribution by member
     *
     * @param groupId
     * @param memberId
     * @param cycleNumber
     * @param meetingId
     * @return
     */
    Contribution getContribution(long memberId, String groupId, long cycleNumber, long meetingId);

    /**
     * Get contributions by member within the cycle dated between startDate and endDate
     *
     * @param memberId
     * @param groupId
     * @param cycleNumber
     * @param startDate
     * @param endDate
     * @return
     */
    ArrayList<Contribution> getContribution(long memberId, String groupId, long cycleNumber, long startDate, long endDate);

    /**
     * Overload keyed by String group id and bounded by meeting. The UUID overload below takes no
     * meeting id.
     */
    ArrayList<Contribution> getAll(String groupId, long cycleNumber, long meetingId);// all contributions up to meeting id

    /* get member's total savings but will be restricted by the meetingId. All meetings up to the current one selected*/
    Money getCummulativeMemberSavingsBalance(long memberId, String groupId, long cycleNumber, long meetingId);// member saving up to this meeting

    /*get member's current savings balance, overall for whole group
       i.e. Cummulative meetings not restricted by meeting ID*/
    Money getMemberSavingsBalance(long memberId, UUID groupId, long cycleNumber);//Member Current Saving Balance for current cycle

    List<Contribution> getAll(UUID groupId, long cycleNumber);

    /* get all contribution savings cummulative from all meetings except the passed meetingId (should be closed.. SHOWING ONLY THOSE IN CLOSED MEETINGS)
     * @param groupId group code
     * @param cycleNumber cycle number to retrieve savings for*/
    Money groupCummulativeSavings(long meetingId, String groupId, long cycleNumber);

    /**
     * Lookup by contribution row id, unlike the overloads above keyed by member and meeting.
     */
    Contribution getContribution(long id);

    Money getSocialFundBalance(long memberId, String groupId, long cycleNumber, long date);

    /**
     * Get Other fund balance
     * @param memberId
     * @param groupId
     * @param cycleNumber
     * @param date
     * @return
     */
    @Deprecated
    Money getOtherFundBalance(long memberId, String groupId, long cycleNumber, long date);

    /**
     * Takes both the numeric memberId and the membername and returns the new row id. Amounts
     * travel as Money, not raw numbers.
     */
    long insertContribution(String groupId, long cycleNumber, long meetingId,
                            long memberId, String membername, long date, Money savingssharespurchased,
                            Money socialfundcontribution, Money otherfundcontribution);

    boolean updateSavingSharesdeposit(Contribution model);

    /**
     * Keyed by member id alone, with no group or cycle argument.
     */
    Contribution getSavingSharesdeposit(long memberId);

    Money savingsWithdrawn(long memberId, String groupId, long cycleNumber, long date);

    /***
     * Get total other funds at End of meeting
     * @param meetingId
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Money totalOtherFunds(long meetingId, String groupId, long cycleNumber);
    /***
     * Get total social funds at End of meeting
     * @param meetingId
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Money totalSocialFunds(long meetingId, String groupId, long cycleNumber);
}
