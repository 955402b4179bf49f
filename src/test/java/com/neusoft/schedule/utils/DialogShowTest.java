/*
 * Opens the warning dialog from DialogShow and the time dialog from TimeDialog over a plain
 * Activity, and checks that each one closes from its button. Closing the warning is expected to
 * set TTApplication.noticeFlag.
 */
package com.neusoft.schedule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogShowTest {

	@Test
	public void warningAndTimeDialogsOpenAndClose() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DialogShow.showDialog(activity, "提示", "请打开网络");
		Dialog warn = ShadowDialog.getLatestDialog();
		assertEquals("请打开网络", ((TextView) warn.findViewById(R.id.dia_content)).getText().toString());
		// The flag is cleared first, so the assertion below can only pass if the cancel click sets
		// it.
		TTApplication.noticeFlag = false;
		warn.findViewById(R.id.dia_cancel).performClick();
		assertFalse(warn.isShowing());
		assertTrue(TTApplication.noticeFlag);

		TimeDialog.showTimeDialog(activity);
		// The latest dialog is now the time dialog, not the warning closed above.
		Dialog time = ShadowDialog.getLatestDialog();
		assertTrue(time.isShowing());
		time.findViewById(R.id.dialog_ok).performClick();
		assertFalse(time.isShowing());
	}
}
