package com.selrolin.welberen.dto.param.user;

import com.galveza.welberen.dto.param.admin.UserIdsParam;

import java.util.List;

/**
 * 企业屏蔽参数
 */
public class EntBlockParam extends UserIdsParam {
    /**
     * Users to block; the setter stores the caller's list itself, so later changes to that list
     * show here.
     */
    private List<Long> blockUserIds; // 被屏蔽的用户ID

    /**
     * 被屏蔽用户ID
     * @return the blockUserIds
     */
    public List<Long> getBlockUserIds() {
        return blockUserIds;
    }

    /**
     * 被屏蔽用户ID
     * @param blockUserIds the blockUserIds to set
     */
    public void setBlockUserIds(List<Long> blockUserIds) {
        this.blockUserIds = blockUserIds;
    }

}
