/*
 * Tests the task edit screen on tasks seeded for yesterday and tomorrow, read back from the server
 * through CaldroidActivityTest's helpers. A past task must open in the read-only layout and a
 * future one in the editable layout. Saving requires a title, and a save after picking a place
 * must store that address and its coordinates on the server. When the server is gone, the failure
 * toast must appear and the progress overlay must be hidden again.
 */
package com.neusoft.schedule.activity;

import static com.neusoft.schedule.activity.CaldroidActivityTest.day;
import static com.neusoft.schedule.activity.CaldroidActivityTest.task;
import static com.neusoft.schedule.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.vo.DataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyActivityTest {

	@Test
	public void pastEntryIsReadOnlyAndSaveResendsAnEntryWithThePickedPlace() throws Exception {
		TestSupport.startServer();
		// 600 minutes is 10:00, so each task runs from 10:00 to 11:00.
		task(day(-1), 600, "11:00", "昨日拜访");
		task(day(1), 600, "11:00", "明日拜访");
		// The two tasks differ only in their day, so the day alone decides between modify2 and
		// modify1.
		ModifyActivity past = open(task("昨日拜访"));
		assertEquals(View.GONE, past.findViewById(R.id.modify1).getVisibility());
		assertEquals(View.VISIBLE, past.findViewById(R.id.modify2).getVisibility());

		ModifyActivity activity = open(task("明日拜访"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.modify1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.modify2).getVisibility());
		EditText title = (EditText) activity.findViewById(R.id.titleEdt2);
		title.setText("");
		activity.findViewById(R.id.save).performClick();
		assertEquals("请输入标题", toast());
		title.setText("改期拜访");
		activity.findViewById(R.id.locationEdt2).performClick();
		// The map screen is answered with code 10 and a place. jingdu must then hold the longitude
		// and weidu the latitude.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 10, new Intent()
				.putExtra("address", "沈阳市浑南区").putExtra("longitude", 123.45).putExtra("latitude", 41.75));
		activity.findViewById(R.id.save).performClick();
		TestSupport.await(() -> "保存成功".equals(toast()));
		// The task is looked up by its new title, which proves the title change was saved as well.
		DataEntity saved = task("改期拜访");
		assertEquals("沈阳市浑南区", saved.getAddress());
		assertEquals("123.45", saved.getJingdu());
		assertEquals("41.75", saved.getWeidu());

		// a status change that fails takes the progress overlay away
		TestSupport.stopServer();
		activity.findViewById(R.id.save).performClick();
		TestSupport.await(() -> "提交失败".equals(toast()));
		assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
	}

	private static ModifyActivity open(DataEntity entry) {
		// The screen reads its entry from the vo extra, so it is built directly with that intent
		// rather than opened through another screen.
		return Robolectric.buildActivity(ModifyActivity.class, new Intent().putExtra("vo", entry)).setup().get();
	}
}
