/*
 * Checks the settings screens under Robolectric: the settings list and where each row leads,
 * reminder times, password change, the about text, the log screen and logout. Tests that need the
 * network start the local server and log in first. tearDown stops the server and turns logging
 * back on, because LogUtil.OPEN_LOG is static and two tests change it.
 */
package com.neusoft.schedule.activity;

import static com.neusoft.schedule.TestSupport.await;
import static com.neusoft.schedule.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.schedule.NotifyManager;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.reciver.Utils;
import com.neusoft.schedule.service.LocationService;
import com.neusoft.schedule.utils.LogUtil;
import com.neusoft.schedule.utils.TTMD5;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void tearDown() {
		TestSupport.stopServer();
		// Left false, this static flag would drop the log row from the settings list in whichever
		// test runs next.
		LogUtil.OPEN_LOG = true;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void listShowsItsRowsAndEachOpensItsScreen() {
		// The log row is shown only while the flag is on, so it is set before the screen is built
		// rather than relying on its starting value.
		LogUtil.OPEN_LOG = true;
		ListView list = (ListView) open(SystemSetActivity.class).findViewById(R.id.systemSetListView);
		Class<?>[] screens = {TimeSetActivity.class, ChangePasswordActivity.class, AboutActivity.class,
				LogActivity.class};
		assertEquals(4, list.getCount());
		for (int i = 0; i < screens.length; i++) {
			// Each click starts one activity; getNextStartedActivity takes them off in order, so
			// each assertion reads the screen that this row's click just started.
			list.performItemClick(null, i, i);
			assertEquals(screens[i].getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
		// 不输出日志时没有日志一项
		LogUtil.OPEN_LOG = false;
		// A fresh screen built with the flag off has 3 rows instead of 4.
		assertEquals(3, ((ListView) open(SystemSetActivity.class).findViewById(R.id.systemSetListView)).getCount());
	}

	@Test
	public void reminderTimesLoadAndSave() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		// The server is given 12 and 34 before the screen opens, so seeing them on screen proves
		// the screen loaded them: remindTime is setting type 0 and contentTime is type 1.
		TestSupport.post("ServiceTimeRemindSet", "employeeId", "1001", "remindTime", "12", "contentTime", "34");
		TimeSetActivity screen = open(TimeSetActivity.class);
		// The values arrive asynchronously, so the test waits for the first one before reading the
		// second.
		await(() -> "12".equals(text(screen, R.id.remindTimeTextView)));
		assertEquals("34", text(screen, R.id.contentTimeTextView));

		type(screen, R.id.remindTimeTextView, "");
		type(screen, R.id.contentTimeTextView, "");
		screen.findViewById(R.id.submitButton).performClick();
		assertEquals("请至少输入一项时间", toast());

		// Only the reminder time is filled; the content field is still empty from above, and the
		// server skips empty values, so type 1 keeps 34.
		type(screen, R.id.remindTimeTextView, "20");
		screen.findViewById(R.id.submitButton).performClick();
		await(() -> "设置成功".equals(toast()));
		assertTrue(screen.isFinishing());
		JSONArray data = TestSupport.post("ServiceTimeRemindList", "employeeId", "1001").getJSONArray("data");
		assertEquals(2, data.length());
		for (int i = 0; i < data.length(); i++) {
			JSONObject setting = data.getJSONObject(i);
			// Type 0 must now hold the new 20, and type 1 the unchanged 34.
			assertEquals(setting.getInt("perSettingType") == 0 ? 20 : 34, setting.getInt("remindTime"));
		}
	}

	@Test
	public void passwordChecksThenChange() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		ChangePasswordActivity screen = open(ChangePasswordActivity.class);
		// Each row holds the old, new and confirm passwords and the toast expected for them, in
		// order: missing old password, new password under 6 characters, confirmation not matching.
		String[][] tries = {{"", "", "", "请输入原密码"}, {"123456", "12345", "12345", "新密码不能小于6位"},
				{"123456", "abcdef", "abcdeg", "新密码与确认密码不相同，请重新输入"}};
		for (String[] t : tries) {
			type(screen, R.id.oldPasswordTextView, t[0]);
			type(screen, R.id.newPasswordTextView, t[1]);
			type(screen, R.id.renewPasswordTextView, t[2]);
			screen.findViewById(R.id.submitButton).performClick();
			assertEquals(t[3], toast());
		}
		// 原密码错误时显示服务器的提示
		String refused = TestSupport.post("ServiceChangePassword", "employeeId", "1001",
				"password", TTMD5.getMD5str("000000"), "newpassword", TTMD5.getMD5str("abcdef")).getString("rspMsg");
		// The new-password field still holds "abcdef" from the last try; making the confirmation
		// match lets the local checks pass, so the wrong old password reaches the server.
		type(screen, R.id.oldPasswordTextView, "000000");
		type(screen, R.id.renewPasswordTextView, "abcdef");
		screen.findViewById(R.id.submitButton).performClick();
		await(() -> refused.equals(toast()));
		// A refusal from the server leaves the screen open.
		assertFalse(screen.isFinishing());

		// Only the old password changes; new and confirm are both still "abcdef".
		type(screen, R.id.oldPasswordTextView, TestSupport.PASSWORD);
		screen.findViewById(R.id.submitButton).performClick();
		await(() -> "修改成功".equals(toast()));
		assertTrue(screen.isFinishing());
		// Logging in with the new hash gives errCode "0", which shows the change was stored on the
		// server and not only accepted by the screen.
		assertEquals("0", TestSupport.post("ServiceLogin", "username", TestSupport.USER,
				"password", TTMD5.getMD5str("abcdef"), "source_type", "android").getString("errCode"));
	}

	@Test
	public void aboutShowsVersion() {
		assertEquals("V 1.0.2", text(open(AboutActivity.class), R.id.txt_version_name));
	}

	@Test
	public void logListsReportsAndClears() {
		// 定位服务上报时的记录，界面打开前也保留
		LogUtil.logSendMess(30, "沈阳", 123.4, 41.8, "gps");
		LogUtil.logReturnMessSucess();
		LogActivity screen = open(LogActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_mess);
		// The count is read from the list rather than fixed, so entries left by earlier calls do
		// not break the test; the last row is the success reply logged just above.
		int count = list.getCount();
		assertEquals(count + "条", text(screen, R.id.txt_count));
		TextView row = (TextView) list.getAdapter().getView(count - 1, null, list).findViewById(R.id.get_mess);
		assertEquals("[服务返回结果]=成功", row.getText().toString());

		LogUtil.logSendMess("report");
		// An entry logged while the screen is open updates the count label at once.
		assertEquals((count + 1) + "条", text(screen, R.id.txt_count));
		screen.findViewById(R.id.btn_clear_data).performClick();
		assertEquals(0, list.getCount());
		assertEquals("0条", text(screen, R.id.txt_count));
		screen.findViewById(R.id.btn_stop_log).performClick();
		assertFalse(LogUtil.OPEN_LOG);
		screen.findViewById(R.id.btn_start_log).performClick();
		assertTrue(LogUtil.OPEN_LOG);
	}

	@Test
	public void logoutAsksThenEndsEverything() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		Context app = RuntimeEnvironment.getApplication();
		// A notification is posted first so that the test can see logout remove it.
		NotifyManager.notifyDefault();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		SystemSetActivity settings = open(SystemSetActivity.class);
		// A second screen is opened so the test can check that logout finishes it as well as the
		// settings screen.
		TimeSetActivity times = open(TimeSetActivity.class);
		settings.findViewById(R.id.exitButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The click only shows the confirmation; nothing ends until its positive button is
		// pressed.
		assertFalse(settings.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> settings.isFinishing());
		assertTrue(times.isFinishing());
		assertEquals(LocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, shadowOf(notifications).size());
		assertFalse(Utils.hasBind(app));
		// 再次从桌面打开时显示登录页
		LoginActivity next = open(LoginActivity.class);
		// The login screen stays open and starts no other screen, which is how the test sees that
		// the login page is what shows.
		assertFalse(next.isFinishing());
		assertNull(shadowOf(next).getNextStartedActivity());
	}
}
