/*
 * Reads only the error code and message from a calendar detail reply. The super call runs
 * Response's empty parser and adds nothing.
 */
package com.neusoft.schedule.network.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取日程日历详情实体类
 */
public class CalendarDetailResponse extends Response{

	private static final long serialVersionUID = 1L;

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
