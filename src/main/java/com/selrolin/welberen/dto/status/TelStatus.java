/*
 * Extension line states, encoded as the strings "0", "1" and "2".
 */
package com.selrolin.welberen.dto.status;

/**
 * 分机状态
 */
public interface TelStatus {
    String NotConnected = "0";
    String Online = "1";
    String HangUp = "2";
}
