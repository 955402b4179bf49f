/*
 * Drives the plan form through the plan list screen against a test server, logged in as employee
 * 1001 before each test. It checks that a new plan is stored with status 0 on save and 1 on
 * submit. It checks that a submitted plan's change path needs both an edit and a reason and ends
 * in status 2. It checks that a reopened draft keeps and re-saves its start time, and the order of
 * the form's validation. Fields are filled through the same dialogs and result screen a user goes
 * through, and plans are read back from ServiceGetWeekData.
 */
package com.neusoft.schedule.activity;

import static com.neusoft.schedule.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;
import com.neusoft.schedule.views.PullToRefreshExList.PullToRefreshExpandableListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	@Before
	public void logIn() throws Exception {
		TestSupport.startServer();
		Activity login = TestSupport.login();
		// Drains the activities the login started, so that later getNextStartedActivity calls in a
		// test return the screen that test opened.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// the screens the login opened
		}
	}

	@Test
	public void newPlanIsSavedWithStatus0AndSubmittedWithStatus1() throws Exception {
		// The index in this array equals the expected planStatus: save stores 0 and submit stores
		// 1.
		for (int button : new int[] { R.id.save, R.id.submit }) {
			DetailActivity form = newForm();
			assertEquals("", text(form, R.id.titleEdt));
			assertEquals("", text(form, R.id.locationEdt));
			fill(form, 10);
			form.findViewById(button).performClick();
			// A successful send finishes the form, so waiting on that means the server holds the
			// plan before the next round.
			TestSupport.await(form::isFinishing);
		}
		JSONArray plans = plans();
		// The loop below pairs index i with the i-th button, which relies on the server listing
		// plans in the order they were made.
		assertEquals(2, plans.length());
		for (int i = 0; i < 2; i++) {
			JSONObject plan = plans.getJSONObject(i);
			assertEquals(String.valueOf(i), plan.getString("planStatus"));
			assertEquals("沈阳市浑南区", plan.getString("customAddress"));
			assertEquals("123.4", plan.getString("longitude"));
			assertEquals("2099-01-05", plan.getString("planDate"));
			// The start time is stored in minutes after midnight, 9 × 60 + 30 = 570, while the end
			// time is kept as text.
			assertEquals("570", plan.getString("startTime"));
			assertEquals("10:30", plan.getString("endTime"));
		}
	}

	@Test
	public void changeNeedsAChangeAndAReason() throws Exception {
		// Status 1 seeds a submitted plan. Its row button reads 变更 and opens the form in change
		// mode, with no save button and with a reason field.
		TestSupport.addPlan("拜访", "2099-01-05", 540, "10:00", "1");
		TransactionActivity activity = Robolectric.setupActivity(TransactionActivity.class);
		TextView button = (TextView) planRow(activity).findViewById(R.id.submitButton);
		assertEquals("变更", button.getText().toString());
		button.performClick();
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		DetailActivity form = Robolectric.buildActivity(DetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, form.findViewById(R.id.save).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.changeReasonLayout).getVisibility());

		// Validation runs in this order: an unchanged form first, then a missing reason. Only with
		// both supplied does submit send the plan.
		form.findViewById(R.id.submit).performClick();
		assertEquals("请至少修改一项", toast());
		setText(form, R.id.titleEdt, "改期拜访");
		form.findViewById(R.id.submit).performClick();
		assertEquals("请输入变更原因", toast());
		setText(form, R.id.changeReasonEdt, "客户改期");
		form.findViewById(R.id.submit).performClick();
		TestSupport.await(form::isFinishing);
		JSONObject plan = plans().getJSONObject(0);
		// A change is stored with status 2, together with the new title and the reason.
		assertEquals("2", plan.getString("planStatus"));
		assertEquals("改期拜访", plan.getString("planTitle"));
		assertEquals("客户改期", plan.getString("changeReason"));
	}

	@Test
	public void reopenedPlanSavesTheStartTimeShown() throws Exception {
		// 900 minutes is 15:00, the start time the reopened form must show.
		TestSupport.addPlan("拜访", "2099-01-05", 900, "16:00", "0");
		TransactionActivity activity = Robolectric.setupActivity(TransactionActivity.class);
		planRow(activity).findViewById(R.id.record_item).performClick();
		DetailActivity form = Robolectric.buildActivity(DetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("15:00", text(form, R.id.startTimeTxt_detail));
		// a tap on the title leaves the form open
		View title = form.findViewById(R.id.titleTxt);
		// The title is hit with real touch events at its centre, in window coordinates, so the
		// touch goes through the window's dispatch rather than straight to a listener.
		int[] at = new int[2];
		title.getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			form.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
					at[0] + title.getWidth() / 2, at[1] + title.getHeight() / 2, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());

		// 13:30 is 13 × 60 + 30 = 810, the value the save must store in place of 900.
		pickTime(form, R.id.startTimeTxt_detail, 13);
		form.findViewById(R.id.save).performClick();
		TestSupport.await(form::isFinishing);
		assertEquals("810", plans().getJSONObject(0).getString("startTime"));
	}

	@Test
	public void titleIsCheckedFirstAndTheTimeOrderLast() throws Exception {
		DetailActivity form = newForm();
		// End hour 8 puts the end at 08:30, before the 09:30 start. Once title and visitor are
		// filled, the time order is the only error left, and each toast shows that the checks
		// before it passed.
		fill(form, 8);
		setText(form, R.id.titleEdt, "");
		form.findViewById(R.id.save).performClick();
		assertEquals("请输入计划标题", toast());
		setText(form, R.id.titleEdt, "拜访");
		setText(form, R.id.visitPersonEdt, "");
		form.findViewById(R.id.save).performClick();
		assertEquals("请输入拜访人", toast());
		setText(form, R.id.visitPersonEdt, "王五");
		form.findViewById(R.id.save).performClick();
		assertEquals("开始时间不能大于等于结束时间", toast());
	}

	/** The row of the one plan on the list, once it shows under its date. */
	private static View planRow(TransactionActivity activity) {
		ExpandableListView list = ((PullToRefreshExpandableListView) activity
				.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
		// Waits for two children, the date group row and the plan row under it, and returns the
		// plan row at index 1.
		TestSupport.await(() -> list.getChildCount() == 2);
		return list.getChildAt(1);
	}

	/** "add" on the plan list opens the form. */
	private static DetailActivity newForm() {
		TransactionActivity activity = Robolectric.setupActivity(TransactionActivity.class);
		activity.findViewById(R.id.add).performClick();
		return Robolectric.buildActivity(DetailActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
	}

	/** Fills the form as a user does, from 09:30 to endHour:30 on 2099-01-05. */
	private static void fill(DetailActivity form, int endHour) {
		setText(form, R.id.titleEdt, "拜访");
		setText(form, R.id.contentEdt, "洽谈");
		form.findViewById(R.id.locationEdt).performClick();
		// The location field opens the map screen for a result. It is answered with code 10, the
		// code that screen returns on confirm, plus an address and coordinates.
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(GaoDeMapDetailActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(form).receiveResult(pick.intent, 10, new Intent().putExtra("address", "沈阳市浑南区")
				.putExtra("latitude", 41.8).putExtra("longitude", 123.4));
		form.findViewById(R.id.dateTxt_detail).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2099, 0, 5);
		dialog.findViewById(R.id.dialog_ok).performClick();
		pickTime(form, R.id.startTimeTxt_detail, 9);
		pickTime(form, R.id.endTimeTxt_detail, endHour);
		setText(form, R.id.participantsEdt, "甲公司");
		setText(form, R.id.visitPersonEdt, "王五");
		// Runs the posted work so the form reflects every pick before the caller submits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickTime(DetailActivity form, int id, int hour) {
		form.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(30);
		dialog.findViewById(R.id.dialog_ok).performClick();
		// Minutes are always 30 and the hour is zero-padded, so hour 9 must show 09:30 and hour 13
		// must show 13:30.
		assertEquals((hour < 10 ? "0" : "") + hour + ":30", text(form, id));
	}

	private static JSONArray plans() throws Exception {
		// Page 1 of employee 1001's plans, read straight from the server.
		return TestSupport.post("ServiceGetWeekData", "employeeId", "1001", "pageno", "1").getJSONArray("data");
	}

	private static String text(DetailActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	private static void setText(DetailActivity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}
}
