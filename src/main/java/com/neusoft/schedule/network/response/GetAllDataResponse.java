/*
 * Converts each element of a reply's "data" array into a DataEntity, copying its plan, visit,
 * interview and task fields. The error code and message are read as well. The list is rebuilt on
 * every parse and read through getList.
 */
package com.neusoft.schedule.network.response;

import com.neusoft.schedule.vo.DataEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllDataResponse extends Response {
	private static final long serialVersionUID = 1L;
	ArrayList<DataEntity> list;

	public ArrayList<DataEntity> getList() {
		return list;
	}

	public void setList(ArrayList<DataEntity> list) {
		this.list = list;
	}

	public void parseJson(JSONObject obj) {
		try {
			// A new list on each call keeps repeated parses from mixing results. On a
			// JSONException the list holds only the elements parsed before the bad one.
			list = new ArrayList<DataEntity>();
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));			
			JSONArray array1 = obj.getJSONArray("data");
			for (int i=0;i<array1.length();i++)
			{
				DataEntity mDataEntity = new  DataEntity ();
				JSONObject obj1 = array1.getJSONObject(i);
				mDataEntity.setTaskNo(obj1.getString("taskNo"));
				mDataEntity.setTitle(obj1.getString("planTitle"));
				mDataEntity.setContent(obj1.getString("planContent"));
				mDataEntity.setAddress(obj1.getString("customAddress"));
				mDataEntity.setJingdu(obj1.getString("longitude"));
				mDataEntity.setWeidu(obj1.getString("latitude"));
				mDataEntity.setEmpoyeeNo(obj1.getString("employeeNo"));
				mDataEntity.setDate(obj1.getString("planDate"));
				// startTime arrives as a string and is converted to an Integer, so "930" becomes
				// 930. A non-numeric value raises NumberFormatException, which the JSONException
				// handler below does not catch.
				mDataEntity.setTime(Integer.valueOf(obj1.getString("startTime")));
				mDataEntity.setEndTime(obj1.getString("endTime"));
				mDataEntity.setVisitCompany(obj1.getString("visitCompany"));
				mDataEntity.setParticipants(obj1.getString("visitPerson"));
				mDataEntity.setContactNo(obj1.getString("contactNo"));
				mDataEntity.setChangeReason(obj1.getString("changeReason"));
				mDataEntity.setPlanStatus(obj1.getString("planStatus"));
				mDataEntity.setCreatTime(obj1.getString("createTime"));				
				mDataEntity.setTalkTime(obj1.getString("interviewTime"));
				mDataEntity.setTalkContent(obj1.getString("interviewContent"));
				mDataEntity.setTaskStatus(obj1.getString("taskStatus"));
				mDataEntity.setReason(obj1.getString("unfinishedReason"));
				list.add(mDataEntity);
			}
			setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
