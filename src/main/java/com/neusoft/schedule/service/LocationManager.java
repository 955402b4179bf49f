package com.neusoft.schedule.service;

import com.amap.api.location.AMapLocation;

/**
 * 保存最近一次定位结果
 */
public class LocationManager {

	/**
	 * 定位服务最近取得的位置，地图页面从这里取当前位置
	 */
	public static AMapLocation mAmapLocation;
}
