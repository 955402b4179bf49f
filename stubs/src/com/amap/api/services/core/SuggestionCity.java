/*
 * Stand-in for the AMap search SDK's SuggestionCity. The stand-in's table has no city codes, so its
 * POI search suggests no cities and none is ever built.
 */
package com.amap.api.services.core;

public class SuggestionCity {

	public String getCityName() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getAdCode() {
		return null;
	}
}
