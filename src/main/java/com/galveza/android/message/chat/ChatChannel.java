/*
 * Keeps at most one chat listener per peer id, user or group, and tells each register listener
 * when an id is registered or when a registered id is removed.
 */
package com.galveza.android.message.chat;

import com.galveza.android.process.communication.ChatListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天会话通道：打开的聊天界面按对方 id（用户或群组）注册监听
 */
public class ChatChannel {

	/**
	 * A ConcurrentHashMap rejects null keys and values, which the null check in register keeps
	 * out.
	 */
	private final Map<Long, ChatListener> chatListeners = new ConcurrentHashMap<Long, ChatListener>();

	private final List<RegisterListener> registerListeners = new Vector<RegisterListener>();

	/**
	 * A second registration for the same id replaces the first. Register listeners hear about it
	 * after the listener is in place.
	 */
	public boolean register(long id, ChatListener listener) {
		if (listener == null) {
			return false;
		}
		chatListeners.put(id, listener);
		// Loops over a copy, so a callback that adds a register listener does not disturb the
		// loop.
		for (RegisterListener registerListener : new ArrayList<RegisterListener>(registerListeners)) {
			registerListener.onRegister(id);
		}
		return true;
	}

	/**
	 * 取消注册，id 未注册时返回 false
	 */
	public boolean unRegister(long id) {
		// Register listeners are told only when an id was actually registered.
		boolean result = chatListeners.remove(id) != null;
		if (result) {
			for (RegisterListener registerListener : new ArrayList<RegisterListener>(registerListeners)) {
				registerListener.onUnRegister(id);
			}
		}
		return result;
	}

	public ChatListener getChatListener(long id) {
		// Null when no listener is registered for the id.
		return chatListeners.get(id);
	}

	public void addRegisterListener(RegisterListener registerListener) {
		if (registerListener != null) {
			registerListeners.add(registerListener);
		}
	}

	/**
	 * 注册、取消注册监听
	 */
	public interface RegisterListener {
		void onRegister(long id);

		void onUnRegister(long id);
	}
}
