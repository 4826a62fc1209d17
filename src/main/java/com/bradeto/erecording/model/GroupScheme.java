package com.bradeto.erecording.model;

/**
 * Unlike Gender, these carry no explicit code, only a name and an ordinal.
 */
public enum GroupScheme
{
	/**
	 * Savings based group scheme.
	 */
	SAVINGS,
	/**
	 * Shares based group scheme.
	 */
	SHARES

}
