/*
 * Adds a contact user id and an optional group id to BaseParam.
 */
package com.selrolin.welberen.dto.param.contact;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 添加常用联系人
 */
public class AddContactParam extends BaseParam {
    private long contactUserId;
    /**
     * Boxed and null when unset, unlike contactUserId, which is primitive and reads 0.
     */
    private Long groupId;

    public long getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(long contactUserId) {
        this.contactUserId = contactUserId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
