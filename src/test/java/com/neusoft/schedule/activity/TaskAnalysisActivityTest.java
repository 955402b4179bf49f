/*
 * Opens TaskAnalysisActivity against the local server, first with no tasks and then with one task
 * in each status, and checks the four counts, the chart and the chart's labels. Tasks are made by
 * submitting all-day plans dated relative to now. One task is marked finished by posting interview
 * content for it straight to the server.
 */
package com.neusoft.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskAnalysisActivityTest {

	@Test
	public void countsAndPieOfTheTasks() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		TaskAnalysisActivity none = Robolectric.setupActivity(TaskAnalysisActivity.class);
		// With no tasks the total is "0" and the chart container stays hidden.
		TestSupport.await(() -> "0".equals(text(none, R.id.taskTotalTextView)));
		assertEquals(View.GONE, none.findViewById(R.id.linearlayout).getVisibility());

		// 每种状态一个任务：完成、未完成（昨天）、执行中（今天）、待执行（明天）
		long day = 24 * 3600 * 1000L;
		task("完成", 0);
		task("未完成", -day);
		task("执行中", 0);
		task("待执行", day);
		JSONArray tasks = TestSupport.post("ServiceTaskList", "employeeId", "1001").getJSONArray("data");
		for (int i = 0; i < tasks.length(); i++) {
			// The task number is assigned by the server, so the task is found by its title in the
			// task list.
			if ("完成".equals(tasks.getJSONObject(i).getString("planTitle"))) {
				TestSupport.post("ServiceVisitContent", "employeeId", "1001", "task_no",
						tasks.getJSONObject(i).getString("taskNo"), "interview_time", "1小时0分钟", "interview_content", "已拜访");
			}
		}
		// A second activity is built after the tasks exist, because the first one has already
		// loaded its zero counts.
		TaskAnalysisActivity activity = Robolectric.setupActivity(TaskAnalysisActivity.class);
		TestSupport.await(() -> "4".equals(text(activity, R.id.taskTotalTextView)));
		assertEquals("1", text(activity, R.id.taskFinishTextView));
		assertEquals("1", text(activity, R.id.taskUnFinishTextView));
		assertEquals("1", text(activity, R.id.taskZxzTextView));
		assertEquals("1", text(activity, R.id.taskDzxTextView));
		LinearLayout chart = (LinearLayout) activity.findViewById(R.id.linearlayout);
		assertEquals(View.VISIBLE, chart.getVisibility());
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
		// The array passed in is all zeros, yet the test expects 25.0% for each label: one task
		// out of four in every status.
		CategorySeries pie = activity.buildCategoryDataset("任务分析", new double[4]);
		assertEquals("完成25.0%", pie.getCategory(0));
		assertEquals("未完成25.0%", pie.getCategory(1));
		assertEquals("执行中25.0%", pie.getCategory(2));
		assertEquals("待执行25.0%", pie.getCategory(3));
	}

	/** 提交一个全天的计划，使其成为任务 */
	private static void task(String title, long offset) throws Exception {
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset));
		// Start 0 and end "24:00" cover the whole day, and status "1" submits the plan, so the
		// server gives it a task number at once.
		TestSupport.addPlan(title, date, 0, "24:00", "1");
	}

	private static String text(TaskAnalysisActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
