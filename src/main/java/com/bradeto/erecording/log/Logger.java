/*
 * Declares a logging contract whose methods take message strings, with w and e also overloaded for
 * Throwables, plus five level constants equal to the android.util.Log priorities.
 */
package com.bradeto.erecording.log;

import android.util.Log;

public interface Logger {

	void d(String message);

	void v(String message);

	void i(String message);

	void w(String message);

	void e(String error);

	void w(Throwable ex);

	void e(Throwable ex);

    static final int VERBOSE = Log.VERBOSE;
    static final int DEBUG = Log.DEBUG;
    static final int INFO = Log.INFO;
    static final int WARN = Log.WARN;
    static final int ERROR = Log.ERROR;
}
