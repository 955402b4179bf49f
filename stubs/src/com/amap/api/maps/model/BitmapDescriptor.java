/* Stand-in for the AMap map SDK's BitmapDescriptor: a marker icon, here only the hue of its dot. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final float mHue;

	BitmapDescriptor(float hue) {
		mHue = hue;
	}
}
