/*
 * Copies the group's UUID between the model's groupUUID and the data object's id, in both
 * directions; no other field is touched here.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Group;

public class GroupAdapter implements
		PropertyAdapter<Group, com.bradeto.erecording.data.Group> {

	@Override
	public com.bradeto.erecording.data.Group toDataSpecific(
			com.bradeto.erecording.data.Group object,
			Group currentObject) {
		object.setId(currentObject.getGroupUUID());
		return object;
	}

	@Override
	public Group toModelSpecific(Group object,
			com.bradeto.erecording.data.Group currentObject) {
		object.setGroupUUID(currentObject.getId());
		return object;
	}

}
