/*
 * Parses a reply's "data" array into time setting entities, one per element. Each carries a
 * sequence id, employee number, setting type and remind time, all read as ints.
 */
package com.neusoft.schedule.network.response;

import com.neusoft.schedule.vo.TimeSetEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeGetResponse extends Response {
	private static final long serialVersionUID = 1L;
	ArrayList<TimeSetEntity> list;

	public ArrayList<TimeSetEntity> getList() {
		return list;
	}

	public void setList(ArrayList<TimeSetEntity> list) {
		this.list = list;
	}

	public void parseJson(JSONObject obj) {
		try {
			// The list is made new on every call. When an element lacks a key, parsing stops there
			// and the list keeps only the earlier elements.
			list = new ArrayList<TimeSetEntity>();
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));			
			JSONArray array1 = obj.getJSONArray("data");
			for (int i=0;i<array1.length();i++)
			{
				TimeSetEntity mDataEntity = new  TimeSetEntity ();
				JSONObject obj1 = array1.getJSONObject(i);
				mDataEntity.setSEQ_ID(obj1.getInt("seqId"));
				mDataEntity.setEmployee_no(obj1.getInt("employeeNo"));
				mDataEntity.setPer_setting_type(obj1.getInt("perSettingType"));
				mDataEntity.setRemind_time(obj1.getInt("remindTime"));
				list.add(mDataEntity);
			}
			setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
