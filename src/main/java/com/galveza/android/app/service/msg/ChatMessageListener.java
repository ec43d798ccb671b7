package com.galveza.android.app.service.msg;

import android.content.Context;
import android.os.RemoteException;

import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.chat.ChatChannel;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.util.Log;

/**
 * 聊天消息发送结果：更新本地消息记录的发送状态，并通知打开的聊天界面
 */
public class ChatMessageListener {

	private static final String TAG = "ChatMessageListener";

	private Context mContext;

	private ChatChannel chatChannel;

	public ChatMessageListener(Context mContext, ChatChannel chatChannel) {
		this.mContext = mContext;
		this.chatChannel = chatChannel;
	}

	/**
	 * The row at uri becomes sendsucess or sendfail. The listener is looked up the way the chat
	 * screens register: by group id for group messages, otherwise by receiver.
	 * 
	 * @param message
	 *            发送的消息
	 * @param uri
	 *            本地消息记录uri
	 * @param success
	 *            是否发送成功
	 */
	public void onSendResult(NormalMessage message, String uri, boolean success) {
		if (uri != null) {
			ChatProvider chatProvider = new ChatProvider(mContext);
			if (success) {
				chatProvider.chatSendSucess(uri);
			} else {
				chatProvider.chatSendFail(uri);
			}
		}
		long sessionId = "GroupChat".equals(message.messageType) ? message.groupId
				: message.receiver;
		ChatListener listener = chatChannel.getChatListener(sessionId);
		if (listener != null) {
			try {
				listener.sendListener(uri, success);
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
				chatChannel.unRegister(sessionId);
			}
		}
	}
}
