/*
 * Base for activities that need GPS fixes: it obtains the location manager, asks the user to turn
 * GPS on when it is off, and registers this activity as the listener while it is resumed. onResume
 * configures the manager lazily and requests updates, onPause removes them, and onDestroy drops
 * the manager and provider. Subclasses supply the LocationListener callbacks and record success
 * through setLocationFound.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.utilities.Utils;

public abstract class LocationResponderActivity extends ActivityBase implements LocationListener {

	private LocationManager locationManager;
	private boolean locationFound = false;
	private String provider;
	private  Dialog dialog;

	protected void showEnableGPSDialog() {
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			enableGPSDialog().show(); 
	}
	
	
	 public Dialog enableGPSDialog(){
	      View.OnClickListener proceed = new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	            // Yes opens the system location settings screen, and No only closes the dialog.
	            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	            startActivity(intent);
	            dialog.dismiss();
	         }
	      };

	      View.OnClickListener cancel= new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	             dialog.dismiss();
	          }
	       };

	       dialog = Utils.showCustomModalAlertDialog(getString(R.string.enable_gps_title),
	    		   getString(R.string.enable_gps_message),
	    		   R.string.yes,proceed,R.string.no,cancel,false,activity);

	       return dialog; 
	  }
	
	protected void configureGps() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The prompt appears only when a manager was obtained and GPS is disabled. The provider is
		// set to GPS either way.
		if(locationManager != null)
			showEnableGPSDialog();
		provider = LocationManager.GPS_PROVIDER;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(locationManager == null)
			configureGps();
		if(locationManager != null)
			locationManager.requestLocationUpdates(provider, 0, 0, this);
	}

	@Override
	protected void onPause() {
		// If the manager is still null, it is configured first so that removeUpdates has one to
		// call.
		if(locationManager == null)
			configureGps();
		if(locationManager != null)
			locationManager.removeUpdates(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		locationManager = null;
		provider = null;
		super.onDestroy();
	}

	public final boolean isLocationFound() {
		return locationFound;
	}

	protected final void setLocationFound(boolean locFound) {
		this.locationFound = locFound;
	}

	public final LocationManager getLocationManager() {
		return locationManager;
	}
}
