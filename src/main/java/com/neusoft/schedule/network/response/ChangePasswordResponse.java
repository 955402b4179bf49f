/*
 * Reads the error code and response message of a password change reply. A missing key is printed,
 * and any field after it stays unset.
 */
package com.neusoft.schedule.network.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordResponse extends Response{

	private static final long serialVersionUID = 1L;
	
	public void parseJson(JSONObject obj) {
		try {
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
