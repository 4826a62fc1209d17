/*
 * Converts meetings between model and data forms, translating only the cycle from cycle number to
 * cycle id and back through the group's AdapterTranslations.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Meeting;

import java.util.UUID;

public class MeetingAdapter implements
		PropertyAdapter<Meeting, com.bradeto.erecording.data.Meeting> {

	@Override
	public com.bradeto.erecording.data.Meeting toDataSpecific(
			com.bradeto.erecording.data.Meeting object,
			Meeting currentObject) {
		// Unlike most of these adapters, the model already holds the group as a UUID, so no string
		// parsing is needed and no parse error can arise here.
		UUID groupId = currentObject.getGroupUUID();
		object.setGroupId(groupId);
		object.setCycleId(AdapterTranslations
				.getInstance(groupId).getCycleId(
						currentObject.getCycleNumber(), groupId));
		return object;
	}

	@Override
	public Meeting toModelSpecific(Meeting object,
			com.bradeto.erecording.data.Meeting currentObject) {
		UUID groupId = currentObject.getGroupId();
		object.setGroupUUID(groupId);
		object.setCycleNumber(AdapterTranslations.getInstance(
				groupId).getCycleNumber(
				currentObject.getCycleId(), groupId));
		return object;
	}

}
