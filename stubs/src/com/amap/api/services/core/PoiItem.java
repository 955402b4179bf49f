/* Stand-in for the AMap search SDK's PoiItem: a place of the stand-in's table. */
package com.amap.api.services.core;

public class PoiItem {
	private String mTitle;
	private String mSnippet;
	private LatLonPoint mPoint;

	public PoiItem(String title, String snippet, LatLonPoint point) {
		mTitle = title;
		mSnippet = snippet;
		mPoint = point;
	}

	public String getTitle() {
		return mTitle;
	}

	/** the address: district and road */
	public String getSnippet() {
		return mSnippet;
	}

	public LatLonPoint getLatLonPoint() {
		return mPoint;
	}
}
