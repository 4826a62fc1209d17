/*
 * Names three application modes: not signed in, overview, meeting.
 */
package com.bradeto.erecording.model;

public enum ApplicationMode{
	 NOT_SIGNED_IN, OVERVIEW, MEETING;
}
