package com.galveza.net.http.exception;

/**
 * A request that could not be sent or whose response could not be read; wraps the cause.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
