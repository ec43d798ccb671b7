package com.galveza.net.http;

import com.galveza.android.util.Log;
import com.galveza.net.NetworkStatus;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * POSTs a form entity (for example a CustomMultipartEntity) set with setHttpEntity; without one
 * the byte body given to the constructor is sent.
 */
public class HttpFormExecute extends HttpExecuteWrapper<String> {

	private HttpEntity httpEntity;

	public HttpFormExecute(String url, HttpExecute.HttpMethod method,
			HashMap<String, String> header, byte[] content) {
		super(url, method, header, content);
	}

	public void setHttpEntity(HttpEntity httpEntity) {
		this.httpEntity = httpEntity;
	}

	@Override
	public void postRequstContent(HttpUriRequest request, byte[] content) throws UnsupportedEncodingException {
		if (httpEntity != null) {
			((HttpPost) request).setEntity(httpEntity);
		} else {
			super.postRequstContent(request, content);
		}
	}

	/**
	 * Failures (including an abort through close) are logged, not thrown; getResult then gives
	 * CONNECT_FAIL.
	 */
	@Override
	public void httpExecute() {
		try {
			super.httpExecute();
		} catch (HttpException e) {
			Log.e("HttpFormExecute", "httpExecute fail", e);
		}
	}

	/**
	 * The body as UTF-8, or CONNECT_FAIL when no response was kept or it cannot be read.
	 */
	@Override
	public String getResult() {
		if (response != null) {
			try {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} catch (IOException e) {
				Log.e("HttpFormExecute", "", e);
			}
		}
		return NetworkStatus.CONNECT_FAIL;
	}
}
