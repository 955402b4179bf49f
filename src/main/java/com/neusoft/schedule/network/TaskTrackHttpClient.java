/*
 * Sends form POSTs on a shared cached thread pool and hands the outcome to a
 * JsonHttpResponseHandler on the main thread. The address is a base value read through
 * Utils.getMetaValue joined to the given path. Any exception, a status outside 2xx, or a body that
 * is not a JSON object leads to onFailure with whatever body was read. Otherwise onSuccess gets
 * the status and the parsed object. onFinish always follows either one.
 */
package com.neusoft.schedule.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.neusoft.schedule.reciver.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 向服务器发送POST请求，服务器地址取自AndroidManifest的meta-data "server_url"
 */
public class TaskTrackHttpClient {

	private static final int TIMEOUT = 20000;
	/**
	 * A cached pool creates threads as needed and reuses idle ones, so concurrent posts do not
	 * wait for each other.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void post(Context context, final String url, final RequestParams params,
			final JsonHttpResponseHandler responseHandler) {
		// Read on the calling thread before the task is queued. The base and url are joined by
		// plain string concatenation.
		final String address = Utils.getMetaValue(context, "server_url") + url;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// statusCode stays 0 and body stays null when the failure comes before any
				// response, such as a timeout or a refused connection.
				int statusCode = 0;
				String body = null;
				Throwable error = null;
				JSONObject json = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					statusCode = connection.getResponseCode();
					// For status 400 and above, getInputStream throws, so the error stream is read
					// instead. It may be null, hence the check below.
					InputStream in = statusCode < 400 ? connection.getInputStream()
							: connection.getErrorStream();
					body = in == null ? null : read(in);
					connection.disconnect();
					// Any status outside 2xx fails: 404 / 100 is 4, so onFailure gets the error
					// page body.
					if (statusCode / 100 != 2) {
						error = new IOException("HTTP " + statusCode);
					} else {
						// A 2xx body that is not a JSON object makes this constructor throw. The
						// catch below turns that into a failure that keeps the status and the
						// body.
						json = new JSONObject(body);
					}
				} catch (Exception e) {
					error = e;
				}
				deliver(responseHandler, statusCode, json, error, body);
			}
		});
	}

	private static void deliver(final JsonHttpResponseHandler responseHandler, final int statusCode,
			final JSONObject json, final Throwable error, final String body) {
		// A Handler on the main looper runs the callbacks on the UI thread, so handlers may touch
		// views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (error == null) {
						responseHandler.onSuccess(statusCode, json);
					} else {
						responseHandler.onFailure(error, body);
					}
				} finally {
					// onFinish runs even when onSuccess or onFailure throws. The exception then
					// still propagates on the main thread.
					responseHandler.onFinish();
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int n;
		while ((n = in.read(bytes)) != -1) {
			buffer.write(bytes, 0, n);
		}
		in.close();
		// Decodes as UTF-8 whatever charset the response declares.
		return buffer.toString("UTF-8");
	}
}
