package com.selrolin.welberen.dto.param;

/**
 * A set of files for one operation, under the name the dto library's callers import; the fields
 * are those of com.galveza.business.moudle.FileIdsParam.
 */
public class FileIdsParam extends com.galveza.business.moudle.FileIdsParam {

}
