/*
 * Drives the clock-in screen through the location screen it launches, checking both what reaches
 * the test server and what the screen shows. A cancelled location result must send nothing. An
 * accepted one fills the morning time and place and disables the morning button. A second instance
 * of the screen must reload today's record from the server, and the night clock-out then fills its
 * own fields.
 */
package com.neusoft.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

	@Test
	public void clockInAndOutShowTodaysRecord() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		AttendanceActivity activity = Robolectric.setupActivity(AttendanceActivity.class);

		// 从定位页面返回而未取得位置：什么也不发送
		locate(activity, R.id.morningButton, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Zero records for employee 1001 proves that the cancelled result posted nothing.
		assertEquals(0, TestSupport.post("ServiceClockGet", "employeeId", "1001").getJSONArray("info").length());

		locate(activity, R.id.morningButton, "沈阳市浑南区");
		// The clock-in reaches the server asynchronously, so the time view stays empty until the
		// reply arrives.
		TestSupport.await(() -> !text(activity, R.id.morningTimeTextView).isEmpty());
		assertEquals("沈阳市浑南区", text(activity, R.id.morningPlaceTextView));
		assertFalse(activity.findViewById(R.id.morningButton).isClickable());

		// 重新打开：显示今天的记录，签到已锁定，未签退的字段保持原样
		JSONObject today = TestSupport.post("ServiceClockGet", "employeeId", "1001").getJSONArray("info").getJSONObject(0);
		// A fresh activity holds no state from the first one, so what it shows can only come from
		// the server's record.
		AttendanceActivity again = Robolectric.setupActivity(AttendanceActivity.class);
		TestSupport.await(() -> !text(again, R.id.morningTimeTextView).isEmpty());
		assertEquals(today.getString("morningTime"), text(again, R.id.morningTimeTextView));
		assertEquals("沈阳市浑南区", text(again, R.id.morningPlaceTextView));
		assertFalse(again.findViewById(R.id.morningButton).isClickable());
		assertEquals("", text(again, R.id.nightTimeTextView));

		locate(again, R.id.nightButton, "沈阳市和平区");
		TestSupport.await(() -> !text(again, R.id.nightTimeTextView).isEmpty());
		assertEquals("沈阳市和平区", text(again, R.id.nightPlaceTextView));
	}

	/** 按下按钮，定位页面带着地址返回（地址为 null 时不带结果返回） */
	private static void locate(Activity activity, int button, String address) {
		// The button must launch the location screen. Its answer is then injected directly:
		// RESULT_CANCELED with no data for a null address, or RESULT_OK with the pos_ extras that
		// screen returns.
		activity.findViewById(button).performClick();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(GaoDeMapLocationActivity.class.getName(), request.getComponent().getClassName());
		Intent data = address == null ? null : new Intent().putExtra("pos_address", address)
				.putExtra("pos_latitude", 41.8).putExtra("pos_longitude", 123.4);
		shadowOf(activity).receiveResult(request, address == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
	}

	private static String text(Activity activity, int id) {
		// Reads the shown text of a TextView on the activity by id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
