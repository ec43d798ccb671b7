/*
 * Extends BaseParam with paging, a folder and an Order for listing a folder's files.
 */
package com.selrolin.welberen.dto.param;

/**
 * One page of the files of a folder: skip skipResults, return at most maxResults, in order.
 */
public class PageFileQueryParam extends BaseParam {
    /**
     * Both counts are plain ints that read 0 when unset. For page 3 with 20 rows per page,
     * skipResults is (3 - 1) × 20 = 40 and maxResults is 20.
     */
    private int skipResults;
    private int maxResults;
    private Long folderId;
    private Order order;

    public int getSkipResults() {
        return skipResults;
    }

    public void setSkipResults(int skipResults) {
        this.skipResults = skipResults;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
