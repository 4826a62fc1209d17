/*
 * Abstract activity that asks the platform location service for fixes from both the GPS and the
 * network provider and passes the first fix to subclasses through reportLocation. onCreate and
 * onResume fetch the LocationManager and register one listener per enabled provider. Whichever
 * listener gets a fix first unregisters both, forwards the Location to the activity's own
 * onLocationChanged and then calls reportLocation with the provider name. onPause unregisters
 * everything, and GetLastLocation can instead report the newest last-known fix. When neither
 * provider is enabled, a dialog offering the location settings screen is shown once per activity
 * instance.
 */
package com.bradeto.erecording.activity.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.utilities.Utils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class LocationActivity extends ActivityBase implements
		LocationListener {

	/**
	 * Provider states recorded by configureLocationManager; GetLastLocation reads them to decide
	 * which providers to ask for a last-known fix.
	 */
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	private LocationManager lm;
	/**
	 * Coordinates of the most recent fix, set just before each reportLocation call.
	 */
	private double latitude;
	private double longitude;
	private long timerDelay = 20000;
 	private Timer timer;
 	private LocationActivity thisActivity;
 	/**
 	 * Only the two accessors at the end of the class read or write this flag.
 	 */
 	private boolean locationFound = false;

	/**
	 * Keeps the enable-location dialog to a single showing, because configureLocationManager runs
	 * from both onCreate and onResume.
	 */
	private boolean asked = false;

	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Removing both listeners makes this a one-shot fix, so a later fix from either
			// provider is not reported a second time.
			lm.removeUpdates(this);
			lm.removeUpdates(locationListenerNetwork);
			// The activity itself implements LocationListener, so a subclass override receives the
			// raw Location before reportLocation is called.
			thisActivity.onLocationChanged(location);
			reportLocation(latitude, longitude, LocationManager.GPS_PROVIDER);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	/**
	 * Mirror of the GPS listener for the network provider; the first of the two to fire wins and
	 * cancels the other.
	 */
	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			lm.removeUpdates(this);
			lm.removeUpdates(locationListenerGps);
			thisActivity.onLocationChanged(location);
			 reportLocation(latitude, longitude, LocationManager.NETWORK_PROVIDER);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before either listener or GetLastLocation runs, because they call back
		// through this reference.
		thisActivity = this;
		loadLocationManager();
		// onResume also calls configureLocationManager, so on a fresh start registration happens
		// twice with the same listener objects.
		configureLocationManager();
	}

	private void loadLocationManager() {
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        // Reloads the service if the reference was cleared, for example by onDestroy.
        if (lm == null){
        	loadLocationManager();
        }
        if (lm != null){
        	configureLocationManager();
        }
            
    }

	@Override
	protected void onPause() {
		if (lm == null){
        	loadLocationManager();
        }
		if (lm != null){
			// Also unregisters the activity itself, in case a subclass registered it directly as a
			// listener.
			lm.removeUpdates(this);
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops the reference to the system service; onPause and onResume reload it when they find
		// it null.
		lm = null;
		super.onDestroy();

	}

	// location updates
	private void configureLocationManager() {
		// Read again on each call, so providers the user turned on in the settings screen take
		// effect on the next onResume.
		gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gpsEnabled && !networkEnabled && !asked){
			asked = true;
			enableGPSDialog().show();
		}
		if (gpsEnabled) {
			// A minimum time of 0 ms and distance of 0 m ask for fixes as often as the provider
			// has them; the first fix ends the session anyway.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
					locationListenerGps);
		}

		if (networkEnabled) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
					locationListenerNetwork);
		}
	}

	/**
	 * Fallback that stops live updates and reports the newest cached fix from the enabled
	 * providers; nothing is reported when both caches are empty or both providers are disabled.
	 */
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {

			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

			Location net_loc = null;
			Location gps_loc = null;
			if (gpsEnabled)
				gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (networkEnabled)
				net_loc = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// if there are both values use the latest one

			if (gps_loc != null && net_loc != null) {
				// Newer timestamp wins: with a GPS time of 1000 and a network time of 1500 the
				// network fix is used, and equal times also go to the network fix because the
				// comparison is strict.
				if (gps_loc.getTime() > net_loc.getTime()) {
					latitude = gps_loc.getLatitude();
					longitude = gps_loc.getLongitude();
					thisActivity.onLocationChanged(gps_loc);
					reportLocation(latitude, longitude,
							LocationManager.GPS_PROVIDER);
				} else {
					latitude = net_loc.getLatitude();
					longitude = net_loc.getLongitude();
					thisActivity.onLocationChanged(net_loc);
					reportLocation(latitude, longitude,
							LocationManager.NETWORK_PROVIDER);
				}
			}

			else if (gps_loc != null) {
				latitude = gps_loc.getLatitude();
				longitude = gps_loc.getLongitude();
				thisActivity.onLocationChanged(gps_loc);
				reportLocation(latitude, longitude,
						LocationManager.GPS_PROVIDER);
			}
			else if (net_loc != null) {
				latitude = net_loc.getLatitude();
				longitude = net_loc.getLongitude();
				thisActivity.onLocationChanged(net_loc);
				reportLocation(latitude, longitude,
						LocationManager.NETWORK_PROVIDER);
			}
		}
	}

	/**
	 * Builds a modal yes/no dialog through Utils and stores it in the inherited dialog field,
	 * which both click handlers dismiss; Yes first opens the system location source settings.
	 */
	public Dialog enableGPSDialog() {
		OnClickListener proceed = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
				dialog.dismiss();
			}
		
		};
		
		OnClickListener cancel = new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.enable_gps_title), 
				getString(R.string.enable_gps_message), 
				R.string.yes, 
				proceed, 
				R.string.no, 
				cancel, false, this.activity);

		return dialog;

	}

	/**
	 * Reflects only what subclasses pass to setLocationFound; the listeners in this class never
	 * change it.
	 */
	public final boolean isLocationFound() {
		return locationFound;
	}

	protected final void setLocationFound(boolean locFound) {
		this.locationFound = locFound;
	}	
	
	/**
	 * Called once per accepted fix with the coordinates and either GPS_PROVIDER or
	 * NETWORK_PROVIDER as the provider name.
	 */
	protected abstract void reportLocation(final double latitude,
			final double longitude, final String provider);

}
