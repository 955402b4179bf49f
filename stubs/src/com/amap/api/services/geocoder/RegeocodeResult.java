/* Stand-in for the AMap search SDK's RegeocodeResult. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private RegeocodeAddress mAddress;

	public RegeocodeResult(RegeocodeAddress address) {
		mAddress = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return mAddress;
	}
}
