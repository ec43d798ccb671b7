package com.galveza.android.app.fragments.chat;

/**
 * One row of a chat list. type is the row's view type (0 to 11, see BaseChatAdapter and the chat
 * activities), message the text or JSON body shown, status the send or receive state stored with
 * the row ("sendsucess", "sendfail", ...), code the message code and dataId the ChatProvider row
 * id. Time lines and notices that have no stored row use a negative id.
 */
public class ChatMessage {
	public long id;
	public int type;
	public long senderId;
	public String message;
	public String status;
	public String code;
	public long dataId;

	public ChatMessage(long id, int type, String message) {
		this.id = id;
		this.type = type;
		this.message = message;
	}

	public ChatMessage(long id, int type, long senderId, String message) {
		this(id, type, message);
		this.senderId = senderId;
	}

	public ChatMessage(long id, int type, String message, String status, String code) {
		this(id, type, message);
		this.status = status;
		this.code = code;
	}

	public ChatMessage(long id, int type, long senderId, String message, String status, String code) {
		this(id, type, senderId, message);
		this.status = status;
		this.code = code;
	}

	public ChatMessage(long id, int type, String message, String status, String code, long dataId) {
		this(id, type, message, status, code);
		this.dataId = dataId;
	}

	public ChatMessage(long id, int type, long senderId, String message, String status, String code,
			long dataId) {
		this(id, type, senderId, message, status, code);
		this.dataId = dataId;
	}
}
