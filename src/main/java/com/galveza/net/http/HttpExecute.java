/*
 * Contract for a request object: call httpExecute first, then call getResult to read its typed
 * result.
 */
package com.galveza.net.http;

import com.galveza.net.http.exception.HttpException;

public interface HttpExecute<T> {

	enum HttpMethod {
		GET, POST, PUT, DELETE
	}

	enum EntityType {
		String, Bytes
	}

	public void httpExecute() throws HttpException;

	public T getResult();
}
