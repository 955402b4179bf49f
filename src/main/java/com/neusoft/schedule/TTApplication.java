/*
 * Application subclass that, when the process starts, publishes itself and a local entity database
 * through static fields. It holds the login state shared by all screens in public static fields.
 * It also offers two connectivity checks that read the system connectivity service.
 */
package com.neusoft.schedule;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.schedule.db.NMafSQLiteDatabase;

/**
 * 应用程序入口，保存登录后各页面共用的状态
 */
public class TTApplication extends Application {

	private static TTApplication instance;

	public static boolean isLogin = false;
	public static String userName;
	public static String employeeNo;
	public static String employeeName;
	public static boolean noticeFlag = false;
	/**
	 * 本地数据库，保存登录的员工
	 */
	public static NMafSQLiteDatabase sqLiteDatabase;

	public static TTApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance returns this object to code that runs later. Before
		// onCreate it returns null.
		instance = this;
		sqLiteDatabase = new NMafSQLiteDatabase(this, "schedule.db");
		NotifyManager.init(this);
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network means there is no connection of any kind.
		return info != null && info.isConnected();
	}

	/**
	 * WIFI是否已连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
