/*
 * Declares the keys for stored settings and the contract for detecting development mode and for
 * reading and writing the update URL.
 */
package com.bradeto.erecording.framework;

import android.content.Context;

public interface Settings {

	String USE_VOICE = "USE_VOICE";
	String SESSION_STORAGE = "SESSION_STORAGE";
	String STORAGE_NAME = "sync_path";
	
	boolean isDevelopmentMode(Context context);
	
	String getUpdateUrl(Context context);
	
	void setUpdateUrl(Context context, String value);
}
