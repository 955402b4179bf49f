/*
 * Parses a login reply into the error code, message, employee number, employee name and unit id.
 */
package com.neusoft.schedule.network.response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends Response {

	private static final long serialVersionUID = 1L;
	private String employeename;
	protected String employeeno;
	private String unitId;

	public String getEmployeename() {
		return employeename;
	}

	public void setEmployeename(String employeename) {
		this.employeename = employeename;
	}

	public String getEmployeeno() {
		return employeeno;
	}

	public void setEmployeeno(String employeeno) {
		this.employeeno = employeeno;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
		// Fields are read in order. If "employeeno" is missing, the code and message are set, but
		// the name and unit id keep their previous values, which are null on a new object.
		try {
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
			setEmployeeno(obj.getString("employeeno"));
			setEmployeename(obj.getString("employeename"));
			setUnitId(obj.getString("unitId"));			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
