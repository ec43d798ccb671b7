package com.selrolin.welberen.dto.param.file;

/**
 * 文档类型参数 under the name the dto library's callers import; the fields (fileType/type, shareId,
 * toShareId, mode) are those of com.galveza.business.moudle.FileTypeParam.
 */
public class FileTypeParam extends com.galveza.business.moudle.FileTypeParam {

}
