/*
 * Serializable base type for parsed server replies. It holds the error code and message that the
 * subclasses fill in from their own JSON.
 */
package com.neusoft.schedule.network.response;

import java.io.Serializable;

import org.json.JSONObject;

abstract public class Response implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 应答返回码
	 */
	protected String errCode;
	/**
	 * 应答信息描述
	 */
	protected String rspMsg;
	
	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}


	/**
	 * 将JSONObject形式的json串解析为对应的属性
	 * 
	 * @param obj
	 */
	public void parseJson(JSONObject obj) {
	};

	/**
	 * Both parseJson overloads have empty bodies here, so a subclass that does not override them
	 * leaves the object unchanged.
	 */
	public void parseJson(JSONObject obj, String[] strs) {
	};
}
