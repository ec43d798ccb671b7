/*
 * Names the user to delete by id, alongside the common fields of BaseParam; the id reads 0 when
 * never set.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

public class DeleteUserParam extends BaseParam {
    private long deleteUserId;
    
    public long getDeleteUserId() {
        return deleteUserId;
    }

    public void setDeleteUserId(long deleteUserId) {
        this.deleteUserId = deleteUserId;
    }
 
}
