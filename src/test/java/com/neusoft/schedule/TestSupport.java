/*
 * Shared helpers for Robolectric tests. They keep a single static StubServer, which startServer
 * replaces and stopServer ends. They also send a direct HTTP post to that server, seed plans
 * through the post, wait while driving the looper, read the latest toast, and run a full sign-in
 * through LoginActivity. The server port and post URLs both come from the manifest's server_url
 * meta-data, so they agree. await must be used while an app request is in flight, since replies
 * arrive off the main thread and are handled only when its looper runs.
 */
package com.neusoft.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.schedule.activity.HomeActivity;
import com.neusoft.schedule.activity.LoginActivity;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.reciver.Utils;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the tests share: the stand-in server, waiting for replies, and a login. */
public final class TestSupport {
	/**
	 * The account login() types in; it must match one the StubServer accepts.
	 */
	public static final String USER = "zhangsan";
	public static final String PASSWORD = "123456";
	/**
	 * At most one server at a time; null when none is running.
	 */
	private static StubServer server;

	private TestSupport() {
	}

	/** (Re)starts the stand-in server, freshly seeded, on the port the manifest names. */
	public static StubServer startServer() throws Exception {
		// Stopping first frees the port before the new server binds it.
		stopServer();
		// TTSharePreferenceUtil keeps its editor in a static: point it at this test's application
		new TTSharePreferenceUtil(RuntimeEnvironment.getApplication());
		String url = Utils.getMetaValue(RuntimeEnvironment.getApplication(), "server_url");
		// The manifest URL must name an explicit port, since Uri.getPort gives -1 when it names
		// none.
		server = StubServer.start(Uri.parse(url).getPort());
		return server;
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Posts a request straight to the stand-in server, as the app would: keys and values in turn. */
	public static JSONObject post(String service, String... keyValues) throws Exception {
		RequestParams body = new RequestParams();
		// Arguments must come in key and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put(keyValues[i], keyValues[i + 1]);
		}
		String url = Utils.getMetaValue(RuntimeEnvironment.getApplication(), "server_url");
		// service is appended to server_url as is, so that URL must end where a service name can
		// follow.
		HttpURLConnection connection = (HttpURLConnection) new URL(url + service).openConnection();
		// Enabling output makes HttpURLConnection send the request as a POST.
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter makes the whole reply a single token; an empty reply throws
			// NoSuchElementException.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** Adds a plan of the seeded user on the server, as the plan form sends it; status "1" makes it a task. */
	public static void addPlan(String title, String date, int start, String end, String status) throws Exception {
		// The employee id and most form fields are fixed; only the title, date, start, end and
		// status vary.
		post("ServicePlanAdd", "employeeId", "1001", "employee_name", "张三", "plan_no", "",
				"plan_title", title, "plan_content", "洽谈", "custom_address", "沈阳", "longitude", "123.4",
				"latitude", "41.8", "plan_date", date, "start_time", String.valueOf(start), "end_time", end,
				"visit_company", "甲公司", "visit_person", "王五", "contact_no", "024", "plan_status", status,
				"unitId", "10");
	}

	/**
	 * Runs the main looper's tasks one at a time until the condition holds, while replies come in
	 * on other threads.
	 */
	public static void await(BooleanSupplier condition) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The ten-second limit is checked only while the looper is idle, so a steady stream of
		// tasks keeps the wait going.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (!looper.isIdle()) {
				// Runs one task at a time so the condition is checked again after each.
				looper.runOneTask();
			} else if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			} else {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** The text of the latest toast: LBSToast's own view or a plain one. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A custom toast view is read through its first child, which must be a TextView; otherwise
		// the shadow's recorded text is used.
		if (toast.getView() instanceof ViewGroup) {
			return ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the seeded user in through the login screen, as a user does, until it opens the home menu. */
	public static LoginActivity login() {
		// Cleared first so the wait below cannot be satisfied by an earlier login.
		TTApplication.isLogin = false;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userNameEdt)).setText(USER);
		((EditText) login.findViewById(R.id.passwordEdt)).setText(PASSWORD);
		login.findViewById(R.id.login).performClick();
		// Waits for both the flag and a started activity; neither one alone ends the wait.
		await(() -> TTApplication.isLogin && shadowOf(login).peekNextStartedActivity() != null);
		// the screen reuses its Intent to start the location service next: read it at once
		assertEquals(HomeActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		return login;
	}
}
