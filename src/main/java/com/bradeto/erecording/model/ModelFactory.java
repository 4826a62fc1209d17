/*
 * Hands out a new SessionImpl bound to the given context on every call.
 */
package com.bradeto.erecording.model;

import android.content.Context;

public class ModelFactory {

	public static Session getSession(Context context) {
		return new SessionImpl(context);
	}
}
