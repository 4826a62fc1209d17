/*
 * Converts loan payments between LoanPaymentModel and the data LoanPayment by translating only the
 * group, cycle, meeting and member identifiers through the group's AdapterTranslations. Every
 * other field is left as the object arrived.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.LoanPayment;
import com.bradeto.erecording.model.LoanPaymentModel;

import java.util.UUID;

public class LoanPaymentAdapter implements PropertyAdapter<LoanPaymentModel, LoanPayment> {

	@Override
	public LoanPayment toDataSpecific(LoanPayment object, LoanPaymentModel currentObject) {
		// Read with getGroupId, while the reverse direction writes with setGroupID and
		// setMeetingID, so the model's accessor names differ in case.
		UUID groupId = UUID.fromString(currentObject.getGroupId());

		object.setGroupId(groupId);
		object.setCycleId(
				AdapterTranslations.getInstance(groupId).getCycleId(currentObject.getCycleNumber(), groupId));
		object.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingId(currentObject.getMeetingId(),
				currentObject.getCycleNumber(), groupId));

		object.setMemberId(AdapterTranslations.getInstance(groupId).getMemberId(currentObject.getMemberNumber(),
				groupId));

		return object;
	}

	@Override
	public LoanPaymentModel toModelSpecific(LoanPaymentModel object, LoanPayment currentObject) {
		UUID groupId = currentObject.getGroupId();
		object.setGroupID(groupId.toString());
		object.setCycleNumber(
				AdapterTranslations.getInstance(groupId).getCycleNumber(currentObject.getCycleId(), groupId));
		object.setMeetingID(AdapterTranslations.getInstance(groupId).getMeetingNumber(currentObject.getMeetingId(),
				groupId));

		object.setMemberNumber(
				AdapterTranslations.getInstance(groupId).getMemberNumber(currentObject.getMemberId(), groupId));
		return object;
	}

}
