/*
 * Keeps one process-wide list of opened screens so that exit can finish all of them at once and
 * then mark the user as logged out.
 */
package com.neusoft.schedule;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存所有打开的页面，退出时一起关闭
 */
public class MyApplication {

	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有加入的页面，回到未登录状态
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Emptied after finishing so that a later exit does not call finish again on screens that
		// are already closed.
		activityList.clear();
		TTApplication.isLogin = false;
	}
}
