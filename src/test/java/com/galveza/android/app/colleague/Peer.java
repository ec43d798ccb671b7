package com.galveza.android.app.colleague;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** Another colleague's phone: a plain socket.io client on the replacement server's channel. */
final class Peer {

	final long userId;
	final Socket socket;
	/** Every "message" it got, as received (MsgDTO JSON). */
	final List<String> received = new CopyOnWriteArrayList<String>();

	Peer(String host, long userId) throws Exception {
		this.userId = userId;
		IO.Options o = new IO.Options();
		o.query = "ui=" + userId;
		o.forceNew = true;
		socket = IO.socket("http://" + host, o);
		socket.on("message", new Emitter.Listener() {
			public void call(Object... args) {
				for (Object a : args) {
					received.add(String.valueOf(a));
				}
			}
		});
		socket.connect();
		long end = System.currentTimeMillis() + 10000;
		while (!socket.connected() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** Sends one message as the app does (one JSON string, MsgDTO field names). */
	void send(String type, long receiver, Long groupId, String body) throws Exception {
		JSONObject m = new JSONObject();
		m.put("msgType", type);
		m.put("senderId", userId);
		m.put("receiverId", receiver);
		if (groupId != null) {
			m.put("groupId", groupId);
		}
		m.put("msgBody", body);
		m.put("sendTime", System.currentTimeMillis());
		socket.send(m.toString());
	}

	boolean got(String type, String bodyPart) {
		for (String s : received) {
			if (s.contains("\"msgType\":\"" + type + "\"") && s.contains(bodyPart)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One call of the other phone's app to the server, with the token its login would give (body:
	 * JSON or null); returns the reply's text.
	 */
	static String http(String baseUrl, String token, String method, String path, String body) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(baseUrl + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("UT", token);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(body.getBytes("UTF-8"));
		}
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The other phone's upload of one file (multipart: param JSON and the file), as the upload tasks send it. */
	static String upload(String baseUrl, String token, String path, String param, String fileName, byte[] bytes) throws Exception {
		String b = "----peer" + System.nanoTime();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"param\"\r\n\r\n" + param + "\r\n").getBytes("UTF-8"));
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(bytes);
		body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(baseUrl + path).openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("UT", token);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		c.setDoOutput(true);
		c.getOutputStream().write(body.toByteArray());
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	void close() {
		socket.disconnect();
		socket.close();
	}
}
