/*
 * Parses a reply that carries an error code, a message and a single time value, and wraps the time
 * in a new attendance entity.
 */
package com.neusoft.schedule.network.response;

import com.neusoft.schedule.vo.AttendanceEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceResponse extends Response{
	private static final long serialVersionUID = 1L;
	
	private AttendanceEntity attendanceEntity;
	
	public AttendanceEntity getAttendanceEntity() {
		return attendanceEntity;
	}

	public void setAttendanceEntity(AttendanceEntity attendanceEntity) {
		this.attendanceEntity = attendanceEntity;
	}

	public void parseJson(JSONObject obj) {
		try {
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
			// The entity is created only after both header fields are read. A missing errCode or
			// rspMsg therefore leaves the entity unchanged, which is null on a first parse.
			attendanceEntity=new AttendanceEntity();
			attendanceEntity.setTime(obj.getString("time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
