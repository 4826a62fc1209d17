/*
 * Implements the settings contract on Android: development mode combines the app's debuggable flag
 * with a boolean resource, and the update URL is kept in a private shared-preferences file named
 * by STORAGE_NAME.
 */
package com.bradeto.erecording.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.bradeto.erecording.R;

public class SettingsImpl implements Settings {

	private static final String UPDATE_URL = "UPDATE_URL";

	@Override
	public boolean isDevelopmentMode(Context context) {
		// Both conditions must hold; a build without the debuggable flag returns false without
		// reading the resource.
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ? Res.getBoolean(R.bool.isDevelopmentMode, context) : false;
	}

	@Override
	public String getUpdateUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(STORAGE_NAME, android.content.Context.MODE_PRIVATE);
		// When no value has been stored, the result is the update_url string resource.
		String url = sp.getString(UPDATE_URL, context.getString(R.string.update_url));
		return url;
	}

	@Override
	public void setUpdateUrl(Context context, String destination) {
		SharedPreferences preferences = context.getSharedPreferences(STORAGE_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(UPDATE_URL, destination);
		editor.commit();
	}
	

}
