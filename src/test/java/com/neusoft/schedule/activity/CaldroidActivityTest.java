/*
 * Exercises the month calendar screen against a test server. Tasks are seeded for today, for
 * another day of this month and for the first day of next month. The test then checks the month
 * title, the day cells' background colours and the one-row day list for today, for a tapped day
 * and for next month's page. It also checks a reload on resume and the sliding panel closing and
 * reopening. The static helpers task, day and DAY are reused by other tests to seed and look up
 * tasks.
 */
package com.neusoft.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.network.response.GetAllDataResponse;
import com.neusoft.schedule.views.BoursePanel;
import com.neusoft.schedule.vo.DataEntity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaldroidActivityTest {
	/**
	 * A shared SimpleDateFormat, used from the test thread only, both to format plan dates and to
	 * compare grid cells by day.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	/** Submits a plan of the seeded user, so a task, on that day from start (minutes) to end (HH:mm). */
	static void task(Calendar day, int start, String end, String title) throws Exception {
		// start is in minutes after midnight, so 570 is 09:30 and 0 is 00:00.
		TestSupport.addPlan(title, DAY.format(day.getTime()), start, end, "1");
	}

	/** The seeded user's task of that title, as the server lists it now. */
	static DataEntity task(String title) throws Exception {
		GetAllDataResponse response = new GetAllDataResponse();
		// The list is parsed with the app's own response class, so the DataEntity fields are those
		// the screens receive. Null is returned when no task has that title.
		response.parseJson(TestSupport.post("ServiceTaskList", "employeeId", "1001"));
		for (DataEntity task : response.getList()) {
			if (title.equals(task.getTitle())) {
				return task;
			}
		}
		return null;
	}

	static Calendar day(int days) {
		// Counts from the current moment, so day(-1) is yesterday and may lie in the previous
		// month.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	@Test
	public void monthShowsMarkedDaysAndListsADaysTasks() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		Calendar today = day(0);
		// other must stay in today's month. On the 1st, yesterday would fall in the previous
		// month, so tomorrow is used instead: on the 1st other is the 2nd, on the 15th it is the
		// 14th.
		Calendar other = day(today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
		// first becomes the 1st of next month by adding a month and then setting the day. On 31
		// January, adding a month clamps to the end of February, and setting the day gives 1
		// February.
		Calendar first = day(0);
		first.add(Calendar.MONTH, 1);
		first.set(Calendar.DAY_OF_MONTH, 1);
		task(today, 570, "23:00", "今日拜访");
		task(other, 0, "23:59", "另日拜访");
		task(first, 0, "23:59", "下月拜访");
		ActivityController<CaldroidActivity> controller = Robolectric.buildActivity(CaldroidActivity.class).setup();
		CaldroidActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// At first only today's task belongs on the day list, so a count of one means today's data
		// has loaded.
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		// let the reload timed 100 ms after the start come and go
		long end = System.currentTimeMillis() + 500;
		TestSupport.await(() -> System.currentTimeMillis() > end);
		// The looper is then advanced a virtual second, so a message posted with that delay is
		// delivered before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Today's task starts at 570 minutes, which prints as 09:30.
		assertEquals("09:30 今日拜访", row(list));
		TextView title = (TextView) activity.findViewById(R.id.calendar_month_year_textview);
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", title.getText().toString());

		// Cells are located by date, so the test does not depend on which weekday the month starts
		// on.
		GridView grid = page(activity, today);
		int p = position(grid, other);
		// Today is both selected and has a task, and shows 0xFF1E6EC8; other has a task only and
		// shows 0xFF9ED4F2.
		assertEquals(0xFF1E6EC8, color(grid, position(grid, today)));
		assertEquals(0xFF9ED4F2, color(grid, p));
		// The cell one week away in the same column has no task. That is p - 7, unless other sits
		// in the first row, in which case it is p + 7. Either way it avoids today, which sits next
		// to other, and next month's task.
		assertEquals(0xFFFFFFFF, color(grid, p >= 7 ? p - 7 : p + 7));
		// The click goes through the grid's item listener with the adapter's view for that cell,
		// as a tap would.
		grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
		assertEquals("00:00 另日拜访", row(list));
		// only the picked day shows as selected: today keeps its task mark alone
		assertEquals(0xFF1E6EC8, color(grid, p));
		assertEquals(0xFF9ED4F2, color(grid, position(grid, today)));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.months_infinite_pager);
		// One page forward shows next month; the title and the day list follow it and list the
		// 1st's task.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals(first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
		assertEquals("00:00 下月拜访", row(list));
		// a reload, as when the screen comes back, lists the shown month's day again
		task(first, 60, "23:59", "下月再访");
		// Pausing and resuming reloads the list. The new task on the same day makes two rows, so
		// row() is not used here, because it requires exactly one.
		controller.pause().resume();
		TestSupport.await(() -> list.getAdapter().getCount() == 2);

		BoursePanel panel = (BoursePanel) activity.findViewById(R.id.slidingCalender);
		// The panel starts open. Each tap on the header toggles it, and the looper runs a virtual
		// second so the slide finishes before the state is read.
		assertTrue(panel.isOpen());
		activity.findViewById(R.id.head_cal_relative).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(panel.isOpen());
		assertEquals(View.GONE, activity.findViewById(R.id.panelContent).getVisibility());
		activity.findViewById(R.id.head_cal_relative).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(panel.isOpen());
		controller.pause().stop().destroy();
	}

	/** The only row of the day's list as shown: start time and title. */
	private static String row(ListView list) {
		// Fails unless exactly one task is listed, so each call checks the count as well as the
		// text.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.time_txt)).getText() + " "
				+ ((TextView) row.findViewById(R.id.title_txt)).getText();
	}

	/** The pager's grid of that day's month. */
	private static GridView page(CaldroidActivity activity, Calendar day) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.months_infinite_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			// the 16th cell always lies in the grid's own month
			if (DAY.format(grid.getItemAtPosition(15)).startsWith(DAY.format(day.getTime()).substring(0, 8))) {
				return grid;
			}
		}
		throw new AssertionError("no page");
	}

	private static int position(GridView grid, Calendar day) {
		int p = 0;
		// Walks the cells from 0 until the formatted dates match, so the day must be on the grid.
		while (!DAY.format(grid.getItemAtPosition(p)).equals(DAY.format(day.getTime()))) {
			p++;
		}
		return p;
	}

	private static int color(GridView grid, int position) {
		// The cell's background must be a ColorDrawable, and its colour is the state asserted by
		// the test.
		return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor();
	}
}
