/*
 * Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding answers with the nearest place
 * of the stand-in's table, on the main thread, with rCode 0.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	/** the AMap coordinate system */
	public static final String AMAP = "autonavi";

	private OnGeocodeSearchListener mListener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		String[] place = PlaceTable.nearest(point.getLatitude(), point.getLongitude());
		List<PoiItem> pois = new ArrayList<PoiItem>();
		// Only the single nearest place is listed, at any distance, whereas AMap lists the POIs
		// around the point.
		pois.add(PlaceTable.poi(place));
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place[1], place[2], pois));
		PlaceTable.answer(new Runnable() {
			@Override
			public void run() {
				mListener.onRegeocodeSearched(result, 0);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
