/*
 * Declares a single progress callback taking an int, alongside a PROGRESS_MAX constant of 100.
 */
package com.bradeto.erecording.tasks;

public interface TaskPercentageReporter {
	public static final int PROGRESS_MAX = 100;

	public void reporProgress(int percentage);
}
