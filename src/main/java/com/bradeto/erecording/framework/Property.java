/*
 * Reads key-value settings from the raw erecording properties resource on the first get or set and
 * keeps them in a static Properties object for the rest of the process. Loading needs
 * ErApplication.onCreate to have run, since it fetches the application context through the
 * singleton.
 */
package com.bradeto.erecording.framework;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.bradeto.erecording.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Property {
	
	private static String TAG = Property.class.getName();
	private static Properties properties = null;
	private static Context context = null;
	
	@SuppressWarnings("unused")
	private Property(){
		
	}
	
	private static void loadProperties(){
		
		context = ErApplication.getInstance().getApplicationContext();
		Resources resources = context.getResources();
		resources.getAssets();
		
		// Read from the raw resource file
		InputStream inputStream = null;
		try {
		    inputStream = resources.openRawResource(R.raw.erecording);
		    properties = new Properties();
		    properties.load(inputStream);
			Log.d(TAG,"The properties are now loaded");
			Log.d(TAG,"properties: " + properties);
		} catch (Resources.NotFoundException e) {
			// On a first load properties is still null here, so the get that triggered the load
			// throws NullPointerException.
			Log.e(TAG,"Failed to open erecording property file");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG,"Failed to open erecording property file");
		    e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String get(String key){
		
		if (null == properties) {
			loadProperties();
		}
		// Returns null for a key absent from the file.
		return properties.getProperty(key);
	}


	public static  int getInt(String key) {
		// A missing key or non-numeric value makes parseInt throw NumberFormatException.
		return Integer.parseInt(get(key));
	}
	
	public static void setInt(String key, int value) {
		set(key, Integer.toString(value));
	}
	
	public static void set(String key, String value) {
		if (null == properties) {
			loadProperties();
		}
		// Changes only the in-memory copy; nothing here writes the value back to the resource, so
		// it is lost when the process ends.
		properties.setProperty(key, value);
	}
	

}
