/*
 * Stand-in for the company's server, which cannot be had here. It answers the app's "ServiceXxx"
 * requests (POST, form-encoded UTF-8) with JSON computed from state kept in memory, seeded from
 * stubs/server/seed.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	/** 计划/任务返回的键；一个计划提交后即为任务，taskNo 与 planNo 相同 */
	private static final String[] PLAN_KEYS = { "planNo", "planTitle", "planContent", "customAddress",
			"longitude", "latitude", "employeeNo", "planDate", "startTime", "endTime", "visitCompany",
			"visitPerson", "changeReason", "planStatus", "createTime", "contactNo", "taskNo", "interviewTime",
			"interviewContent", "unfinishedReason" };
	/** 请求参数名与计划键，成对 */
	private static final String[] PLAN_PARAMS = { "employeeId", "employeeNo", "plan_title", "planTitle",
			"plan_content", "planContent", "custom_address", "customAddress", "longitude", "longitude",
			"latitude", "latitude", "plan_date", "planDate", "start_time", "startTime", "end_time", "endTime",
			"visit_company", "visitCompany", "visit_person", "visitPerson", "contact_no", "contactNo" };
	private static final String[] DETAIL_PARAMS = { "title", "planTitle", "content", "planContent", "address",
			"customAddress", "longitude", "longitude", "latitude", "latitude", "date", "planDate", "time",
			"startTime", "client", "visitPerson", "isModified", "isModified" };

	private final HttpServer http;
	private final Map<String, JSONObject> employees = new LinkedHashMap<String, JSONObject>();
	private final JSONArray announcements;
	private final String interval;
	private final Map<String, JSONArray> reminds = new HashMap<String, JSONArray>();
	private final List<JSONObject> plans = new ArrayList<JSONObject>();
	private final Set<String> visited = new HashSet<String>();
	private final Map<String, JSONObject> clocks = new HashMap<String, JSONObject>();
	private final Map<String, List<JSONObject>> reports = new HashMap<String, List<JSONObject>>();
	private int lastNo;

	static {
		// 关闭 Nagle，否则每个回复都要等约 40ms 的延迟确认
		System.setProperty("sun.net.httpserver.nodelay", "true");
	}

	private StubServer(int port) throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
		JSONArray list = seed.getJSONArray("employees");
		JSONArray times = seed.getJSONArray("remindTimes");
		for (int i = 0; i < list.length(); i++) {
			JSONObject e = list.getJSONObject(i);
			String no = e.getString("employeeNo");
			employees.put(no, e);
			JSONArray settings = new JSONArray();
			for (int type = 0; type < 2; type++) {
				int n = Integer.parseInt(no);
				settings.put(new JSONObject().put("seqId", n * 10 + type).put("employeeNo", n)
						.put("perSettingType", type).put("remindTime", times.getInt(type)));
			}
			reminds.put(no, settings);
		}
		announcements = seed.getJSONArray("announcements");
		interval = seed.getString("interval");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
	}

	/** Starts a freshly seeded server on 127.0.0.1:port, serving on its own thread. */
	public static StubServer start(int port) throws IOException {
		StubServer server;
		try {
			server = new StubServer(port);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad seed: " + e, e);
		}
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The location reports stored for that employee, each as the request's parameters. */
	public synchronized List<JSONObject> getReports(String employeeId) {
		List<JSONObject> list = reports.get(employeeId);
		return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	public static void main(String[] args) throws Exception {
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
			Matcher m = Pattern.compile("\"server_url\"\\s+android:value=\"([^\"]+)\"").matcher(manifest);
			if (!m.find()) {
				throw new IllegalStateException("no server_url in the manifest");
			}
			port = new URL(m.group(1)).getPort();
		}
		start(port);
		System.out.println("StubServer listening on http://127.0.0.1:" + port + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			JSONObject answer = answer(exchange.getRequestURI().getPath().substring(1),
					params(exchange.getRequestBody()));
			reply = answer == null ? null : answer.toString();
		} catch (Exception e) {
			reply = "{\"errCode\":\"9\",\"rspMsg\":" + JSONObject.quote("请求有误：" + e) + "}";
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/** 按服务名作答；未知服务返回 null（404） */
	private synchronized JSONObject answer(String service, JSONObject p) throws Exception {
		String emp = p.optString("employeeId");
		JSONObject plan;
		switch (service) {
		case "ServiceLogin":
			for (JSONObject e : employees.values()) {
				if (e.getString("username").equals(p.optString("username"))
						&& e.getString("password").equals(p.optString("password"))) {
					return ok().put("employeeno", e.getString("employeeNo"))
							.put("employeename", e.getString("employeeName")).put("unitId", e.getString("unitId"));
				}
			}
			return fail("用户名或密码错误");
		case "ServiceLogout":
			return ok();
		case "ServiceChangePassword": {
			JSONObject e = employees.get(emp);
			if (e == null || !e.getString("password").equals(p.optString("password"))) {
				return fail("原密码错误");
			}
			e.put("password", p.optString("newpassword"));
			return ok();
		}
		case "ServiceGetIntervalTime":
			return ok().put("time", interval);
		case "ServiceAnnouncement": {
			JSONArray data = new JSONArray();
			for (int i = 0; i < announcements.length(); i++) {
				if (announcements.getJSONObject(i).getString("unitId").equals(p.optString("unitId"))) {
					data.put(announcements.getJSONObject(i));
				}
			}
			return ok().put("data", data);
		}
		case "ServiceTimeRemindList":
			return reminds.containsKey(emp) ? ok().put("data", reminds.get(emp)) : fail("员工不存在");
		case "ServiceTimeRemindSet": {
			if (!reminds.containsKey(emp)) {
				return fail("员工不存在");
			}
			String[] values = { p.optString("remindTime"), p.optString("contentTime") };
			for (int type = 0; type < 2; type++) {
				if (!values[type].isEmpty()) {
					reminds.get(emp).getJSONObject(type).put("remindTime", Integer.parseInt(values[type]));
				}
			}
			return ok();
		}
		case "ServicePlanAdd":
			if (p.optString("plan_no").isEmpty()) {
				plan = new JSONObject();
				for (String k : PLAN_KEYS) {
					plan.put(k, "");
				}
				plan.put("planNo", String.valueOf(++lastNo)).put("startTime", "0")
						.put("createTime", now("yyyy-MM-dd HH:mm:ss"));
				plans.add(plan);
			} else if ((plan = plan(p.optString("plan_no"))) == null) {
				return fail("计划不存在");
			}
			copy(p, plan, PLAN_PARAMS);
			plan.put("planStatus", p.optString("plan_status", "0"));
			if ("1".equals(plan.getString("planStatus"))) {
				plan.put("taskNo", plan.getString("planNo"));
			}
			return ok();
		case "ServiceGetWeekData": {
			String status = p.optString("planstatus");
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject each : sorted(emp, false)) {
				if (status.isEmpty() || status.equals(each.getString("planStatus"))) {
					mine.add(each);
				}
			}
			JSONArray data = new JSONArray();
			int from = (p.optInt("pageno", 1) - 1) * 10;
			for (int i = Math.max(from, 0); i < mine.size() && i < from + 10; i++) {
				data.put(new JSONObject(mine.get(i), PLAN_KEYS));
			}
			return ok().put("data", data);
		}
		case "ServicePlanChangeValid": {
			if ((plan = plan(p.optString("plan_no"))) == null) {
				return fail("计划不存在");
			}
			String status = "1".equals(plan.getString("planStatus")) ? taskStatus(plan) : "";
			return "1".equals(status) || "2".equals(status) ? ok() : fail("计划已完成或已过期，不能变更");
		}
		case "ServicePlanChange":
			if ((plan = plan(p.optString("plan_no"))) == null) {
				return fail("计划不存在");
			}
			copy(p, plan, PLAN_PARAMS);
			plan.put("planStatus", "2").put("changeReason", p.optString("change_reason"));
			return ok();
		case "ServiceTaskList": {
			JSONArray data = new JSONArray();
			for (JSONObject task : sorted(emp, true)) {
				data.put(new JSONObject(task, PLAN_KEYS).put("taskStatus", taskStatus(task)));
			}
			return ok().put("data", data);
		}
		case "ServiceTaskAnalyse": {
			int[] count = new int[5];
			List<JSONObject> tasks = sorted(emp, true);
			for (JSONObject task : tasks) {
				count[Integer.parseInt(taskStatus(task))]++;
			}
			return ok().put("data", new JSONObject().put("totalcount", tasks.size()).put("finishcount", count[3])
					.put("nofinishcount", count[4]).put("zxzcount", count[2]).put("dzxcount", count[1]));
		}
		case "ServiceVisitContent":
			if ((plan = task(p.optString("task_no"))) == null) {
				return fail("任务不存在");
			}
			plan.put("interviewTime", p.optString("interview_time"))
					.put("interviewContent", p.optString("interview_content"));
			visited.add(plan.getString("taskNo"));
			return ok();
		case "ServiceModifyNoFinish":
			if ((plan = task(p.optString("task_no", p.optString("id")))) == null) {
				return fail("任务不存在");
			}
			copy(p, plan, new String[] { "unfinished_reason", "unfinishedReason" });
			return ok();
		case "ServiceModifyStatus":
		case "ServiceSendDetailData":
			if ((plan = plan(p.optString("id"))) == null) {
				return fail("任务不存在");
			}
			copy(p, plan, DETAIL_PARAMS);
			return ok();
		case "ServiceClockIn": {
			String key = emp + " " + now("yyyy-MM-dd");
			JSONObject day = clocks.get(key);
			if (day == null) {
				day = new JSONObject().put("morningTime", JSONObject.NULL).put("morningPlace", JSONObject.NULL)
						.put("nightTime", JSONObject.NULL).put("nightPlace", JSONObject.NULL);
			}
			boolean in = "1".equals(p.optString("type"));
			if (in && !JSONObject.NULL.equals(day.get("morningTime"))) {
				return fail("今天已签到，不能重复签到");
			}
			String time = now("HH:mm:ss");
			day.put(in ? "morningTime" : "nightTime", time).put(in ? "morningPlace" : "nightPlace",
					p.optString("location"));
			clocks.put(key, day);
			return ok().put("time", time);
		}
		case "ServiceClockGet": {
			JSONObject day = clocks.get(emp + " " + now("yyyy-MM-dd"));
			return ok().put("info", day == null ? new JSONArray() : new JSONArray().put(day));
		}
		case "ServiceLocationReport":
			if (!reports.containsKey(emp)) {
				reports.put(emp, new ArrayList<JSONObject>());
			}
			reports.get(emp).add(p);
			return ok();
		default:
			return null;
		}
	}

	/** 任务状态：1 待执行，2 执行中，3 已完成（已填访谈），4 未完成（结束时间已过） */
	private String taskStatus(JSONObject task) throws Exception {
		if (visited.contains(task.getString("taskNo"))) {
			return "3";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int minutes = task.optInt("startTime");
		Date start = format.parse(task.getString("planDate") + " " + minutes / 60 + ":" + minutes % 60);
		String end = task.getString("endTime");
		Date endDate = end.isEmpty() ? start : format.parse(task.getString("planDate") + " " + end);
		Date now = new Date();
		return now.before(start) ? "1" : now.after(endDate) ? "4" : "2";
	}

	/** 该员工的计划（或只取任务），按日期、开始时间排序 */
	private List<JSONObject> sorted(String employeeNo, boolean tasksOnly) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject plan : plans) {
			if (plan.getString("employeeNo").equals(employeeNo) && !(tasksOnly && plan.getString("taskNo").isEmpty())) {
				list.add(plan);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = a.optString("planDate").compareTo(b.optString("planDate"));
				return c != 0 ? c : a.optInt("startTime") - b.optInt("startTime");
			}
		});
		return list;
	}

	private JSONObject plan(String no) throws Exception {
		for (JSONObject plan : plans) {
			if (plan.getString("planNo").equals(no)) {
				return plan;
			}
		}
		return null;
	}

	private JSONObject task(String no) throws Exception {
		JSONObject plan = plan(no);
		return plan == null || plan.getString("taskNo").isEmpty() ? null : plan;
	}

	/** 把请求中给出的参数（成对：参数名、键）写入对象，未给出的保持原值 */
	private static void copy(JSONObject p, JSONObject target, String[] pairs) throws Exception {
		for (int i = 0; i < pairs.length; i += 2) {
			if (p.has(pairs[i])) {
				target.put(pairs[i + 1], p.getString(pairs[i]));
			}
		}
	}

	private static JSONObject params(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		JSONObject p = new JSONObject();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static JSONObject reply(String errCode, String rspMsg) throws Exception {
		return new JSONObject().put("errCode", errCode).put("rspMsg", rspMsg);
	}

	private static JSONObject ok() throws Exception {
		return reply("0", "成功");
	}

	private static JSONObject fail(String rspMsg) throws Exception {
		return reply("1", rspMsg);
	}
}
