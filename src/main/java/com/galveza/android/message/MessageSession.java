package com.galveza.android.message;

import com.galveza.android.process.communication.ChatEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 会话列表：按最近消息排序的会话，以及每个会话按类型统计的可见（未读）消息数
 */
public class MessageSession {

	/** 会话列表，最近的在前 */
	private final List<ChatEntry> chatList = new ArrayList<ChatEntry>();

	private final List<SessionChange> sessionChanges = new Vector<SessionChange>();

	/**
	 * Moves the session with this id to the front of the list, adding it if it is new. Observers
	 * are not told; callers call notifyChatListChange when their batch is done.
	 */
	public synchronized void updateChatList(long id) {
		ChatEntry entry = findEntry(id);
		if (entry != null) {
			chatList.remove(entry);
		} else {
			entry = new ChatEntry(id);
		}
		chatList.add(0, entry);
	}

	/**
	 * 增加一条可见消息，会话不存在时添加到列表末尾
	 */
	public synchronized void addVisableMsg(long id, String type) {
		ChatEntry entry = findEntry(id);
		if (entry == null) {
			entry = new ChatEntry(id);
			chatList.add(entry);
		}
		entry.addVisibleMsg(type);
	}

	/**
	 * 清零某会话某类型的可见消息数
	 */
	public synchronized void resetVisableMsg(long id, String type) {
		ChatEntry entry = findEntry(id);
		if (entry != null) {
			entry.resetVisibleMsg(type);
		}
	}

	/**
	 * Every observer gets the same snapshot, taken once.
	 */
	public void notifyChatListChange() {
		List<ChatEntry> chatEntries = getChatList();
		for (SessionChange sessionChange : new ArrayList<SessionChange>(sessionChanges)) {
			sessionChange.onSessionChange(chatEntries);
		}
	}

	/**
	 * A copy of the list with copied entries, so later changes do not show in it.
	 */
	public synchronized List<ChatEntry> getChatList() {
		List<ChatEntry> chatEntries = new ArrayList<ChatEntry>(chatList.size());
		for (ChatEntry entry : chatList) {
			chatEntries.add(new ChatEntry(entry));
		}
		return chatEntries;
	}

	public void addSessionChangeObserver(SessionChange sessionChange) {
		if (sessionChange != null) {
			sessionChanges.add(sessionChange);
		}
	}

	/**
	 * 清空会话列表和监听
	 */
	public synchronized void clear() {
		chatList.clear();
		sessionChanges.clear();
	}

	/**
	 * 清零所有会话中某类型的可见消息数
	 */
	public synchronized void clear(String type) {
		for (ChatEntry entry : chatList) {
			entry.resetVisibleMsg(type);
		}
	}

	private ChatEntry findEntry(long id) {
		for (ChatEntry entry : chatList) {
			if (entry.getId() == id) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * 会话列表变化监听
	 */
	public interface SessionChange {
		void onSessionChange(List<ChatEntry> chatEntries);
	}
}
