/*
 * Callback base for TaskTrackHttpClient.post. Every method is an empty default, so callers
 * override only the ones they need.
 */
package com.neusoft.schedule.network;

import org.json.JSONObject;

/**
 * 请求结果回调，均在主线程执行：onSuccess或onFailure之后执行onFinish
 */
public class JsonHttpResponseHandler {

	public void onSuccess(int statusCode, JSONObject response) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
