package com.galveza.business.moudle;

/**
 * Tells welberen system messages apart from enterprise messages.
 */
public enum SysMsgType {
	welberen, // welberen 系统消息
	enterprise; // 企业消息
}
