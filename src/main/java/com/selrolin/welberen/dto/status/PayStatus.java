package com.selrolin.welberen.dto.status;

public enum PayStatus {
    FREE,               //购买免费应用
    ON_PAY,             //在线支付中
    PAY_OK,             //支付成功
    PAY_FAIL,           //支付失败
    /**
     * The trailing semicolon is optional because no members follow the constants.
     */
    UNPAY;             //未支付
}
