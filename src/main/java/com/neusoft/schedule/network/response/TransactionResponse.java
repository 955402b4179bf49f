/*
 * Parses a reply listing completed items into DataEntity objects, one per element of the "data"
 * array, plus the error code and message. Each entity gets plan, visit, status and contact fields.
 * The result is read through getData.
 */
package com.neusoft.schedule.network.response;

import com.neusoft.schedule.vo.DataEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *已办事宜返回实体类
 */
public class TransactionResponse extends Response{
	
	private static final long serialVersionUID = 1L;

	private ArrayList<DataEntity> data;


	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
		try {
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));
			JSONArray mondayObj = obj.getJSONArray("data");
			// The list is created only after "data" is found. A reply without it leaves data as it
			// was, which is null on a first parse.
			data = new ArrayList<DataEntity>();
			for(int i = 0; i < mondayObj.length(); i++){
				DataEntity mDataEntity = new DataEntity();
				JSONObject mm = mondayObj.getJSONObject(i);
				mDataEntity.setTitle(mm.getString("planTitle"));
				mDataEntity.setContent(mm.getString("planContent"));
				mDataEntity.setAddress(mm.getString("customAddress"));
				mDataEntity.setJingdu(mm.getString("longitude"));
				mDataEntity.setWeidu(mm.getString("latitude"));
				mDataEntity.setEmpoyeeNo(mm.getString("employeeNo"));
				mDataEntity.setDate(mm.getString("planDate"));
				// startTime is a string turned into an Integer, so "1400" gives 1400. A
				// non-numeric value throws NumberFormatException, which gets past the
				// JSONException handler.
				mDataEntity.setTime(Integer.valueOf(mm.getString("startTime")));
				mDataEntity.setEndTime(mm.getString("endTime"));
				mDataEntity.setVisitCompany(mm.getString("visitCompany"));
				mDataEntity.setParticipants(mm.getString("visitPerson"));
				mDataEntity.setPlanNo(mm.getString("planNo"));
				mDataEntity.setChangeReason(mm.getString("changeReason"));
				mDataEntity.setPlanStatus(mm.getString("planStatus"));
				mDataEntity.setCreatTime(mm.getString("createTime"));
				mDataEntity.setContactNo(mm.getString("contactNo"));
				data.add(mDataEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<DataEntity> getData() {
		return data;
	}

	public void setData(ArrayList<DataEntity> data) {
		this.data = data;
	}


}
