/*
 * Reads the reply that carries the location report interval, copying errCode, rspMsg and time from
 * the JSON in that order. A missing key stops the copy there and leaves the later fields unset
 * after the stack trace is printed.
 */
package com.neusoft.schedule.network.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取定位上报时间间隔实体类
 */
public class GetTimeResponse extends Response {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as the raw JSON string; any numeric conversion is left to the caller.
	 */
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public void parseJson(JSONObject obj) {
		try {
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
			setTime(obj.getString("time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
