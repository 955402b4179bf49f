/*
 * Reads the error code and message of a reply about which days of a month have schedules, printing
 * any JSONException raised while reading them.
 */
package com.neusoft.schedule.network.response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取某月内，有哪些日期有日程安排实体类
 */
public class DateResponse extends Response{

	private static final long serialVersionUID = 1L;
	
	List<String> dateList;
	
	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
		try {
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
