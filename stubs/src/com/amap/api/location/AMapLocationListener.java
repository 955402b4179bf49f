/* Stand-in for the AMap location SDK's location listener: receives each position the client takes. */
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
