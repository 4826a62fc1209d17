/*
 * Names three field kinds: enum, string and integer.
 */
package com.bradeto.erecording.model;

public enum FieldType {
	ENUM, STRING, INTEGER;
}
