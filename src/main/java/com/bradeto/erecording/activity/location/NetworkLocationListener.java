/*
 * Empty subtype of the platform LocationListener, declaring no methods of its own.
 */
package com.bradeto.erecording.activity.location;

import android.location.LocationListener;

public interface NetworkLocationListener extends LocationListener {

}
