/*
 * Converts withdrawal models to contribution withdrawal data objects and back by swapping the
 * group UUID string for a UUID and cycle, meeting and member numbers for row ids.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.ContributionWithdrawal;
import com.bradeto.erecording.model.WithdrawalModel;

import java.util.UUID;

public class ContributionWithdrawalAdapter implements PropertyAdapter<WithdrawalModel, ContributionWithdrawal> {

	@Override
	public ContributionWithdrawal toDataSpecific(ContributionWithdrawal target,
			WithdrawalModel source) {
		UUID groupID = UUID.fromString(source.getGroupId());
		
		target.setGroupId(groupID);
		// Cycle and member lookups are cached per group after the first database hit, keyed by row
		// id.
		target.setCycleId(AdapterTranslations.getInstance(groupID).getCycleId(source.getCycleNumber(), groupID));
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingId(source.getMeetingId(), source.getCycleNumber(), groupID));
		target.setMemberId(AdapterTranslations.getInstance(groupID).getMemberId(source.getMemberNumber(), groupID));

		return target;
	}

	@Override
	public WithdrawalModel toModelSpecific(WithdrawalModel target, ContributionWithdrawal source) {
		UUID groupID = source.getGroupId();
		
		target.setGroupId(groupID.toString());
		target.setCycleNumber(AdapterTranslations.getInstance(groupID).getCycleNumber(source.getCycleId(), groupID));
		// getMeetingNumber checks the cache filled by earlier getMeetingId calls before querying
		// by row id.
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingNumber(source.getMeetingId(), groupID));
		target.setMemberNumber(AdapterTranslations.getInstance(groupID).getMemberNumber(source.getMemberId(), groupID));
		
		return target;
	}

}
