/*
 * String constants naming connection types and connection outcomes; HttpNormalExecute.getResult
 * returns CONNECT_FAIL on failure.
 */
package com.galveza.net;

public class NetworkStatus {
	public static final String MOBILE = "mobile";
	public static final String WIFI = "wifi";
	public static final String WAP = "wap";

	public static final String CONNECT_FAIL = "connetFail";
	public static final String CONNECT_OK = "connetOk";

}
