package com.galveza.android.message.process;

import android.content.Context;

import com.galveza.android.message.MessageChannel;
import com.galveza.android.message.MessageSession;
import com.galveza.android.notify.Notify;

/**
 * 消息处理器可用的环境，由 MessageCenter 提供
 */
public interface ProcessContext {

	Context getContext();

	/**
	 * 消息通道，连接建立前为 null
	 */
	MessageChannel getMessageChannel();

	Notify getNotify();

	MessageSession getMessageSession();
}
