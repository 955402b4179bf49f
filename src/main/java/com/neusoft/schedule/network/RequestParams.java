/*
 * Collects form fields in insertion order and renders them as an application/x-www-form-urlencoded
 * body.
 */
package com.neusoft.schedule.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，以表单形式(UTF-8)发送
 */
public class RequestParams {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * 值为null的参数不发送
	 */
	public void put(String key, String value) {
		// Putting a key again replaces the earlier value but keeps its original position.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder turns spaces into + and other special characters into %XX of their
				// UTF-8 bytes. For example, a=1 and b=x y give a=1&b=x+y.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
