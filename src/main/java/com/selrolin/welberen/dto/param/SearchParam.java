package com.selrolin.welberen.dto.param;

/**
 * A paged search by searchKey, under the name the dto library's callers import; the fields are
 * those of com.galveza.business.moudle.SearchParam.
 */
public class SearchParam extends com.galveza.business.moudle.SearchParam {

}
