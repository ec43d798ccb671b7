package com.selrolin.welberen.dto.status.url;

/**
 * 验证码功能相关Url
 *
 */
public interface ValidationCodeUrl {

	// 发送验证码
	String sendValidationMsg = "/pub/code/sendValidationMsg";
	// 验证验证码
	String checkValidationMsg = "/pub/code/checkValidationMsg";
}
