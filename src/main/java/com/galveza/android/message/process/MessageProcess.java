package com.galveza.android.message.process;

import com.galveza.android.message.NormalMessage;

import java.util.List;

/**
 * 消息处理器，MessageCenter 按添加顺序调用
 */
public interface MessageProcess {

	/**
	 * 处理消息
	 * 
	 * @param messages
	 * @return false 时后面的处理器不再处理这些消息
	 */
	boolean process(List<NormalMessage> messages);

	/**
	 * 更新界面（如未读数）
	 */
	void updateUI();
}
