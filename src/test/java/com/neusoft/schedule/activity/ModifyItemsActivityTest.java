/*
 * Drives ModifyItemsActivity under Robolectric against the local server. Each test creates a task
 * with CaldroidActivityTest's helpers, opens it with the extras a list row passes, fills the form
 * and clicks save. It then reads the task back from the server to see what was stored. The first
 * test covers a task whose time has begun, where the screen asks for interview time and content.
 * The second covers a task whose time is over, where it asks for a reason it was not finished.
 */
package com.neusoft.schedule.activity;

import static com.neusoft.schedule.activity.CaldroidActivityTest.day;
import static com.neusoft.schedule.activity.CaldroidActivityTest.task;
import static com.neusoft.schedule.TestSupport.toast;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.vo.DataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModifyItemsActivityTest {

	@Test
	public void interviewFinishesATaskInProgress() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		// The task starts at minute 0 and ends at 24:00, so whatever moment of that day the test
		// runs falls inside it, and the form for a running task is the one shown.
		task(day(0), 0, "24:00", "拜访");
		ModifyItemsActivity activity = open(task("拜访"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.talkLayout2).getVisibility());
		// Client and visit person are not passed here; the expected values come from what the task
		// helper stores.
		assertEquals("甲公司", ((TextView) activity.findViewById(R.id.clientEdt2)).getText().toString());
		assertEquals("王五", ((TextView) activity.findViewById(R.id.visitPersonEdt2)).getText().toString());
		setText(activity, R.id.talkTimeHour2, "1");
		setText(activity, R.id.talkTimeMin2, "30");
		activity.findViewById(R.id.save).performClick();
		// Time is filled but content is empty, so the save must be refused with this toast before
		// anything is sent.
		assertEquals("请输入访谈内容", toast());
		setText(activity, R.id.talkContent2, "已签约");
		activity.findViewById(R.id.save).performClick();
		// The save only goes out once this confirmation is accepted; without the click the
		// activity never finishes and the await gives up.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.await(activity::isFinishing);
		DataEntity task = task("拜访");
		// Status "3" means the server has recorded an interview for the task; hour 1 and minute 30
		// come back joined as "1小时30分钟".
		assertEquals("3", task.getTaskStatus());
		assertEquals("1小时30分钟", task.getTalkTime());
		assertEquals("已签约", task.getTalkContent());
	}

	@Test
	public void unfinishedTaskTakesItsReason() throws Exception {
		TestSupport.startServer();
		// Dated the day before and ending at 23:59, its end has already passed, so the screen
		// shows the unfinished-reason field instead of the interview form.
		task(day(-1), 0, "23:59", "过期");
		ModifyItemsActivity activity = open(task("过期"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.reasonLyout2).getVisibility());
		activity.findViewById(R.id.save).performClick();
		// An empty reason is refused locally with this toast, and the activity stays open.
		assertEquals("请填入未完成原因", toast());
		setText(activity, R.id.reasonTxt2, "客户不在");
		activity.findViewById(R.id.save).performClick();
		TestSupport.await(activity::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals("客户不在", task("过期").getReason());
	}

	/** Opens the task as a row of the calendar's list does. */
	private static ModifyItemsActivity open(DataEntity task) {
		Intent intent = new Intent().putExtra("vo", task).putExtra("type", "1");
		return Robolectric.buildActivity(ModifyItemsActivity.class, intent).setup().get();
	}

	private static void setText(ModifyItemsActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
