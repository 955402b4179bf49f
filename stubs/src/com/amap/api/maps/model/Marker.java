/*
 * Stand-in for the AMap map SDK's Marker: keeps its position, title, icon hue, draggability and when
 * its info window was shown; every change redraws the map through the given Runnable.
 */
package com.amap.api.maps.model;

public class Marker {
	private LatLng mPosition;
	private String mTitle;
	private BitmapDescriptor mIcon;
	private boolean mDraggable;
	/** when the info window was last shown (0 never): the map shows the latest one */
	private long mInfoWindowShown;
	private static long sShown;
	private final Runnable mRedraw;

	public Marker(MarkerOptions options, Runnable redraw) {
		mPosition = options.mPosition;
		mTitle = options.mTitle;
		mIcon = options.mIcon;
		mDraggable = options.mDraggable;
		mRedraw = redraw;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
		mRedraw.run();
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
		mRedraw.run();
	}

	public float getHue() {
		return mIcon.mHue;
	}

	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
		mRedraw.run();
	}

	public boolean isDraggable() {
		return mDraggable;
	}

	public void setDraggable(boolean draggable) {
		mDraggable = draggable;
	}

	public long getInfoWindowShown() {
		return mInfoWindowShown;
	}

	public void showInfoWindow() {
		// MapView draws this as plain title text, not as AMap's info-window bubble, and the
		// counter is shared by every map.
		mInfoWindowShown = ++sShown;
		mRedraw.run();
	}
}
