package com.neusoft.schedule.calendar;

import android.view.View;

import java.util.Date;

/**
 * 日历事件回调
 */
public abstract class CaldroidListener {
	/** 点击某日 */
	public abstract void onSelectDate(Date date, View view);

	/** 长按某日 */
	public void onLongClickDate(Date date, View view) {
	}

	/** 切换到另一个月后调用，month为1-12 */
	public void onChangeMonth(int month, int year) {
	}

	/** 日历视图创建完成 */
	public void onCaldroidViewCreated() {
	}
}
