package com.galveza.status.constant;

import com.selrolin.welberen.dto.status.url.MessageUrl;

/**
 * Message URL
 * 
 * 
 */
public interface MessageRequestUrl extends MessageUrl {
	/**
	 * 发送文件
	 */
	String sendfile = "sc/files/send";
	/**
	 * 接受文件
	 */
	String acceptfile = "sc/files/accept";
}
