/* Stand-in for the AMap map SDK's LocationSource: the map activates it when its location layer is enabled. */
package com.amap.api.maps;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** handed to activate; the callers place their own marker, so nothing is called on it */
	interface OnLocationChangedListener {
	}
}
