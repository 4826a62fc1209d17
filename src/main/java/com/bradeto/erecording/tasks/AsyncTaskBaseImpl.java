/*
 * Base for background tasks that show a ProgressDialog and report to an AsyncTaskListener.
 * Subclasses must create progressDialog before any progress or completion arrives, since both
 * callbacks use it directly. On completion, an Exception result goes to onExeptionEvent; otherwise
 * non-empty builder text is sent through onAsyncTaskCompleted as a Throwable; otherwise the result
 * is cast to Result.
 */
package com.bradeto.erecording.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bradeto.erecording.model.AsynchAction;

public abstract class AsyncTaskBaseImpl extends AsyncTask<Object, Object, Object> {

	protected Context context;
	protected ProgressDialog progressDialog;
	protected AsyncTaskListener asyncTaskListener;
	protected Throwable throwable;
	protected AsynchAction asyncAction;
	protected StringBuilder builder;

	public AsyncTaskBaseImpl(AsyncTaskListener asyncTaskListener, Context context) {
		this.asyncTaskListener = asyncTaskListener;
		this.context = context;
		this.builder = new StringBuilder();
	}

	protected Throwable getThrowable() {
		return throwable;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Passes the stored throwable, which is null unless a subclass has set it.
		asyncTaskListener.onExeptionEvent(throwable);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		if (result instanceof Exception) {
			asyncTaskListener.onExeptionEvent((Exception) result);
		} else if (!builder.toString().isEmpty()) {
			// send builder string as the message
			asyncTaskListener.onAsyncTaskCompleted(
					new Throwable(builder.toString()), asyncAction);
		} else {
			asyncTaskListener.onAsyncTaskCompleted(
					(com.bradeto.erecording.model.Result) result,
					asyncAction);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);

		// Each value replaces the dialog message, so the last String or Integer in one call wins.
		for (Object object : values) {
			if (object instanceof String) {
				progressDialog.setMessage((String) object);
			} else if (object instanceof Integer) {
				progressDialog.setMessage(Integer.toString((Integer) object));
			}
		}
	}
}
