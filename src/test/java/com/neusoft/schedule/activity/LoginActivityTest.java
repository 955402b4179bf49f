/*
 * Tests the login screen against a test server. A good login must bind, store one local employee
 * row with the push channel id, start the location service with an interval of 30 and keep no
 * password. A repeated login must update that row rather than add one. Bad input must be refused
 * in this order: an empty name, an empty password, a password the server rejects and a server that
 * cannot be reached.
 */
package com.neusoft.schedule.activity;

import static com.neusoft.schedule.TestSupport.await;
import static com.neusoft.schedule.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.reciver.Utils;
import com.neusoft.schedule.service.LocationService;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;
import com.neusoft.schedule.vo.LoginVo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// isLogin is static and outlives a test, so it is reset here so each test starts logged
		// out.
		TTApplication.isLogin = false;
	}

	@Test
	public void loginStoresTheEmployeeAndStartsTheLocationReport() {
		TestSupport.login(); // until the home menu opens
		assertTrue(Utils.hasBind(app));
		// Expects exactly one row, for employee 1001, carrying the same channel id the binding
		// reports.
		List<LoginVo> rows = TTApplication.sqLiteDatabase.query(LoginVo.class, true, "", "", "", "", "");
		assertEquals(1, rows.size());
		assertEquals("1001", rows.get(0).getEmployeeId());
		assertEquals(Utils.getChannelId(app), rows.get(0).getChannelId());
		// A one-element array lets the lambda hand the started intent out, because captured locals
		// must be effectively final.
		Intent[] service = new Intent[1];
		// The service is started asynchronously after login, so its intent is polled for.
		await(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(LocationService.class.getName(), service[0].getComponent().getClassName());
		assertEquals("30", service[0].getStringExtra("intervalTime"));
		// the password's hash, which the server takes as the credential, is not kept
		assertNull(TTSharePreferenceUtil.getStirngValue(app, "password"));

		// a later login finds the stored row and updates it instead of adding one
		TestSupport.login();
		assertEquals(1, TTApplication.sqLiteDatabase.query(LoginVo.class, true, "", "", "", "", "").size());
	}

	@Test
	public void refusesEmptyFieldsAWrongPasswordAndAnUnreachableServer() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.userNameEdt);
		EditText password = (EditText) login.findViewById(R.id.passwordEdt);
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名", toast());
		name.setText(TestSupport.USER);
		login.findViewById(R.id.login).performClick();
		assertEquals("请输密码", toast());
		password.setText("wrong");
		login.findViewById(R.id.login).performClick();
		// Waits for the server's reply to replace the empty-password toast.
		await(() -> !"请输密码".equals(toast()));
		// The expected text is the server's own rspMsg for another wrong password, so the screen
		// must show the server's message unchanged.
		assertEquals(TestSupport.post("ServiceLogin", "username", TestSupport.USER, "password", "x")
				.optString("rspMsg"), toast());
		// With the server stopped the request fails. That must give the fixed failure toast and
		// leave isLogin false.
		TestSupport.stopServer();
		login.findViewById(R.id.login).performClick();
		await(() -> "登录失败".equals(toast()));
		assertTrue(!TTApplication.isLogin);
	}
}
