/*
 * Adds the id of the user doing the blocking to the blocked-user id inherited from BlockUserParam.
 */
package com.selrolin.welberen.dto.param.user;

public class BlockParam extends BlockUserParam {
    private long blockByUserId; // 设置用户ID
    public long getBlockByUserId() {
        return blockByUserId;
    }

    public void setBlockByUserId(long blockByUserId) {
        this.blockByUserId = blockByUserId;
    }

}
