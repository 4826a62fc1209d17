/*
 * Callback through which work reports progress as integer values, passed as varargs.
 */
package com.bradeto.erecording.activity;

public interface ProgressReporter {

	void reportProgress(Integer... progressState);

}
