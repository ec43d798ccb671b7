package com.selrolin.welberen.dto.status.url;

/**
 * 日志url
 */
public interface LogUrl {
	// 意见反馈
	String feedback = "/pub/log/feedback";
}
