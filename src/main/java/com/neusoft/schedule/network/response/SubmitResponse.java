/*
 * Parses a submit reply into its error code and response message. The super call reaches
 * Response's empty parser and adds nothing.
 */
package com.neusoft.schedule.network.response;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResponse extends Response {
	private static final long serialVersionUID = 1L;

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
