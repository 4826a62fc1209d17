/*
 * Converts member fines to and from charged-fee data objects. The group string becomes a UUID, and
 * cycle, meeting and member numbers become row ids through AdapterTranslations. The payment date
 * moves between a Date and epoch milliseconds.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.ChargedFee;
import com.bradeto.erecording.model.MemberFine;

import java.util.Date;
import java.util.UUID;

public class ChargedFeeAdapter implements PropertyAdapter<MemberFine, ChargedFee> {

	@Override
	public com.bradeto.erecording.data.ChargedFee toDataSpecific(
			com.bradeto.erecording.data.ChargedFee target, MemberFine source) {
		UUID groupID = UUID.fromString(source.getGroupID());
		target.setGroupId(groupID);
		target.setCycleId(AdapterTranslations.getInstance(groupID).getCycleId(source.getCycleNumber(), groupID));
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingId(source.getMeetingID(), source.getCycleNumber(), groupID));
		target.setMemberId(AdapterTranslations.getInstance(groupID).getMemberId(source.getMemberNumber(), groupID));
		// getTime() is called on the model's payment date, so it must not be null; the stored
		// value is milliseconds since the epoch.
		target.setPaymentDate(source.getPaymentDate().getTime());
		return target;
	}

	@Override
	public MemberFine toModelSpecific(MemberFine target, com.bradeto.erecording.data.ChargedFee source) {
		UUID groupID = source.getGroupId();
		target.setGroupUUID(groupID.toString());
		target.setCycleNumber(AdapterTranslations.getInstance(groupID).getCycleNumber(source.getCycleId(), groupID));
		target.setMeetingID(AdapterTranslations.getInstance(groupID).getMeetingNumber(source.getMeetingId(), groupID));
		target.setMemberNumber(AdapterTranslations.getInstance(groupID).getMemberNumber(source.getMemberId(), groupID));
		// Rebuilds the Date from the stored milliseconds, the reverse of the conversion in
		// toDataSpecific.
		target.setPaymentDate(new Date(source.getPaymentDate()));
		return target;
	}

}
