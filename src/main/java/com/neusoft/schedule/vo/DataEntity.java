/*
 * One plan or task as a flat set of fields, used for both. planNo and taskNo identify it,
 * planStatus and taskStatus hold numeric codes as strings, and the rest are form values.
 * Coordinates are longitude and latitude strings. The start time is an int while the end is an
 * HH:mm string, so the two need different handling. getServiceId and isSubmited derive the server
 * id and the submitted flag from these fields.
 */
package com.neusoft.schedule.vo;

import java.io.Serializable;

/**
 * 计划/任务Entity
 */
public class DataEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 任务编号 */
	private String taskNo;
	/** 计划编号 */
	private String planNo;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 客户地址 */
	private String address;
	/** 经度 */
	private String jingdu;
	/** 纬度 */
	private String weidu;
	/** 员工编号 */
	private String empoyeeNo;
	/** 日期 yyyy-MM-dd */
	private String date;
	/** 开始时间，当日零点起的分钟数 */
	private int time;
	/** 结束时间 HH:mm */
	private String endTime;
	/** 拜访企业 */
	private String visitCompany;
	/** 拜访人 */
	private String participants;
	/** 联系电话 */
	private String contactNo;
	/** 变更原因 */
	private String changeReason;
	/** 计划状态 0保存 1提交 2变更 */
	private String planStatus;
	/** 创建时间 */
	private String creatTime;
	/** 访谈时间 */
	private String talkTime;
	/** 访谈内容 */
	private String talkContent;
	/** 任务状态 1待执行 2执行中 3完成 4未完成 */
	private String taskStatus;
	/** 未完成原因 */
	private String reason;
	/** 是否已修改 */
	private boolean motified;

	public String getTaskNo() {
		return taskNo;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public String getPlanNo() {
		return planNo;
	}

	public void setPlanNo(String planNo) {
		this.planNo = planNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getJingdu() {
		return jingdu;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	/**
	 * Setter only: the employee number can be stored but is not read back through this class.
	 */
	public void setEmpoyeeNo(String empoyeeNo) {
		this.empoyeeNo = empoyeeNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * For example, 570 stands for 09:30.
	 */
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getVisitCompany() {
		return visitCompany;
	}

	public void setVisitCompany(String visitCompany) {
		this.visitCompany = visitCompany;
	}

	public String getParticipants() {
		return participants;
	}

	public void setParticipants(String participants) {
		this.participants = participants;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getChangeReason() {
		return changeReason;
	}

	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}

	public String getPlanStatus() {
		return planStatus;
	}

	public void setPlanStatus(String planStatus) {
		this.planStatus = planStatus;
	}

	/**
	 * Setter only, like the employee number.
	 */
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getTalkTime() {
		return talkTime;
	}

	public void setTalkTime(String talkTime) {
		this.talkTime = talkTime;
	}

	public String getTalkContent() {
		return talkContent;
	}

	public void setTalkContent(String talkContent) {
		this.talkContent = talkContent;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * A plain flag with no link to planStatus or taskStatus; callers set and clear it themselves.
	 */
	public boolean isMotified() {
		return motified;
	}

	public void setMotified(boolean motified) {
		this.motified = motified;
	}

	/**
	 * 已提交的计划(状态1)
	 */
	public boolean isSubmited() {
		// Compares with "1" first, so a null status gives false; "0" and "2" are not counted as
		// submitted.
		return "1".equals(planStatus);
	}

	/**
	 * 服务器上的编号：任务编号，没有时为计划编号
	 */
	public String getServiceId() {
		// A task number wins even when a plan number is set. For example, taskNo null and planNo
		// "P7" gives "P7"; both null gives null.
		return taskNo != null ? taskNo : planNo;
	}
}
