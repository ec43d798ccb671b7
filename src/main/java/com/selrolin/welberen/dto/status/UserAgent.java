/*
 * Client type strings; App Store builds for iPhone and iPad are marked by an "appstore-" prefix.
 */
package com.selrolin.welberen.dto.status;

/**
 * 客户端类型
 */
public interface UserAgent {
    String desktop = "desktop";
    String iPhone = "iPhone";
    String iPhoneAppstore = "appstore-iPhone";
    String iPad = "iPad";
    String iPadAppstore = "appstore-iPad";
    String android = "android";
    String web = "web";
}
