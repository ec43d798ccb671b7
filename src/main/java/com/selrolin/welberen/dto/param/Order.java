/*
 * Pairs an OrderBy column with a direction flag.
 */
package com.selrolin.welberen.dto.param;

import com.selrolin.welberen.dto.IBaseDTO;

/**
 * 排序: the column to sort by, descending or not.
 */
public class Order implements IBaseDTO {
    /**
     * Null when unset; the class itself applies no default column.
     */
    private OrderBy orderBy;
    /**
     * false by default, so an Order built without setDescending sorts ascending.
     */
    private boolean descending;

    public OrderBy getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public boolean isDescending() {
        return descending;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }
}
