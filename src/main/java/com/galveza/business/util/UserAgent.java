package com.galveza.business.util;

/**
 * 用户代理（OATOS为调用方赋予指定身份，本文件规定各设备类型，若新增设备则将设备类型名称加入）
 * 
 */
public interface UserAgent {
	// 网页端
	String web = "welberen_web";
	// 应用端
	String android = "welberen_android";
	// iPhone
	String iPhone = "welberen_iphone";
	// iPhoneAppstore
	String iPhoneAppstore = "appstore-iPhone";
	// iPad
	String iPad = "welberen_ipad";	
	//iPadAppstore
	String iPadAppstore = "appstore-iPad";	
	// 客户端
	String desktop = "welberen_desktop";
}
