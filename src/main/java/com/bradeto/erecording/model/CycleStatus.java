package com.bradeto.erecording.model;

/**
 * Cycle objects can be in one of these 3 enumerated states
 * Open cycle is one that is in progress, and has not been completed
 * Closed cycle is one that has ended, both organically, and maunually.
 * Invalid Cycle is a cycle that was new or opened in error, thus no transactions
 * are valid for it, although they may have been run on it.
 */
public enum CycleStatus
{
	/**
	 * Declaration order fixes ordinal values; inserting a constant before another shifts that
	 * constant's ordinal.
	 */
	Open, Closed, Invalid
}
