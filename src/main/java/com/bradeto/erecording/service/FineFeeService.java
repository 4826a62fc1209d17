package com.bradeto.erecording.service;

import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.FeeFineReport;
import com.bradeto.erecording.model.MemberFine;

import java.util.ArrayList;

public interface FineFeeService {

	boolean updateMemberFine(MemberFine fine);

	boolean deleteMemberFine(long localId2, String uuid);

	ArrayList<MemberFine> getOpenMemberFees(String uuid, long cycleNumber,
			boolean isCurrentMeeting);

	/**
	 * Fee names are varargs, so zero or more may be given.
	 */
	MemberFine getMemberFine(long mno, long cycelno, String... fee);

	/**
	 * Returns a long rather than a boolean, unlike the update and delete methods.
	 */
	long addMemberFine(MemberFine fine);

	ArrayList<MemberFine> getAllMemberFees(String uuid);

	ArrayList<FeeFineReport> getByMemberFeeFineReport(String uuid, long cycleNumber, long cycelNo);

	ArrayList<FeeFineReport> getFeeFineReport(String uuid, long cycleNumber, long cycelNo);

	/**
	 * Returns an int; the second argument is a long named long1.
	 */
	int getTotalUnpaidFineFees(String uuid, long long1);

	ArrayList<Long> getOutStandingFineDates(String uuid, long cycelNo);

	boolean isOutstandingFineFeesByDescription(String uuid, long cycleno, String description);

    MemberFine getMemberFine(long localId);

    ArrayList<Fee> getFees(String uuid, long cycleNumber);
}
