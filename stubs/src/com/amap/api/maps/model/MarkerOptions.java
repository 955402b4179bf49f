/* Stand-in for the AMap map SDK's MarkerOptions: what a new marker starts with. */
package com.amap.api.maps.model;

public class MarkerOptions {
	LatLng mPosition;
	String mTitle;
	BitmapDescriptor mIcon = BitmapDescriptorFactory.defaultMarker();
	boolean mDraggable;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		mDraggable = draggable;
		return this;
	}
}
