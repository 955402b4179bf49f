/*
 * Stand-in for the AMap location SDK's AMapLocation: an Android location whose district, road, POI
 * and city are those of the nearest place in the search stand-in's table.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.PlaceTable;

public class AMapLocation extends Location {
	private String mDistrict;
	private String mRoad;
	private String mPoiName;
	private String mCity;

	public AMapLocation(Location location) {
		super(location);
		// Every field comes from the nearest table row, however far off; AMap fills these fields
		// by its own reverse geocoding.
		String[] place = PlaceTable.nearest(location.getLatitude(), location.getLongitude());
		mPoiName = place[0];
		mDistrict = place[1];
		mRoad = place[2];
		mCity = place[3];
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getRoad() {
		return mRoad;
	}

	public String getPoiName() {
		return mPoiName;
	}

	public String getCity() {
		return mCity;
	}

	/** district, road and POI */
	public String getAddress() {
		return mDistrict + mRoad + mPoiName;
	}
}
