package com.neusoft.schedule.network;

import static com.neusoft.schedule.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.neusoft.schedule.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskTrackHttpClientTest {

	/** Records the callbacks in order, with the thread they ran on. */
	private static class Recorder extends JsonHttpResponseHandler {
		final List<String> calls = new ArrayList<String>();
		JSONObject response;
		String content;

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			this.response = response;
			record("success " + statusCode);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			this.content = content;
			record("failure");
		}

		@Override
		public void onFinish() {
			record("finish");
		}

		private void record(String call) {
			calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : call + " off main");
		}
	}

	private Recorder post(String url, RequestParams params) {
		Recorder recorder = new Recorder();
		TaskTrackHttpClient.post(RuntimeEnvironment.getApplication(), url, params, recorder);
		await(() -> recorder.calls.contains("finish"));
		return recorder;
	}

	@Test
	public void postsTheFormAndHandsBackTheServersJson() throws Exception {
		TestSupport.startServer();
		RequestParams params = new RequestParams();
		params.put("username", TestSupport.USER);
		params.put("password", "e10adc3949ba59abbe56e057f20f883e");
		Recorder recorder = post("ServiceLogin", params);
		assertEquals("[success 200, finish]", recorder.calls.toString());
		assertEquals("0", recorder.response.getString("errCode"));
		assertEquals("1001", recorder.response.getString("employeeno"));
	}

	@Test
	public void anUnknownServiceOrNoServerIsAFailure() throws Exception {
		TestSupport.startServer();
		Recorder unknown = post("ServiceNoSuch", new RequestParams());
		assertEquals("[failure, finish]", unknown.calls.toString());
		TestSupport.stopServer();
		Recorder down = post("ServiceLogin", new RequestParams());
		assertEquals("[failure, finish]", down.calls.toString());
		assertNull(down.response);
	}
}
