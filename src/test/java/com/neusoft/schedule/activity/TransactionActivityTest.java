/*
 * Exercises TransactionActivity's plan list against the local server. It covers plans grouped
 * under dates, a second page fetched by pulling up at the end of the list, and filtering by status
 * through the filter dialog. It also covers submitting a saved plan from its row, the reload on
 * resume and a filter with no matches. The pull is imitated with raw touch events. Rows are
 * checked both in the adapter (rows) and as drawn on screen (drawnUnderTheirDates).
 */
package com.neusoft.schedule.activity;

import static com.neusoft.schedule.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.views.PullToRefreshExList.PullToRefreshExpandableListView;
import com.neusoft.schedule.vo.DataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest {

	@Test
	public void listsByDatePagesOnPullUpFiltersAndSubmits() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		// 13 plans on nine days, more than a screen shows; plans 0, 3, 6, 9 and 12 are submitted
		for (int i = 0; i < 13; i++) {
			// Day = 1 + i*9/13 spreads the plans over days 01 to 09; for example i=4 gives 1+36/13
			// = 3, and i=12 gives 9. A start of 540+i minutes keeps plans on the same day in
			// order. Being dated 2099, none of them has passed.
			TestSupport.addPlan("计划" + i, "2099-01-0" + (1 + i * 9 / 13), 540 + i, "10:00", i % 3 == 0 ? "1" : "0");
		}
		ActivityController<TransactionActivity> controller = Robolectric.buildActivity(TransactionActivity.class).setup();
		TransactionActivity activity = controller.get();
		// The server returns 10 plans per page; plans 0 to 9 fall on days 1, 1, 2, 3, 3, 4, 5, 5,
		// 6 and 7, which makes 7 date groups.
		TestSupport.await(() -> rows(activity, null) == 10);
		assertEquals(7, activity.getExpandableListAdapter().getGroupCount());

		PullToRefreshExpandableListView ptr = (PullToRefreshExpandableListView) activity
				.findViewById(R.id.pull_refresh_expandable_list);
		View footer = ptr.findViewById(R.id.fl_inner);
		TextView label = (TextView) ptr.findViewById(R.id.pull_to_refresh_text);
		assertEquals(View.GONE, footer.getVisibility());
		// The pull-up only starts when the list is already at its last row, so the list is
		// scrolled there first.
		toEnd(ptr);
		// Down at y 300 and then up by 50 and 10 pixels shows the footer with the pull label;
		// going on to y 100 switches it to the release label, and lifting the finger starts the
		// load.
		touch(ptr, MotionEvent.ACTION_DOWN, 300);
		touch(ptr, MotionEvent.ACTION_MOVE, 250);
		touch(ptr, MotionEvent.ACTION_MOVE, 240);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("上拉加载更多", label.getText().toString());
		touch(ptr, MotionEvent.ACTION_MOVE, 100);
		assertEquals("松开加载更多", label.getText().toString());
		touch(ptr, MotionEvent.ACTION_UP, 100);
		assertEquals("正在加载…", label.getText().toString());
		// Page two holds the last 3 plans (10 + 3 = 13), which adds days 8 and 9, and the footer
		// hides once the load is done.
		TestSupport.await(() -> rows(activity, null) == 13 && footer.getVisibility() == View.GONE);
		assertEquals(9, activity.getExpandableListAdapter().getGroupCount());
		// Every group is expanded, so the list holds 9 date rows plus 13 plan rows.
		drawnUnderTheirDates(ptr.getRefreshableView(), 9 + 13);

		// the last page was short: a pull-up only ends the refresh
		toEnd(ptr);
		touch(ptr, MotionEvent.ACTION_DOWN, 300);
		touch(ptr, MotionEvent.ACTION_MOVE, 250);
		touch(ptr, MotionEvent.ACTION_MOVE, 100);
		touch(ptr, MotionEvent.ACTION_UP, 100);
		assertEquals(View.GONE, footer.getVisibility());

		activity.findViewById(R.id.filterTxt).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		// After filtering, every row must have status "0". That leaves the 8 plans not submitted
		// (13 minus 0, 3, 6, 9 and 12), on 8 different days, so 16 rows.
		filter.findViewById(R.id.radioButton1).performClick();
		filter.findViewById(R.id.ensure).performClick();
		assertFalse(filter.isShowing());
		TestSupport.await(() -> rows(activity, "0") == 8 && rows(activity, null) == 8);
		drawnUnderTheirDates(ptr.getRefreshableView(), 8 + 8);

		// a saved plan's "提交" asks, then the plan is submitted
		ExpandableListView list = ptr.getRefreshableView();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Child 0 is the first date's header, so child 1 is the first saved plan under it.
		TextView button = (TextView) list.getChildAt(1).findViewById(R.id.submitButton);
		assertEquals("提交", button.getText().toString());
		button.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定提交该计划?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The submit reply arrives asynchronously, so the test waits for any toast before reading
		// it.
		TestSupport.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("提交成功", toast());
		shadowOf(Looper.getMainLooper()).idle();
		button = (TextView) list.getChildAt(1).findViewById(R.id.submitButton);
		assertEquals("变更", button.getText().toString());
		// Six plans now have status "1": the five submitted at the start plus the one just
		// submitted, all within page one.
		assertEquals(6, TestSupport.post("ServiceGetWeekData", "employeeId", "1001", "pageno", "1",
				"planstatus", "1").getJSONArray("data").length());

		// back from another screen, page one is reloaded under the chosen filter
		TestSupport.addPlan("计划13", "2099-01-10", 600, "11:00", "0");
		controller.pause().resume();
		// The wait ends once the list changes or again holds 8 saved plans. The reload under
		// filter "0" drops the plan just submitted and gains 计划13, so both counts are 8. An
		// unfiltered page one would hold 10 rows.
		TestSupport.await(() -> rows(activity, null) != 8 || rows(activity, "0") == 8);
		assertEquals(8, rows(activity, null));
		assertEquals(8, rows(activity, "0"));

		// a filter that nothing matches empties the list
		activity.findViewById(R.id.filterTxt).performClick();
		// The same dialog object is clicked again; picking this status leaves no plan to show.
		filter.findViewById(R.id.radioButton3).performClick();
		filter.findViewById(R.id.ensure).performClick();
		TestSupport.await(() -> rows(activity, null) == 0);
	}

	/** Rows shown, counting only the given status unless it is null. */
	private static int rows(TransactionActivity activity, String status) {
		ExpandableListAdapter adapter = activity.getExpandableListAdapter();
		int n = 0;
		// The adapter is null until the first load, and that counts as 0 rows, so the awaits can
		// poll before any data has arrived.
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (status == null || status.equals(((DataEntity) adapter.getChild(g, c)).getPlanStatus())) {
					n++;
				}
			}
		}
		return n;
	}

	private static void toEnd(PullToRefreshExpandableListView ptr) {
		ExpandableListView list = ptr.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		// Idling the main looper lets the scroll and layout run before the touch events that
		// follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls through every row: each date is expanded, and each drawn row shows its own date or plan. */
	private static void drawnUnderTheirDates(ExpandableListView list, int count) {
		assertEquals(count, list.getCount());
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int p = 0; p < count; p++) {
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idle();
			// getChildAt counts only the rows on screen, so the flat position is turned into an
			// on-screen index by subtracting the first visible position.
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			long at = list.getExpandableListPosition(p);
			int group = ExpandableListView.getPackedPositionGroup(at);
			if (ExpandableListView.getPackedPositionType(at) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				String date = (String) adapter.getGroup(group);
				// Groups are yyyy-MM-dd dates and the header shows only the day, e.g. "2099-01-05"
				// gives "05".
				assertEquals(date.substring(8), ((TextView) row.findViewById(R.id.day)).getText().toString());
			} else {
				DataEntity plan = (DataEntity) adapter.getChild(group, ExpandableListView.getPackedPositionChild(at));
				assertEquals(adapter.getGroup(group), plan.getDate());
				assertEquals(plan.getTitle(), ((TextView) row.findViewById(R.id.child_text1)).getText().toString());
			}
		}
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x stays at 100 because only the vertical movement matters for the pull; the meta state
		// is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}
}
