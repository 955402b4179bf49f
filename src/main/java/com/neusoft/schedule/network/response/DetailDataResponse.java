/*
 * Turns the JSON reply to a plan or schedule submission into this response by copying its errCode
 * and rspMsg strings. A missing key throws JSONException, which is printed; any field set before
 * that key keeps its value.
 */
package com.neusoft.schedule.network.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *计划、日程提交返回实体类
 */
public class DetailDataResponse extends Response{
	
	private static final long serialVersionUID = 1L;

	@Override
	public void parseJson(JSONObject obj) {
		// The base parseJson is empty; errCode and rspMsg are read only here.
		super.parseJson(obj);
		try {
			// errCode is read before rspMsg, so a reply lacking rspMsg still leaves errCode set.
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
