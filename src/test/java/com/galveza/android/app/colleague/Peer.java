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

	void close() {
		socket.disconnect();
		socket.close();
	}
}
