/*
 * Shows the last location fix, read from a static field of LocationManager, on an AMap map with a
 * titled marker and the address text. On confirm it returns that address and its coordinates to
 * the caller as the activity result. The map view must receive every lifecycle call (create,
 * resume, pause, destroy, save state), so those overrides only pass the calls on. With no fix yet
 * the map stays empty and the result carries no extras.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.service.LocationManager;

/**
 * 当前位置：在地图上显示定位服务最近的位置，确定时返回地址和经纬度
 */
public class GaoDeMapLocationActivity extends Activity implements View.OnClickListener {

	private MapView mMapView;
	private AMapLocation mLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaode_map);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.head_txt_title)).setText("当前位置");
		findViewById(R.id.head_btn_back).setOnClickListener(this);
		findViewById(R.id.head_btn_ok).setVisibility(View.VISIBLE);
		findViewById(R.id.head_btn_ok).setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.map);
		// The map view must get the saved state here before its map is used.
		mMapView.onCreate(savedInstanceState);
		// Read only once, so a fix that arrives later appears only when the screen is opened
		// again.
		mLocation = LocationManager.mAmapLocation;
		// 还没有定位结果时只显示空地图
		if (mLocation != null) {
			LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
			AMap map = mMapView.getMap();
			map.addMarker(new MarkerOptions().position(latLng).title(mLocation.getAddress())).showInfoWindow();
			// Centres the camera on the fix at zoom level 15.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
			((TextView) findViewById(R.id.address)).setText(mLocation.getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_btn_ok:// 确定：返回当前位置
			Intent data = new Intent();
			// Without a fix the result is still RESULT_OK, so callers must check whether the pos_
			// extras are present.
			if (mLocation != null) {
				data.putExtra("pos_address", mLocation.getAddress());
				data.putExtra("pos_latitude", mLocation.getLatitude());
				data.putExtra("pos_longitude", mLocation.getLongitude());
			}
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.head_btn_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
}
