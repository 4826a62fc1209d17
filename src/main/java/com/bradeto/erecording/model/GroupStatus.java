package com.bradeto.erecording.model;

/**
 * NEW comes last and is what Group.getNewGroup assigns.
 */
public enum GroupStatus
{
	// group is first created in the off line database
	INITIAL_REGISTRATION, 
	// Registration upload has failed.
	REGISTRATION_FAILED, 
	// Group registered on the server
	ACTIVE, 
	// The group is inactive.
	INACTIVE, 
	// Group has been deleted.
	DELETED, 
	/** Group is in the process of being created.
	 */
	NEW


}
