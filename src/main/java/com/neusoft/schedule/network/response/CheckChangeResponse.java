/*
 * Reads the error code and message that tell whether the user has pending tasks. No other field of
 * the reply is kept.
 */
package com.neusoft.schedule.network.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *检测用户是否有待处理的任务实体类
 */
public class CheckChangeResponse extends Response{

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
