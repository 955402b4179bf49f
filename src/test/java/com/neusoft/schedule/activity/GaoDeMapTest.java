/*
 * Tests the two map screens using a fixed GPS position, set on the Android location manager and
 * picked up by an AMap location client. The place picker must keep its search to the located city
 * and return code 10 with the chosen place's name, address and coordinates. When its marker is
 * dragged, it must name the nearest place. The location screen must return the located address and
 * coordinates with RESULT_OK, or RESULT_CANCELED with no data.
 */
package com.neusoft.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.neusoft.schedule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GaoDeMapTest {

	/** A GPS position beside 人民广场书店 in 大连, kept as the location service keeps it. */
	@Before
	public void setUp() {
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(38.9140);
		gps.setLongitude(121.6130);
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		// The static location is cleared first, so a fix left by an earlier test cannot satisfy
		// this one. The client then stores its own fix there, with an interval of 30000.
		com.neusoft.schedule.service.LocationManager.mAmapLocation = null;
		new AMapLocationClient(RuntimeEnvironment.getApplication())
				.start(30000, l -> com.neusoft.schedule.service.LocationManager.mAmapLocation = l);
	}

	@Test
	public void searchSelectsTheFirstPlaceOfTheCityAndConfirmReturnsIt() {
		GaoDeMapDetailActivity map = Robolectric.buildActivity(GaoDeMapDetailActivity.class).setup().get();
		AutoCompleteTextView key = (AutoCompleteTextView) map.findViewById(R.id.searchkey);
		key.setText("广场");
		map.findViewById(R.id.btn_search).performClick();
		// Runs the search and tip callbacks posted to the main thread before anything is counted.
		shadowOf(Looper.getMainLooper()).idle();
		// tips and search keep to 大连, the located city (沈阳 has a 广场 too)
		assertEquals(3, key.getAdapter().getCount());
		// Confirming without picking a row returns the first result.
		map.findViewById(R.id.btn_ok).performClick();

		// 10 is the result code the plan form and the edit screen are answered with in their
		// tests.
		assertEquals(10, shadowOf(map).getResultCode());
		Intent data = shadowOf(map).getResultIntent();
		assertEquals("人民广场书店\n西岗区长江路", data.getStringExtra("address"));
		// The returned place lies 0.0005 north and 0.0005 east of the GPS fix, so these
		// coordinates come from the search result, not from the device position.
		assertEquals(38.9145, data.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(121.6135, data.getDoubleExtra("longitude", 0), 1e-9);
	}

	@Test
	public void draggingTheMarkerNamesTheNearestPlace() {
		GaoDeMapDetailActivity map = Robolectric.buildActivity(GaoDeMapDetailActivity.class).setup().get();
		View view = map.findViewById(R.id.bmapsView);
		// The marker starts at the view's centre, so the drag begins on it.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// from the current position (the view's centre) south-west, towards 星海湾
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The pointer moves 50 px left and 100 px down before it is lifted, so this is a drag, not
		// a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 50, y + 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - 50, y + 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.btn_ok).performClick();
		// Unlike a search pick, this result carries the address alone, with no name line.
		assertEquals("沙河口区中山路星海湾商务大厦", shadowOf(map).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void locationScreenReturnsTheCurrentPlaceOnOkAndNothingOnBack() {
		GaoDeMapLocationActivity screen = Robolectric.buildActivity(GaoDeMapLocationActivity.class).setup().get();
		// Here the shown address is district and street followed by the place name, all on one
		// line.
		assertEquals("西岗区长江路人民广场书店", ((TextView) screen.findViewById(R.id.address)).getText().toString());
		screen.findViewById(R.id.head_btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent data = shadowOf(screen).getResultIntent();
		assertEquals("西岗区长江路人民广场书店", data.getStringExtra("pos_address"));
		// These coordinates are the GPS fix itself, unlike the picker's result.
		assertEquals(38.9140, data.getDoubleExtra("pos_latitude", 0), 1e-9);
		assertEquals(121.6130, data.getDoubleExtra("pos_longitude", 0), 1e-9);

		// A new screen is needed because the first one has already set its result.
		screen = Robolectric.buildActivity(GaoDeMapLocationActivity.class).setup().get();
		screen.findViewById(R.id.head_btn_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertNull(shadowOf(screen).getResultIntent());
	}
}
