/*
 * The logged-in employee's record: the same three push ids that Utils keeps in preferences, plus
 * the employee's name and id. LocationService takes the first stored LoginVo and sends its
 * employeeId with each location report, so that field must be filled before reporting starts.
 */
package com.neusoft.schedule.vo;

import com.neusoft.schedule.utils.NMafBaseEntity;

/**
 * 登录员工信息，保存在本地数据库
 */
public class LoginVo extends NMafBaseEntity {

	private static final long serialVersionUID = 1L;
	private String appid;
	private String userId;
	private String channelId;
	private String employeeName;
	private String employeeId;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
}
