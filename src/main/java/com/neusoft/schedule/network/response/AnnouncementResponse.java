/*
 * Turns a JSON reply into an error code, a message and a list of announcement entities, one per
 * element of its "data" array.
 */
package com.neusoft.schedule.network.response;

import com.neusoft.schedule.vo.AnnouncementEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementResponse extends Response{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<AnnouncementEntity> list;

	public ArrayList<AnnouncementEntity> getList() {
		return list;
	}

	public void setList(ArrayList<AnnouncementEntity> list) {
		this.list = list;
	}

	public void parseJson(JSONObject obj) {
		try {
			// The list is replaced before parsing, so a second call does not add to earlier
			// results. If a key is missing or has the wrong type, the JSONException is printed and
			// the list keeps only the entries read before the failure.
			list = new ArrayList<AnnouncementEntity>();
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));	
			JSONArray array1 = obj.getJSONArray("data");
			for (int i=0;i<array1.length();i++)
			{
				AnnouncementEntity mDataEntity = new  AnnouncementEntity ();
				JSONObject obj1 = array1.getJSONObject(i);
				mDataEntity.setAnnouncementNo(obj1.getInt("announcementNo"));
				mDataEntity.setAnnouncementTitle(obj1.getString("announcementTitle"));
				mDataEntity.setAnnouncementContent(obj1.getString("announcementContent"));				
				mDataEntity.setSendTime(obj1.getString("sendTime"));
				mDataEntity.setPublisher(obj1.getString("publisher"));
				list.add(mDataEntity);
			}
			setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
