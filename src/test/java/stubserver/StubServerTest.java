package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server's rules that the jobs rest on. */
public class StubServerTest {
	private StubServer server;
	private int port;

	@Before
	public void start() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = StubServer.start(port);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void loginRefusesAWrongPasswordAndTakesTheChangedOne() throws Exception {
		assertEquals("1", login("654321").getString("errCode"));
		JSONObject ok = login("123456");
		assertEquals("0", ok.getString("errCode"));
		assertEquals("1001", ok.getString("employeeno"));
		assertEquals("10", ok.getString("unitId"));

		assertEquals("1", post("ServiceChangePassword", "employeeId", "1001", "password", md5("000000"),
				"newpassword", md5("abcdef")).getString("errCode"));
		assertEquals("0", post("ServiceChangePassword", "employeeId", "1001", "password", md5("123456"),
				"newpassword", md5("abcdef")).getString("errCode"));
		assertEquals("1", login("123456").getString("errCode"));
		assertEquals("0", login("abcdef").getString("errCode"));
	}

	@Test
	public void plansComeTenAPageInDateOrderAndByStatus() throws Exception {
		for (int day = 12; day >= 1; day--) {
			plan(String.format("2030-01-%02d", day), 540, "10:00", day % 3 == 0 ? "1" : "0");
		}
		JSONArray first = week("1", null);
		assertEquals(10, first.length());
		assertEquals("2030-01-01", first.getJSONObject(0).getString("planDate"));
		assertEquals("", first.getJSONObject(0).getString("changeReason"));
		JSONArray second = week("2", null);
		assertEquals(2, second.length());
		assertEquals("2030-01-12", second.getJSONObject(1).getString("planDate"));

		JSONArray submitted = week("1", "1");
		assertEquals(4, submitted.length());
		for (int i = 0; i < submitted.length(); i++) {
			assertEquals("1", submitted.getJSONObject(i).getString("planStatus"));
		}
		assertEquals(0, post("ServiceGetWeekData", "employeeId", "1002", "pageno", "1").getJSONArray("data").length());
	}

	@Test
	public void taskStatusFollowsTheClockAndTheInterview() throws Exception {
		LocalDate today = LocalDate.now();
		plan(today.minusDays(1).toString(), 0, "00:30", "1"); // 1: ended, no interview
		plan(today.toString(), 0, "24:00", "1"); // 2: runs all of today
		plan(today.plusDays(1).toString(), 0, "23:00", "1"); // 3: not begun
		plan(today.plusDays(1).toString(), 60, "23:00", "1"); // 4: interviewed
		assertEquals("0", post("ServiceVisitContent", "employeeId", "1001", "task_no", "4", "interview_time",
				"1小时0分钟", "interview_content", "已拜访").getString("errCode"));

		JSONArray tasks = post("ServiceTaskList", "employeeId", "1001").getJSONArray("data");
		String statuses = "";
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject task = tasks.getJSONObject(i);
			assertEquals(task.getString("planNo"), task.getString("taskNo"));
			statuses += task.getString("taskStatus");
		}
		assertEquals("4213", statuses);
		JSONObject counts = post("ServiceTaskAnalyse", "employeeId", "1001").getJSONObject("data");
		assertEquals("4 1 1 1 1", counts.getString("totalcount") + " " + counts.getString("finishcount") + " "
				+ counts.getString("nofinishcount") + " " + counts.getString("zxzcount") + " "
				+ counts.getString("dzxcount"));

		// only a task neither finished nor past may be changed
		assertEquals("1", post("ServicePlanChangeValid", "plan_no", "1").getString("errCode"));
		assertEquals("1", post("ServicePlanChangeValid", "plan_no", "4").getString("errCode"));
		assertEquals("0", post("ServicePlanChangeValid", "plan_no", "3").getString("errCode"));
	}

	@Test
	public void clockInIsTakenOnceADay() throws Exception {
		assertEquals(0, post("ServiceClockGet", "employeeId", "1001").getJSONArray("info").length());
		JSONObject in = clock("1");
		assertEquals("0", in.getString("errCode"));
		assertEquals("1", clock("1").getString("errCode"));

		JSONObject day = post("ServiceClockGet", "employeeId", "1001").getJSONArray("info").getJSONObject(0);
		assertEquals(in.getString("time"), day.getString("morningTime"));
		assertEquals("公司", day.getString("morningPlace"));
		assertTrue(day.isNull("nightTime"));
		assertEquals("0", clock("2").getString("errCode"));
	}

	private JSONObject clock(String type) throws Exception {
		return post("ServiceClockIn", "employeeId", "1001", "longitude", "121.5", "latitude", "31.2", "location",
				"公司", "type", type, "unitId", "10");
	}

	private JSONObject login(String password) throws Exception {
		return post("ServiceLogin", "username", "zhangsan", "password", md5(password), "source_type", "android");
	}

	private void plan(String date, int start, String end, String status) throws Exception {
		assertEquals("0", post("ServicePlanAdd", "employeeId", "1001", "plan_no", "", "plan_title", "拜访",
				"plan_date", date, "start_time", String.valueOf(start), "end_time", end, "plan_status", status)
				.getString("errCode"));
	}

	private JSONArray week(String page, String status) throws Exception {
		return status == null ? post("ServiceGetWeekData", "employeeId", "1001", "pageno", page).getJSONArray("data")
				: post("ServiceGetWeekData", "employeeId", "1001", "pageno", page, "planstatus", status)
						.getJSONArray("data");
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private JSONObject post(String service, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + service)
				.openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}
}
