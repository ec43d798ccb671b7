/*
 * Lists the columns an Order can sort by; name() returns each exactly as written, e.g.
 * "updateTime".
 */
package com.selrolin.welberen.dto.param;

public enum OrderBy {
    name, updateTime, size;
}
