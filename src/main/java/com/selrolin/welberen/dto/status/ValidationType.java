package com.selrolin.welberen.dto.status;

/**
 * Declaration order sets ordinal(); UpdatePassword is last, with ordinal 3.
 */
public enum ValidationType {
	Register,       //注册确认
	FindPassword,   //重置密码确认
	VerifyAccount,  //验证账号密码
	UpdatePassword
}
