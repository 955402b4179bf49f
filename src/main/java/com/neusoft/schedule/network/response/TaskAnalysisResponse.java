/*
 * Parses task statistics from the "data" object of a reply into one entity, plus the error code
 * and message. The entity holds the total, finished and unfinished counts and two more counts, all
 * as strings.
 */
package com.neusoft.schedule.network.response;

import com.neusoft.schedule.vo.TaskAnalysisEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAnalysisResponse extends Response{
	private static final long serialVersionUID = 1L;
	
	private TaskAnalysisEntity taskAnalysisEntity;

	public TaskAnalysisEntity getTaskAnalysisEntity() {
		return taskAnalysisEntity;
	}

	public void setTaskAnalysisEntity(TaskAnalysisEntity taskAnalysisEntity) {
		this.taskAnalysisEntity = taskAnalysisEntity;
	}

	public void parseJson(JSONObject obj) {
		try {
			setErrCode(obj.getString("errCode"));
			setRspMsg(obj.getString("rspMsg"));	
			// If "data" is absent, getJSONObject throws before a new entity is made.
			// getTaskAnalysisEntity then still returns the previous entity, or null on a first
			// parse.
			JSONObject newobj = obj.getJSONObject("data");
			taskAnalysisEntity = new TaskAnalysisEntity();
			taskAnalysisEntity.setTotalcount(newobj.getString("totalcount"));
			taskAnalysisEntity.setFinishcount(newobj.getString("finishcount"));
			taskAnalysisEntity.setNofinishcount(newobj.getString("nofinishcount"));	
			taskAnalysisEntity.setZxzcount(newobj.getString("zxzcount"));
			taskAnalysisEntity.setDzxcount(newobj.getString("dzxcount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
