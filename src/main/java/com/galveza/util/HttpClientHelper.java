package com.galveza.util;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Makes the client each HttpExecuteWrapper uses; the wrapper sets its timeouts on it.
 */
public class HttpClientHelper {

	public DefaultHttpClient getHttpClient() {
		return new DefaultHttpClient();
	}
}
