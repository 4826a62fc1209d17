/*
 * Converts issued loans between LoanIssueModel and the data LoanIssue. Identifiers pass through
 * the group's AdapterTranslations, with the borrow number standing for the member. Several fields
 * are renamed on the way: description and info, borrower name and member name, status and active,
 * total interest and interest. The loan amount is copied unchanged.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.LoanIssue;
import com.bradeto.erecording.model.LoanIssueModel;

import java.util.UUID;

public class LoanIssueAdapter implements PropertyAdapter<LoanIssueModel, LoanIssue> {

	@Override
	public LoanIssue toDataSpecific(LoanIssue object, LoanIssueModel currentObject) {
		// Read with getGroupId here, not getGroupID as in most of these adapters; the string must
		// parse as a UUID or the conversion throws.
		UUID groupId = UUID.fromString(currentObject.getGroupId());

		object.setGroupId(groupId);
		object.setCycleId(
				AdapterTranslations.getInstance(groupId).getCycleId(currentObject.getCycleNumber(), groupId));
		object.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingId(currentObject.getMeetingId(),
				currentObject.getCycleNumber(), groupId));

		// The borrow number is resolved as a member number within this group to give the data
		// member id.
		object.setMemberId(
				AdapterTranslations.getInstance(groupId).getMemberId(currentObject.getBorrowNumber(), groupId));

		object.setInfo(currentObject.getDescription());
		object.setMemberName(currentObject.getBorrowerName());

		object.setActive(currentObject.getStatus());
		object.setInterest(currentObject.getTotalInterest());
		object.setLoanAmount(currentObject.getLoanAmount());
		return object;
	}

	@Override
	public LoanIssueModel toModelSpecific(LoanIssueModel object, LoanIssue currentObject) {
		UUID groupId = currentObject.getGroupId();
		object.setGroupId(groupId.toString());
		object.setCycleNumber(
				AdapterTranslations.getInstance(groupId).getCycleNumber(currentObject.getCycleId(), groupId));
		object.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingNumber(currentObject.getMeetingId(),
				groupId));

		object.setBorrowNumber(
				AdapterTranslations.getInstance(groupId).getMemberNumber(currentObject.getMemberId(), groupId));
		object.setDescription(currentObject.getInfo());
		object.setBorrowerName(currentObject.getMemberName());

		// Status and active carry the same value, read here through isActive.
		object.setStatus(currentObject.isActive());
		object.setTotalInterest(currentObject.getInterest());
		object.setLoanAmount(currentObject.getLoanAmount());
		return object;
	}

}
