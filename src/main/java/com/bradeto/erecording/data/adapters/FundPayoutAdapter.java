/*
 * Converts fund payouts between model and data forms. Group, cycle, meeting and member identifiers
 * are translated through the group's AdapterTranslations, and the model's amount is carried as the
 * data object's withdrawal amount.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.FundPayout;
import com.bradeto.erecording.model.FundPayoutModel;

import java.util.UUID;

public class FundPayoutAdapter implements PropertyAdapter<FundPayoutModel, FundPayout> {

	@Override
	public FundPayout toDataSpecific(FundPayout object, FundPayoutModel currentObject) {
		UUID groupId = UUID.fromString(currentObject.getGroupID());

		object.setGroupId(groupId);
		object.setCycleId(
				AdapterTranslations.getInstance(groupId).getCycleId(currentObject.getCycleNumber(), groupId));
		// The model's meeting id holds a meeting number, so the cycle number is passed with it to
		// find the data meeting id; the reverse call needs only the meeting id.
		object.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingId(currentObject.getMeetingId(),
				currentObject.getCycleNumber(), groupId));

		// The model's member number becomes the data member id for this group, and the reverse
		// call turns it back into a number.
		object.setMemberId(AdapterTranslations.getInstance(groupId).getMemberId(currentObject.getMemberNumber(),
				groupId));

		object.setWithdrawalAmount(currentObject.getAmount());
		return object;
	}

	@Override
	public FundPayoutModel toModelSpecific(FundPayoutModel object, FundPayout currentObject) {
		UUID groupId = currentObject.getGroupId();
		object.setGroupID(groupId.toString());
		object.setCycleNumber(
				AdapterTranslations.getInstance(groupId).getCycleNumber(currentObject.getCycleId(), groupId));
		object.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingNumber(currentObject.getMeetingId(),
				groupId));

		object.setMemberNumber(AdapterTranslations.getInstance(groupId).getMemberNumber(
				currentObject.getMemberId(), groupId));
		object.setAmount(currentObject.getWithdrawalAmount());
		return object;
	}

}
