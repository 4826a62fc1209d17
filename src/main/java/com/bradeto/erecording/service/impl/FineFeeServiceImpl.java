/*
 * A thin service over the fine-and-fee data source: most methods forward their arguments and
 * return the data source's result unchanged. The outstanding-fine check is the exception, because
 * it scans every member fee returned for the group and matches descriptions ignoring case. The
 * update method turns an affected-row count into a boolean. A date of -1 with addFinePaidToday set
 * to false is the argument pair used here to request the group's full member-fee list.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.FineFeeDataSource;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.FeeFineReport;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.MeetingService;

import java.util.ArrayList;

public class FineFeeServiceImpl implements FineFeeService {

	/**
	 * Injected by Guice; every method in this class delegates to it.
	 */
	@Inject
	FineFeeDataSource fineFeeDataSource;

	@Inject
	MeetingService meetingService;

	@Override
	public ArrayList<Fee> getFees(String groupUUID, long cycleNumber) {
		return fineFeeDataSource.getFees(groupUUID, cycleNumber);
	}

	@Override
	public ArrayList<MemberFine> getOpenMemberFees(String groupUUID, long date, boolean addFinePaidToday) {

		return fineFeeDataSource.getMemberFees(groupUUID, date, addFinePaidToday);
	}

	@Override
	public boolean isOutstandingFineFeesByDescription(String groupUUID, long cycleId, String fineName) {
		boolean isOutstanding = false;
		// The query uses the same arguments as getAllMemberFees. The loop stops at the first fee
		// whose description equals fineName ignoring case, so "late arrival" matches "Late
		// Arrival".
		ArrayList<MemberFine> outStandingFineFees = fineFeeDataSource.getMemberFees(groupUUID, -1, false);
		for (MemberFine f : outStandingFineFees) {
			if (f.getDescription().equalsIgnoreCase(fineName)) {
				isOutstanding = true;
				break;
			}
		}

		return isOutstanding;
	}

	@Override
	public ArrayList<MemberFine> getAllMemberFees(String groupUUID) {

		return fineFeeDataSource.getMemberFees(groupUUID, -1, false);
	}

	@Override
	public long addMemberFine(MemberFine memberFine) {

		return fineFeeDataSource.addMemberFine(memberFine);
	}

	@Override
	public boolean updateMemberFine(MemberFine memberFine) {
		int result = fineFeeDataSource.updateMemberFine(memberFine);
		// True only when exactly one row was updated; 0 or several rows give false.
		return result == 1 ? true : false;
	}

	@Override
	public MemberFine getMemberFine(long memberFineId) {
		return fineFeeDataSource.getMemberFine(memberFineId);
	}

	@Override
	public boolean deleteMemberFine(long memberFineId, String group) {

		return fineFeeDataSource.deleteMemberFine(memberFineId, group);

	}

	@Override
	public MemberFine getMemberFine(long id, long memberNumber, String... description) {
		// description is varargs and is handed on as an array. Calling with no descriptions passes
		// an empty array, not null.
		return fineFeeDataSource.getMemberFine(id, memberNumber, description);
	}

	@Override
	public ArrayList<FeeFineReport> getFeeFineReport(String groupId, long cycleNumber, long meetingId) {

		return fineFeeDataSource.getFeeFineReport(groupId, cycleNumber, meetingId);
	}

	@Override
	public ArrayList<FeeFineReport> getByMemberFeeFineReport(String groupId, long cycleNumber, long meetingId) {
		return fineFeeDataSource.getByMemberFeeFineReport(groupId, cycleNumber, meetingId);
	}

	@Override
	public int getTotalUnpaidFineFees(String groupId, long cycleNumber) {
		return fineFeeDataSource.getTotalUnpaidFineFees(groupId, cycleNumber);
	}

	@Override
	public ArrayList<Long> getOutStandingFineDates(String selectedGroupUUID, long activeCycleId) {
		return fineFeeDataSource.getOutStandingFineDates(selectedGroupUUID, activeCycleId);
	}

}
