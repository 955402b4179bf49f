/*
 * Parses an attendance reply into an error code, a message and a list of entities. Each entity
 * holds the morning and night times and places read from the optional "info" array.
 */
package com.neusoft.schedule.network.response;

import com.neusoft.schedule.vo.AttendanceGetEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceGetResponse extends Response{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<AttendanceGetEntity> list;

	public ArrayList<AttendanceGetEntity> getList() {
		return list;
	}

	public void setList(ArrayList<AttendanceGetEntity> list) {
		this.list = list;
	}

	public void parseJson(JSONObject obj) {
		try {
			list = new ArrayList<AttendanceGetEntity>();
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
			JSONArray array1 = null;
			// Any failure to read "info", whether it is absent or not an array, is swallowed here.
			// The list then stays empty rather than null, and the error code and message already
			// read are kept.
			try {
				array1 = obj.getJSONArray("info");
			} catch (Exception e) {
				// "info" may be absent; leave the list empty
			}
			if (array1!=null) {
				for (int i=0;i<array1.length();i++)
				{
					AttendanceGetEntity mDataEntity = new  AttendanceGetEntity ();
					JSONObject obj1 = array1.getJSONObject(i);

					mDataEntity.setMorningTime(obj1.getString("morningTime"));
					mDataEntity.setMorningPlace(obj1.getString("morningPlace"));
					mDataEntity.setNightTime(obj1.getString("nightTime"));
					mDataEntity.setNightPlace(obj1.getString("nightPlace"));
					list.add(mDataEntity);
				}
				setList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
