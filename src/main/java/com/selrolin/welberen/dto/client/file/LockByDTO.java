/*
 * Names who holds a lock on a file, by user id and by user name, and both are null until set.
 * EnterpriseFileDTO has matching fields, and its constructor copies them from a source's lock
 * object only when one is present.
 */
package com.selrolin.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * 锁定文件专用DTO
 */
@SuppressWarnings("ALL")
public class LockByDTO extends BaseDTO {
    /**
     * 锁定用户ID
     */
    private Long lockByUserId;

    /**
     * 锁定用户
     */
    private String lockByUser;

    public Long getLockByUserId() {
        return lockByUserId;
    }

    public void setLockByUserId(Long lockByUserId) {
        this.lockByUserId = lockByUserId;
    }

    public String getLockByUser() {
        return lockByUser;
    }

    public void setLockByUser(String lockByUser) {
        this.lockByUser = lockByUser;
    }
}
