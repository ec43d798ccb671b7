package com.galveza.net.http;

import com.galveza.android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.protocol.HTTP;

/**
 * Request whose result is the response body as a stream (read by the caller).
 */
public class HttpStreamExecute extends HttpExecuteWrapper<InputStream> {

	public HttpStreamExecute(String url, HttpExecute.HttpMethod method,
			HashMap<String, String> header, String content) {
		super(url, method, header, content, HTTP.UTF_8);
	}

	/**
	 * The body stream, or null when no response was kept or it cannot be opened.
	 */
	@Override
	public InputStream getResult() {
		if (response != null && response.getEntity() != null) {
			try {
				return response.getEntity().getContent();
			} catch (IOException e) {
				Log.e("HttpStreamExecute", "", e);
			}
		}
		return null;
	}
}
