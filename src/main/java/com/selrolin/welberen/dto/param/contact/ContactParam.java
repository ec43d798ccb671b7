/*
 * Names one contact user on top of BaseParam; contactUserId is a primitive long, so it reads 0
 * when unset.
 */
package com.selrolin.welberen.dto.param.contact;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 常用联系人
 */
public class ContactParam extends BaseParam {
    private long contactUserId;

    public long getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(long contactUserId) {
        this.contactUserId = contactUserId;
    }
}
