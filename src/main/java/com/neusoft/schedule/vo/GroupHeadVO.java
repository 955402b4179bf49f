/*
 * Groups the plans of one date. The list is created with the object and getData returns that same
 * list, so callers add plans to it directly and it is never null.
 */
package com.neusoft.schedule.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划列表的分组：一个日期及其计划
 */
public class GroupHeadVO {
	private String date;
	private List<DataEntity> data = new ArrayList<DataEntity>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<DataEntity> getData() {
		return data;
	}
}
