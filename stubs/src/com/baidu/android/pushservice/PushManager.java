/*
 * Stand-in for Baidu's push SDK, which cannot be had here. It only binds and unbinds this device:
 * startWork binds at once with ids made from the api key and the device, and reports the bind to
 * the app's push receiver (the receiver the manifest registers for ACTION_BIND, called in turn);
 * stopWork unbinds and reports that too. As on a device, the bind is kept across starts of the app
 * (in the stand-in's own preferences). No message is ever pushed.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

public class PushManager {

	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
	public static final String EXTRA_BIND = "bind";
	public static final String EXTRA_APP_ID = "appid";
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHANNEL_ID = "channelId";

	/**
	 * loginType is ignored here, while Baidu's SDK reads it to tell whether apiKey is an API key
	 * or an access token.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		String device = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (device == null) {
			device = context.getPackageName();
		}
		binds(context).edit().putBoolean("bound", true).commit();
		Intent intent = new Intent(ACTION_BIND).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_BIND, true);
		intent.putExtra(EXTRA_APP_ID, Integer.toHexString(String.valueOf(apiKey).hashCode()));
		intent.putExtra(EXTRA_USER_ID, Integer.toHexString((apiKey + device).hashCode()));
		intent.putExtra(EXTRA_CHANNEL_ID, Long.toString(Math.abs((long) device.hashCode())));
		report(context, intent);
	}

	/**
	 * This does nothing here, while in Baidu's push SDK it turns on location-based push.
	 */
	public static void enableLbs(Context context) {
	}

	public static boolean isConnected(Context context) {
		return binds(context).getBoolean("bound", false);
	}

	public static void stopWork(Context context) {
		binds(context).edit().putBoolean("bound", false).commit();
		Intent intent = new Intent(ACTION_BIND).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_BIND, false);
		report(context, intent);
	}

	private static SharedPreferences binds(Context context) {
		return context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
	}

	private static void report(Context context, Intent intent) {
		for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			try {
				((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance())
						.onReceive(context, intent);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
