/*
 * Creates an SQLiteService from an Android Context.
 */
package com.bradeto.erecording.dao.core;

import android.content.Context;

public interface SQLiteServiceFactory {
    public SQLiteService create(final Context ctx);
}
