/*
 * Carries the time string of one clock-in result, Serializable with a fixed version id.
 */
package com.neusoft.schedule.vo;

import java.io.Serializable;

/**
 * 打卡结果Entity
 */
public class AttendanceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 打卡时间 */
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
