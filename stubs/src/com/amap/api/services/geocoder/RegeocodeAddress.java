/* Stand-in for the AMap search SDK's RegeocodeAddress: district, road (as township) and nearby POIs. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
	private String mDistrict;
	private String mTownship;
	private List<PoiItem> mPois;

	public RegeocodeAddress(String district, String township, List<PoiItem> pois) {
		mDistrict = district;
		mTownship = township;
		mPois = pois;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getTownship() {
		return mTownship;
	}

	public List<PoiItem> getPois() {
		return mPois;
	}
}
