/*
 * Enumerates two access levels, NORMAL_USER and DATA_RECORDER, with no data attached.
 */
package com.bradeto.erecording.activity.models;

public enum AccessLevel {   
	NORMAL_USER,
	DATA_RECORDER
}
