/*
 * Stand-in for the AMap location SDK's location client (a small design of its own): hands on to
 * Android's LocationManager, GPS provider. start gives the last known position at once, if there is
 * one, then a position each interval; stop ends the updates.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
	private final LocationManager mLocationManager;
	private AMapLocationListener mListener;
	private final LocationListener mGpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mListener.onLocationChanged(new AMapLocation(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public AMapLocationClient(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start(long intervalMillis, AMapLocationListener listener) {
		mListener = listener;
		Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			mGpsListener.onLocationChanged(last);
		}
		// Only the GPS provider is asked, and its raw WGS-84 fixes are passed on, unlike AMap's
		// client, which also uses network positioning and gives GCJ-02 coordinates inside China.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMillis, 0,
				mGpsListener, Looper.getMainLooper());
	}

	public void stop() {
		mLocationManager.removeUpdates(mGpsListener);
	}
}
