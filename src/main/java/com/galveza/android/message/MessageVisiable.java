package com.galveza.android.message;

import java.util.List;

/**
 * 保存可见（未读）消息的处理器，MessageCenter 销毁时清空
 */
public interface MessageVisiable<T> {

	/**
	 * 获取可见消息
	 */
	List<NormalMessage> getVisiable(T... args);

	/**
	 * 清空可见消息
	 */
	boolean clear();
}
