/*
 * Adds a send time, a message type string and a sender id to BaseParam.
 */
package com.selrolin.welberen.dto.param.msg;

import com.selrolin.welberen.dto.param.BaseParam;
import java.util.Date;

/**
 * Confirms the receipt of the messages of one sender and type up to sendTime.
 */
public class ConfirmMsgParam extends BaseParam {
    /**
     * The Date is stored and returned as the same object, so changing it after setSendTime also
     * changes this request.
     */
    private Date sendTime;
    private String msgType;
    /**
     * Boxed and null when unset.
     */
    private Long senderId;

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }
}
