/*
 * Receives a background task's outcome: either a result with its action, or a failure.
 */
package com.bradeto.erecording.tasks;

import com.bradeto.erecording.model.AsynchAction;

public interface AsyncTaskListener {
	public void onAsyncTaskCompleted(Object result, AsynchAction asyncAction);

	public void onExeptionEvent(Throwable exception);

}
