/*
 * System message states, stored as the strings "1", "2" and "3", not integers.
 */
package com.selrolin.welberen.dto.status;

public interface SysMsgStatus {
    /**
     * 等待发送
     */
    String wait = "1";
    /**
     * 已发送
     */
    String sended = "2";
    /**
     * 已取消的
     */
    String canceled = "3";
}
