/* Stand-in for the AMap search SDK's AMapException: the stand-in never throws it. */
package com.amap.api.services.core;

public class AMapException extends Exception {
	private static final long serialVersionUID = 1L;
}
