/*
 * Checks the announcement screens against a test server. The list must show exactly the
 * announcements the server returns for unit 10, in the same order, and none of unit 20's. Tapping
 * a row must open a detail screen with that announcement's title, content and time. The expected
 * values are fetched from the server first and then compared with the text the views show.
 */
package com.neusoft.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

	@Test
	public void listShowsTheUnitsAnnouncementsAndATapShowsTheDetail() throws Exception {
		TestSupport.startServer();
		TestSupport.login();
		// Both queries run before the screen opens, so the expected titles are the server's own
		// data rather than values written into the test.
		JSONArray own = TestSupport.post("ServiceAnnouncement", "unitId", "10").getJSONArray("data");
		String other = TestSupport.post("ServiceAnnouncement", "unitId", "20").getJSONArray("data")
				.getJSONObject(0).getString("announcementTitle");
		AnnouncementActivity activity = Robolectric.setupActivity(AnnouncementActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.announcementListView);
		TestSupport.await(() -> list.getAdapter() != null);
		// Without this the ListView has no child views laid out, getChildCount returns 0 and the
		// loop collects nothing.
		shadowOf(list).populateItems();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			shown.add(text(list.getChildAt(i), R.id.titleTextView));
		}
		assertEquals(2, own.length());
		assertEquals(own.getJSONObject(0).getString("announcementTitle"), shown.get(0));
		assertEquals(own.getJSONObject(1).getString("announcementTitle"), shown.get(1));
		assertFalse(shown.contains(other));

		// Row 1 is the second announcement, so the detail screen must match own[1], not the first
		// row.
		list.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class, intent)
				.setup().get();
		JSONObject vo = own.getJSONObject(1);
		View screen = detail.getWindow().getDecorView();
		assertEquals(vo.getString("announcementTitle"), text(screen, R.id.detailTitleTextView));
		assertEquals(vo.getString("announcementContent"), text(screen, R.id.detailContentTextView));
		// The time view shows sendTime without its first ten characters.
		assertEquals(vo.getString("sendTime").substring(10), text(screen, R.id.detailTimeTextView));
	}

	/**
	 * Reads the current text of the view found by id under parent; that view must be a TextView or
	 * the cast throws.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
