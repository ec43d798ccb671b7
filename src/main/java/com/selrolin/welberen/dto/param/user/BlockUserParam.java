/*
 * Request parameter naming a user to block on top of the common fields of BaseParam; the id reads
 * 0 when never set.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

public class BlockUserParam extends BaseParam {
    private long blockUserId; // 被屏蔽用户ID

    public long getBlockUserId() {
        return blockUserId;
    }

    public void setBlockUserId(long blockUserId) {
        this.blockUserId = blockUserId;
    }

}
