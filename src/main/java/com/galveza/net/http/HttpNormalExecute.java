/*
 * Runs a request through HttpExecuteWrapper and returns the response body as a UTF-8 string.
 * httpExecute logs and swallows HttpException instead of throwing it, so failures show up only
 * through getResult, which returns NetworkStatus.CONNECT_FAIL when there is no accepted response
 * or reading it fails.
 */
package com.galveza.net.http;

import com.galveza.android.util.Log;
import com.galveza.net.NetworkStatus;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP执行器
 * <p>
 * wrapper for httpclient 4.0+
 *
 */
public class HttpNormalExecute extends HttpExecuteWrapper<String> {

	public HttpNormalExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content) {
		super(url, method, header, content, HTTP.UTF_8);
	}

	public HttpNormalExecute(String url, HttpExecute.HttpMethod method,
                             HashMap<String, String> header, byte[] content) {
		super(url, method, header, content);
	}

	public HttpNormalExecute(String url, HttpExecute.HttpMethod method,
                             HashMap<String, String> header, String content, String charset) {
		super(url, method, header, content, charset);
	}

	/**
	 * Query parameters only, encoded as UTF-8; no request body is stored.
	 */
	public HttpNormalExecute(String url, HttpExecute.HttpMethod method,
                             HashMap<String, String> paramter, HashMap<String, String> header) {
		super(url, method, paramter, header, HTTP.UTF_8);
	}

	public HttpNormalExecute(String url, HttpExecute.HttpMethod method,
                             HashMap<String, String> paramter, HashMap<String, String> header, String content) {
		super(url, method, paramter, header, content, HTTP.UTF_8);

	}
	
	@Override
	public void httpExecute()  {
		try {
			super.httpExecute();
		} catch (HttpException e) {
			Log.e("HttpNormalExecute", "httpExecute fail", e);
		}
	}

	public String getResult() {
		if (response != null) {
			try {
				// The body is decoded as UTF-8 whatever charset was used to send the request.
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} catch (IOException e) {
				Log.e("HttpNormalExecute", "", e);
			}
		}
		// Reached when response is null, meaning an I/O failure or a status outside correctCode,
		// or when reading the body fails.
		return NetworkStatus.CONNECT_FAIL;
	}

}
