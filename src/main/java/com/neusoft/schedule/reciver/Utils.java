/*
 * Wraps the app's default SharedPreferences and the manifest's application meta-data. The push
 * bind flag and ids, and whether the logged-in employee has been written to the local database,
 * are each kept under one fixed key. Setters write with commit(), so the value is on disk when
 * they return. Getters fall back to false or null when the key was never written.
 */
package com.neusoft.schedule.reciver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 推送绑定信息与AndroidManifest的meta-data读取
 */
public class Utils {

	/**
	 * Preference keys; changing one leaves values saved under the old key unread.
	 */
	private static final String BIND_FLAG = "bind_flag";
	private static final String APP_ID = "appid";
	private static final String USER_ID = "user_id";
	private static final String CHANNEL_ID = "channel_id";
	private static final String INSERT_LOGIN_VO = "insert_login_vo";

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 推送服务是否已绑定
	 */
	public static boolean hasBind(Context context) {
		return getPreferences(context).getBoolean(BIND_FLAG, false);
	}

	public static void setBind(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(BIND_FLAG, flag).commit();
	}

	/**
	 * 保存推送服务绑定返回的id
	 */
	public static void setBindIds(Context context, String appid, String userId, String channelId) {
		// The three ids go in one edit and are committed together; under SharedPreferences rules,
		// a null id removes that key rather than storing a value.
		getPreferences(context).edit().putString(APP_ID, appid).putString(USER_ID, userId)
				.putString(CHANNEL_ID, channelId).commit();
	}

	public static String getAppid(Context context) {
		return getPreferences(context).getString(APP_ID, null);
	}

	public static String getUserId(Context context) {
		return getPreferences(context).getString(USER_ID, null);
	}

	public static String getChannelId(Context context) {
		return getPreferences(context).getString(CHANNEL_ID, null);
	}

	/**
	 * 登录员工是否已存入本地数据库
	 */
	public static boolean isInsertLoginVo(Context context) {
		return getPreferences(context).getBoolean(INSERT_LOGIN_VO, false);
	}

	public static void setIsInsertLoginVo(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(INSERT_LOGIN_VO, flag).commit();
	}

	/**
	 * 读取AndroidManifest中application的meta-data
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Returns null when the application has no meta-data, when the key is absent, or when its
		// value is not a string. A NameNotFoundException for the app's own package also maps to
		// null.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
