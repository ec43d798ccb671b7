/*
 * Runs a request through HttpExecuteWrapper and returns the response body as raw bytes, accepting
 * 200 and 206 statuses. HttpException is logged rather than thrown, so a null from getResult is
 * the only sign of failure.
 */
package com.galveza.net.http;

import com.galveza.android.util.Log;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP执行器
 * <p>
 * wrapper for httpclient 4.0+
 *
 */
public class HttpResourceExecute extends HttpExecuteWrapper<byte[]> {

	public HttpResourceExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content) {
		super(url, method, header, content, HTTP.UTF_8);
	}

	public HttpResourceExecute(String url, HttpExecute.HttpMethod method,
			HashMap<String, String> header, String content, String charset) {
		super(url, method, header, content, charset);
	}

	public long getContentSize() {
		if (response != null) {

		}
		System.out.println("");

		return 0;
	}
	
	@Override
	public void httpExecute() {
		try {
			super.httpExecute();
		} catch (HttpException e) {
			Log.e("HttpResourceExecute", "", e);
		}
	}

	/**
	 * Replaces the wrapper's accepted statuses, so 403 is rejected here and 206, the answer to a
	 * Range request, is accepted.
	 */
	protected int[] correctCode() {
		return new int[] { HttpStatus.SC_OK, HttpStatus.SC_PARTIAL_CONTENT };
	}


	@Override
	public byte[] getResult() {
		if (response != null ) {
			try {
				return EntityUtils.toByteArray(response.getEntity());
			} catch (IOException e) {
				Log.e("HttpResourceExecute", "", e);
			}
		}
		// Null when response is null or when the body could not be read.
		return null;
	}

}
