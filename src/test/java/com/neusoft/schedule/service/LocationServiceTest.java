/*
 * Follows LocationService from the login that starts it to its destroy. While it runs it must show
 * its running notification and send a simulated GPS position, with an address, to the server. It
 * must also log that report. On destroy it must remove the notification and stop listening for
 * locations.
 */
package com.neusoft.schedule.service;

import static com.neusoft.schedule.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.activity.LogActivity;
import com.neusoft.schedule.adapters.LogAdapter;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	@Test
	public void reportsEachPositionWhileItRunsUnderItsNotification() throws Exception {
		final StubServer server = TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.login();
		final Intent[] start = new Intent[1];
		// The login starts the service asynchronously, so the test waits until Robolectric has
		// recorded the start intent and then builds the service from that same intent.
		await(() -> (start[0] = shadowOf(app).getNextStartedService()) != null);
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start[0])
				.create().startCommand(0, 1);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(app.getString(R.string.location_service_run),
				shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Location gps = new Location(android.location.LocationManager.GPS_PROVIDER);
		gps.setLatitude(38.9216);
		gps.setLongitude(121.6441);
		android.location.LocationManager manager = app.getSystemService(android.location.LocationManager.class);
		// simulateLocation hands the position to the listeners registered with the shadowed
		// LocationManager, which the service must have registered while starting.
		shadowOf(manager).simulateLocation(gps);
		// within the server's interval (30 s): await gives up after 10 s
		await(() -> server.getReports("1001").size() == 1);
		JSONObject report = server.getReports("1001").get(0);
		assertEquals("38.9216", report.getString("latitude"));
		assertEquals("121.6441", report.getString("longitude"));
		// The Location carries no address, so this text is supplied by the app for these
		// coordinates; the same value is kept in LocationManager.mAmapLocation.
		assertEquals("中山区人民路中山广场银行大楼", report.getString("location"));
		assertEquals("中山区人民路中山广场银行大楼", LocationManager.mAmapLocation.getAddress());

		LogAdapter log = LogActivity.getLogAdapter();
		// The server's reply is logged after the request, so the test waits until the newest log
		// entry has its received part.
		await(() -> log.getItem(log.getCount() - 1).mGetMess != null);
		LogAdapter.LogInfo entry = log.getItem(log.getCount() - 1);
		assertTrue(entry.mSendMess.contains("[发送当前位置]=中山区人民路中山广场银行大楼"));
		assertTrue(entry.mGetMess.startsWith("[rspMsg]="));

		service.destroy();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		// No listener is left once the service is destroyed, so no more positions would be
		// reported.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}
}
