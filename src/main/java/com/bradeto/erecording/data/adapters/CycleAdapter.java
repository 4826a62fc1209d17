/*
 * Adapts cycles by converting only the group identifier between its string form in the model and a
 * UUID in the data object.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Cycle;

import java.util.UUID;

/**
 * Adapter between Cycle model and Cycle DAO
 * 
 *
 */
public class CycleAdapter implements PropertyAdapter<Cycle, com.bradeto.erecording.data.Cycle> {

	@Override
	public com.bradeto.erecording.data.Cycle toDataSpecific(
			com.bradeto.erecording.data.Cycle target, Cycle source) {
		// Throws IllegalArgumentException if the group string is not a UUID.
		target.setGroupId(UUID.fromString(source.getGroupID()));
		return target;
	}

	@Override
	public Cycle toModelSpecific(Cycle target, com.bradeto.erecording.data.Cycle source) {
		target.setGroupID(source.getGroupId().toString());
		return target;
	}

}
