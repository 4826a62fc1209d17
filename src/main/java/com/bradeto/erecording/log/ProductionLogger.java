/*
 * Each level method passes its message through the private log method, which drops anything below
 * INFO. The Throwable variants log the stack trace text at WARN or ERROR.
 */
package com.bradeto.erecording.log;

import android.util.Log;

/**
 * Forwards to android.util.Log under one tag. Debug and verbose messages are below the
 * production level and are dropped.
 */
public class ProductionLogger implements Logger {

    /**
     * INFO, WARN and ERROR pass the check in log; DEBUG and VERBOSE never reach Log.println.
     */
    private static final int MIN_LEVEL = INFO;
    private final String tag;

    public ProductionLogger(String tag) {
        this.tag = tag;
    }

    private void log(int level, String message) {
        if (level >= MIN_LEVEL) {
            Log.println(level, tag, message);
        }
    }

    @Override
    public void d(String message) {
        log(DEBUG, message);
    }

    @Override
    public void v(String message) {
        log(VERBOSE, message);
    }

    @Override
    public void i(String message) {
        log(INFO, message);
    }

    @Override
    public void w(String message) {
        log(WARN, message);
    }

    @Override
    public void e(String error) {
        log(ERROR, error);
    }

    @Override
    public void w(Throwable ex) {
        log(WARN, Log.getStackTraceString(ex));
    }

    @Override
    public void e(Throwable ex) {
        log(ERROR, Log.getStackTraceString(ex));
    }
}
