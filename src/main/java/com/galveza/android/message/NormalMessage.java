/*
 * Holds one message's sender, receiver, group, author name, body, type, code, send time and
 * offline flag, and flattens them into an Android Parcel so a message can be passed in Intents or
 * across Binder.
 */
package com.galveza.android.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 消息：服务端推送的消息经转换后在消息处理链、界面之间传递，也用于发送聊天消息
 */
public class NormalMessage implements Parcelable {

	/** 发送者 id */
	public long sender;

	/** 接收者 id（群消息为群组 id） */
	public long receiver;

	/** 群组 id */
	public long groupId;

	/** 发送者名称 */
	public String fromUser;

	/** 消息内容 */
	public String messageBody;

	/** 消息类型，如 Chat、GroupChat、SysMsg */
	public String messageType;

	/** 消息编码，用于去重和标记已读 */
	public String code;

	/** 发送时间 */
	public Date sendDate;

	/** 是否离线消息 */
	public boolean offlineMessage;

	public NormalMessage() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in this exact order, and the Parcel constructor reads them back in
		// the same order; a new field must be added to both at the same place.
		dest.writeLong(sender);
		dest.writeLong(receiver);
		dest.writeLong(groupId);
		dest.writeString(fromUser);
		dest.writeString(messageBody);
		dest.writeString(messageType);
		dest.writeString(code);
		// -1 marks a missing date.
		dest.writeLong(sendDate != null ? sendDate.getTime() : -1L);
		// Parcel has no boolean writer here, so the flag goes out as 1 or 0 and is read back as
		// any non-zero value.
		dest.writeInt(offlineMessage ? 1 : 0);
	}

	public static final Parcelable.Creator<NormalMessage> CREATOR = new Parcelable.Creator<NormalMessage>() {

		public NormalMessage[] newArray(int size) {
			return new NormalMessage[size];
		}

		public NormalMessage createFromParcel(Parcel source) {
			return new NormalMessage(source);
		}
	};

	private NormalMessage(Parcel source) {
		this.sender = source.readLong();
		this.receiver = source.readLong();
		this.groupId = source.readLong();
		this.fromUser = source.readString();
		this.messageBody = source.readString();
		this.messageType = source.readString();
		this.code = source.readString();
		long time = source.readLong();
		// A Date whose time is exactly -1 also comes back as null.
		this.sendDate = time != -1L ? new Date(time) : null;
		this.offlineMessage = source.readInt() != 0;
	}
}
