package com.galveza.android.app.service.msg;

import com.galveza.android.message.MessageChannel;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.util.Log;
import com.galveza.util.JSON;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发送聊天消息：把消息转为 JSON 经消息通道发出，结果交给 ChatMessageListener
 */
public class SendChatMessage {

	private static final String TAG = "SendChatMessage";

	private ProcessContext mContext;

	private ChatMessageListener chatMessageListener;

	public SendChatMessage(ProcessContext mContext, ChatMessageListener chatMessageListener) {
		this.mContext = mContext;
		this.chatMessageListener = chatMessageListener;
	}

	/**
	 * Sends at once on the caller's thread. It fails when the channel is not open yet or is
	 * disconnected; nothing is queued for a later retry.
	 * 
	 * @param message
	 *            消息
	 * @param uri
	 *            本地消息记录uri
	 * @return 是否已发出
	 */
	public boolean sendMessage(NormalMessage message, String uri) {
		if (message.sendDate == null) {
			message.sendDate = new Date();
		}
		boolean result = false;
		MessageChannel channel = mContext.getMessageChannel();
		if (channel != null) {
			try {
				result = channel.sendMessage(toJson(message));
			} catch (Exception e) {
				Log.e(TAG, "sendMessage", e);
			}
		} else {
			Log.w(TAG, "message channel not open");
		}
		chatMessageListener.onSendResult(message, uri, result);
		return result;
	}

	/**
	 * The wire form uses the field names of the incoming MsgDTO, so the server can pass the same
	 * object on to the receiver.
	 */
	private String toJson(NormalMessage message) {
		Map<String, Object> msg = new LinkedHashMap<String, Object>();
		msg.put("msgType", message.messageType);
		msg.put("senderId", message.sender);
		msg.put("receiverId", message.receiver);
		msg.put("groupId", message.groupId);
		msg.put("fromUser", message.fromUser);
		msg.put("msgBody", message.messageBody);
		msg.put("sendTime", message.sendDate.getTime());
		return JSON.toJson(msg);
	}
}
