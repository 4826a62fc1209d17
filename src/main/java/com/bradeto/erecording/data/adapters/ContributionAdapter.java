/*
 * Converts contributions between the model and the data object, with AdapterTranslations doing
 * each lookup. The model is keyed by a group UUID string and group-relative cycle, member and
 * meeting numbers. The data object is keyed by a UUID and row ids.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Contribution;

import java.util.UUID;

public class ContributionAdapter implements PropertyAdapter<Contribution, com.bradeto.erecording.data.Contribution> {

	@Override
	public com.bradeto.erecording.data.Contribution toDataSpecific(
			com.bradeto.erecording.data.Contribution target,
			Contribution source) {
		UUID groupID = UUID.fromString(source.getGroupid());
		target.setGroupId(groupID); //change the ID based on the table
		//update the cycle ID and member ID.
		target.setCycleId(AdapterTranslations.getInstance(groupID).getCycleId(source.getCyclenumber(), groupID));
		target.setMemberId(AdapterTranslations.getInstance(groupID).getMemberId(source.getMemberNumber(), groupID));
		// Unlike cycle and member, the meeting lookup also needs the cycle number and always
		// reaches the database.
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingId(source.getMeetingId(), source.getCyclenumber(), groupID));
		return target;
	}

	@Override
	public Contribution toModelSpecific(Contribution target, com.bradeto.erecording.data.Contribution source) {
		//Transform from ID to number
		UUID groupID = source.getGroupId();
		target.setGroupid(groupID.toString());
		// A number found neither in the cache nor in the database comes back as -1 and is stored
		// as is.
		target.setCyclenumber(AdapterTranslations.getInstance(groupID).getCycleNumber(source.getCycleId(), groupID));
		target.setMemberNumber(AdapterTranslations.getInstance(groupID).getMemberNumber(source.getMemberId(), groupID));
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingNumber(source.getMeetingId(), groupID));
		
		return target;
	}

}
