/*
 * Converts attendance between the model and the data object, using the group's AdapterTranslations
 * instance. The model holds a group UUID string and group-relative cycle, member and meeting
 * numbers. The data object holds a UUID and row ids.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Attendance;

import java.util.UUID;

public class AttendanceAdapter implements PropertyAdapter<Attendance, com.bradeto.erecording.data.Attendance> {

	@Override
	public com.bradeto.erecording.data.Attendance toDataSpecific(
			com.bradeto.erecording.data.Attendance target, Attendance source) {
		// UUID.fromString throws IllegalArgumentException if the model's group string is not a
		// valid UUID, so it must be set before conversion.
		UUID groupID = UUID.fromString(source.getGroupUUID());
		target.setGroupId(groupID); //change the ID based on the table
		//update the cycle ID and member ID.
		target.setCycleId(AdapterTranslations.getInstance(groupID).getCycleId(source.getCycleNumber(), groupID));
		target.setMemberId(AdapterTranslations.getInstance(groupID).getMemberId(source.getMemberNumber(), groupID));
		// The model's meeting id holds the meeting number within its cycle, as toModelSpecific
		// shows, which is why the cycle number is passed alongside it.
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingId(source.getMeetingId(), source.getCycleNumber(), groupID));
		return target;
	}

	//source is dao and target is model
	@Override
	public Attendance toModelSpecific(Attendance target,
			com.bradeto.erecording.data.Attendance source) {
		//Transform from ID to number
		UUID groupID = source.getGroupId();
		target.setGroupUUID(groupID.toString());
		target.setCycleNumber(AdapterTranslations.getInstance(groupID).getCycleNumber(source.getCycleId(), groupID));
		target.setMemberNumber(AdapterTranslations.getInstance(groupID).getMemberNumber(source.getMemberId(), groupID));
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingNumber(source.getMeetingId(), groupID));
		return target;
	}

}
