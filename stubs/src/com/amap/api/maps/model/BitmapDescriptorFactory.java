/* Stand-in for the AMap map SDK's BitmapDescriptorFactory: default marker icons of a given hue. */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	/** red */
	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0);
	}

	/** hue in degrees, 0 to 360 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
