/*
 * Implements MessageChannel over Socket.IO. Connecting builds a client for the channel URL,
 * attaches the given headers plus the client and user ids, and registers this object as the
 * callback. Incoming "message" events are passed to the base class one argument at a time as
 * strings. Each error is timestamped before a reconnect is requested.
 */
package com.galveza.android.message;

import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocketIOMessageChannel extends MessageChannel implements
		IOCallback {
	static final String TAG = "SocketIOMessageChannel";
	private SocketIO socket;
	/**
	 * May be null, in which case no headers at all are sent, not even the ids.
	 */
	private HashMap<String, String> headers;

	public SocketIOMessageChannel(MessageChannel.ChannelListener channelListener, String url,
			HashMap<String, String> headers) {
		super(channelListener, url);
		this.headers = headers;
	}

	@Override
	protected void webSocketConnection() {

		try {
			socket = new SocketIO(getUrl());
			
			if (headers != null) {
				// The ids are written into the caller's map, so they stay in it and are refreshed
				// on every connect.
				headers.put("ci", getClientId());
				headers.put("ui", Long.toString(UserPreferences.getUserId()));

				for (Map.Entry<String, String> e : headers.entrySet()) {
					socket.addHeader(e.getKey(), e.getValue());
				}
			}
			Log.d(TAG, "webSocketConnection :" + getUrl() + " headers:"
					+ headers);
			socket.connect(this);
		} catch (MalformedURLException e) {
			Log.d(TAG, "webSocketConnection", e);
		}
	}

	@Override
	protected void websocketColse() {
		// 断开socket
		if (socket != null) {
			try {
				socket.disconnect();
			} catch (Exception e) {
				Log.e(TAG, "websocketColse", e);
			}
		}
	}

	@Override
	public void onMessage(JSONObject json, IOAcknowledge ack) {
	}

	@Override
	public void onMessage(String data, IOAcknowledge ack) {
	}

	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {
		if (event != null && event.equals("message") && args != null) {
			for (Object arg : args) {
				// Example: with args ["a", 5] the base class receives "a" and then "5".
				super.onMessage(arg.toString());
			}

		}
	}

	@Override
	public boolean sendMessage(String msg) {
		// Sends only while connected; otherwise nothing is sent and false is returned.
		if (socket != null && socket.isConnected()) {
			socket.send(msg);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDisconnect() {
		Log.d(TAG, "onDisconnect");

	}

	@Override
	public void onError(SocketIOException e) {
		Log.e(TAG, "onError SocketIOException");
		// The time is recorded before reConnet, so the error history already includes this
		// failure.
		getRecent_error_time().add(System.currentTimeMillis());
		reConnet();
	}

}
