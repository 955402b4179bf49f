/* Stand-in for the AMap search SDK's Tip: one input tip, a place name. */
package com.amap.api.services.help;

public class Tip {
	private String mName;

	public Tip(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
