/*
 * Posts to a service name the local server does not know, which it answers with HTTP 404. The test
 * then records which JsonHttpResponseHandler callbacks run, and in what order.
 */
package com.neusoft.schedule.network;

import static com.neusoft.schedule.TestSupport.await;
import static org.junit.Assert.assertEquals;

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

	@Test
	public void anHttpErrorReplyIsAFailureThenTheFinish() throws Exception {
		TestSupport.startServer();
		final List<String> calls = new ArrayList<String>();
		TaskTrackHttpClient.post(RuntimeEnvironment.getApplication(), "ServiceNoSuch", new RequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						calls.add("success");
					}

					@Override
					public void onFailure(Throwable error, String content) {
						calls.add("failure");
					}

					@Override
					public void onFinish() {
						calls.add("finish");
					}
				});
		// The callbacks arrive asynchronously, so the test waits for onFinish, which must come
		// last.
		await(() -> calls.contains("finish"));
		// The exact list shows that an error reply calls only onFailure, never onSuccess, and that
		// onFinish follows it.
		assertEquals("[failure, finish]", calls.toString());
	}
}
