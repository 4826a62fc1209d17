package com.bradeto.erecording.dao;

import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.FeeFineReport;
import com.bradeto.erecording.model.MemberFine;

import java.util.ArrayList;

/**
 * Fines take the group as a String. Each getMemberFine overload has a different set of arguments:
 * the id alone, or id, meeting and fine description strings.
 */
public interface FineFeeDataSource {

    long addMemberFine(MemberFine fee);

    int updateMemberFine(MemberFine memberFine);

    boolean deleteMemberFine(long feeFineId, String groupId);

    ArrayList<MemberFine> getMemberFees(String groupId, long issueDate, boolean addFinePaidToday);

    /**
     * The finedescriptions are varargs, so a call with none is legal and passes an empty array.
     */
    MemberFine getMemberFine(long mfId, long meetingId, String... finedescriptions);

    ArrayList<Fee> getFees(String groupId, long cycleNumber);

    MemberFine getMemberFine(long mfId);

    ArrayList<FeeFineReport> getFeeFineReport(String groupId, long cycleNo, long meetingId);

    /**
     * Keyed by cycle number, and returns dates as longs.
     */
    ArrayList<Long> getOutStandingFineDates(String groupId, long cycleNumber);

    /**
     * Get outstanding fine amounts
     * @param groupId
     * @param cycleNumber
     * @return
     */
    int getTotalUnpaidFineFees(String groupId, long cycleNumber);
    /**
     * Get Fee Fine Report by member
     *
     * @param groupId
     * @param cycleNumber
     * @param meetingId
     * @return
     */
    ArrayList<FeeFineReport> getByMemberFeeFineReport(String groupId, long cycleNumber, long meetingId);


}
