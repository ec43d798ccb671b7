package com.galveza.android.process.communication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话列表中的一项：会话对方的 id，以及按消息类型统计的未读（可见）消息数
 */
public class ChatEntry implements Parcelable {

	/** 会话对方 id（用户、群组或系统发送者） */
	private long id;

	/** 消息类型 -> 可见消息数 */
	private Map<String, Long> visibleMsgCounts = new HashMap<String, Long>();

	public ChatEntry(long id) {
		this.id = id;
	}

	/**
	 * Copy with its own count map, so the copy does not change when the session changes later.
	 */
	public ChatEntry(ChatEntry entry) {
		this.id = entry.id;
		this.visibleMsgCounts.putAll(entry.visibleMsgCounts);
	}

	public long getId() {
		return id;
	}

	/**
	 * 获取某类型的可见消息数，没有时为0
	 */
	public long getVisibleMsgCount(String type) {
		Long count = visibleMsgCounts.get(type);
		return count != null ? count : 0L;
	}

	public void addVisibleMsg(String type) {
		visibleMsgCounts.put(type, getVisibleMsgCount(type) + 1);
	}

	public void resetVisibleMsg(String type) {
		visibleMsgCounts.remove(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(visibleMsgCounts.size());
		for (Map.Entry<String, Long> count : visibleMsgCounts.entrySet()) {
			dest.writeString(count.getKey());
			dest.writeLong(count.getValue());
		}
	}

	public static final Parcelable.Creator<ChatEntry> CREATOR = new Parcelable.Creator<ChatEntry>() {

		public ChatEntry[] newArray(int size) {
			return new ChatEntry[size];
		}

		public ChatEntry createFromParcel(Parcel source) {
			return new ChatEntry(source);
		}
	};

	private ChatEntry(Parcel source) {
		this.id = source.readLong();
		int size = source.readInt();
		for (int i = 0; i < size; i++) {
			String type = source.readString();
			visibleMsgCounts.put(type, source.readLong());
		}
	}
}
