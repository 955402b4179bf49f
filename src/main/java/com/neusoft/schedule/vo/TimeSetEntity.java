/*
 * Serializable record of a chosen reminder-time setting: a sequence id, employee number, setting
 * type and reminder time. All four are ints, each with a plain getter and setter.
 */
package com.neusoft.schedule.vo;

import java.io.Serializable;

/**
 * 
 * 保存选择的提醒时间页选择内容Entity
 * 
 *
 */
public class TimeSetEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 序号 */
	private int SEQ_ID;
	/** 员工号*/
	private int employee_no;
	/** 设置时间类型*/
	private int per_setting_type;
	/** 提醒时间*/
	private int remind_time;
	/**
	 * Int fields start at 0, so a zero read here cannot be told apart from a value that was never
	 * set.
	 */
	public int getSEQ_ID() {
		return SEQ_ID;
	}
	public void setSEQ_ID(int sEQ_ID) {
		SEQ_ID = sEQ_ID;
	}
	public int getEmployee_no() {
		return employee_no;
	}
	public void setEmployee_no(int employee_no) {
		this.employee_no = employee_no;
	}
	public int getPer_setting_type() {
		return per_setting_type;
	}
	public void setPer_setting_type(int per_setting_type) {
		this.per_setting_type = per_setting_type;
	}
	public int getRemind_time() {
		return remind_time;
	}
	public void setRemind_time(int remind_time) {
		this.remind_time = remind_time;
	}
}
