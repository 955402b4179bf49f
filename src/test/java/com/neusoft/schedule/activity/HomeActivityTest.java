/*
 * Checks that the home grid holds six entries in a fixed order and that clicking each one starts
 * its screen. titles and screens are parallel arrays, so index i of one belongs to index i of the
 * other.
 */
package com.neusoft.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.schedule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void sixEntriesEachOpenTheirScreen() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		String[] titles = { "计划管理", "任务跟踪", "考勤管理", "公告管理", "任务分析", "系统设置" };
		Class<?>[] screens = { TransactionActivity.class, CaldroidActivity.class, AttendanceActivity.class,
				AnnouncementActivity.class, TaskAnalysisActivity.class, SystemSetActivity.class };
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], ((TextView) item.findViewById(R.id.ItemText)).getText().toString());
			// Each click is checked straight away, so getNextStartedActivity returns that click's
			// intent and a wrong launch fails at its own index.
			grid.performItemClick(item, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
