package com.bradeto.erecording.service;

import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.FeeFineReport;
import com.bradeto.erecording.model.MemberFine;

import java.util.ArrayList;

public interface FineFeeService {

	boolean updateMemberFine(MemberFine fine);

	boolean deleteMemberFine(long memberFineId, String uuid);

	ArrayList<MemberFine> getOpenMemberFees(String uuid, long date,
			boolean addFinePaidToday);

	/**
	 * Fine descriptions are varargs, so zero or more may be given.
	 */
	MemberFine getMemberFine(long memberNumber, long meetingId, String... description);

	/**
	 * Returns a long rather than a boolean, unlike the update and delete methods.
	 */
	long addMemberFine(MemberFine fine);

	ArrayList<MemberFine> getAllMemberFees(String uuid);

	ArrayList<FeeFineReport> getByMemberFeeFineReport(String uuid, long cycleNumber, long meetingId);

	ArrayList<FeeFineReport> getFeeFineReport(String uuid, long cycleNumber, long meetingId);

	/**
	 * Returns an int; the second argument is the cycle number as a long.
	 */
	int getTotalUnpaidFineFees(String uuid, long cycleNumber);

	ArrayList<Long> getOutStandingFineDates(String uuid, long activeCycleId);

	boolean isOutstandingFineFeesByDescription(String uuid, long cycleno, String fineName);

    MemberFine getMemberFine(long localId);

    ArrayList<Fee> getFees(String uuid, long cycleNumber);
}
