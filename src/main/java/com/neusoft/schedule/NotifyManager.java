/*
 * Shows and removes a single ongoing status-bar notification through static state. init must run
 * first, because notifyDefault, setNotification and cancel all read the stored Context and
 * NotificationManager. notifyDefault takes its title, text and ticker from string resources and
 * passes them to setNotification.
 */
package com.neusoft.schedule;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotifyManager {
	/**
	 * Posting and cancelling share this one id, so each new post replaces the previous
	 * notification.
	 */
	private static final int NOTIFY_ID = 0;
	private static Context mContext;
	private static NotificationManager mNotificationManager;

	public static void init(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void notifyDefault() {
		String strTitle = mContext.getString(R.string.app_name);
		String strContext = mContext.getString(R.string.location_service_run);
		String strTicker = strTitle;
		int iconID = R.drawable.ic_launcher;
		NotifyManager.setNotification(strTitle, strContext, strTicker, iconID);
	}

	private static void setNotification(String title, String contxtText,
			String tickerText, int iconID) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext);
		mBuilder.setContentTitle(title).setContentText(contxtText)
				.setTicker(tickerText).setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setOngoing(true) // 设置为一个正在进行的通知。他们通常是用来表示一个后台任务用户积极参与（如播放音乐）或以某种方式正在等待，因此占用设备
				.setSmallIcon(iconID);
		Notification notification = mBuilder.build();
		mNotificationManager.notify(NOTIFY_ID, notification);
	}

	public static void cancel() {
		mNotificationManager.cancel(NOTIFY_ID);
	}
}
