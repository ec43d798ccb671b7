package com.selrolin.welberen.dto.param;

import com.selrolin.welberen.dto.IBaseDTO;

/**
 * The request wrapper: the enterprise and user the request is made for, the payload in data, and
 * boss for requests made as administrator. com.galveza.business.moudle.BaseParam is this class
 * under the name the servers import.
 */
public class BaseParam<T> implements IBaseDTO {

    private Long entId;
    private Long userId;
    private T data;
    private boolean boss;

    public Long getEntId() {
        return entId;
    }

    public void setEntId(Long entId) {
        this.entId = entId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isBoss() {
        return boss;
    }

    public void setBoss(boolean boss) {
        this.boss = boss;
    }
}
