package com.selrolin.welberen.dto.param;

/**
 * Paging for list queries (skip, max), under the name the dto library's callers import; the fields
 * are those of com.galveza.business.moudle.PageQueryParam.
 */
public class PageQueryParam extends com.galveza.business.moudle.PageQueryParam {

}
