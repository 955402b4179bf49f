/*
 * Stand-in for the AMap map SDK's AMap: keeps the markers, the camera and the listeners for MapView
 * to draw and call; enabling the location layer activates the LocationSource.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	final List<Marker> mMarkers = new ArrayList<Marker>();
	LatLng mTarget = new LatLng(0, 0);
	float mZoom = 10;
	OnMarkerDragListener mDragListener;
	OnMarkerClickListener mClickListener;
	private final UiSettings mUiSettings = new UiSettings();
	private LocationSource mLocationSource;
	private final Runnable mRedraw;

	AMap(Runnable redraw) {
		mRedraw = redraw;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mRedraw);
		mMarkers.add(marker);
		mRedraw.run();
		return marker;
	}

	/** every marker, in the order added */
	public List<Marker> getMapScreenMarkers() {
		// Off-screen markers are included too, unlike AMap's, which returns only the markers in
		// the visible area.
		return new ArrayList<Marker>(mMarkers);
	}

	public void clear() {
		mMarkers.clear();
		mRedraw.run();
	}

	public void moveCamera(CameraUpdate update) {
		mTarget = update.mTarget;
		mZoom = update.mZoom;
		mRedraw.run();
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setLocationSource(LocationSource source) {
		mLocationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (mLocationSource == null) {
			return;
		}
		if (enabled) {
			mLocationSource.activate(new LocationSource.OnLocationChangedListener() {
			});
		} else {
			mLocationSource.deactivate();
		}
	}

	/** the stand-in locates once, when the layer is enabled, whatever the type */
	public void setMyLocationType(int type) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		mDragListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mClickListener = listener;
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMarkerClickListener {
		/** false lets the map show the marker's info window */
		boolean onMarkerClick(Marker marker);
	}
}
