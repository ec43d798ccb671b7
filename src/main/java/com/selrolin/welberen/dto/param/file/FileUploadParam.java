package com.selrolin.welberen.dto.param.file;

/**
 * The check request of an upload under the name the dto library's callers import; the fields are
 * those of com.galveza.business.moudle.FileUploadParam.
 */
public class FileUploadParam extends com.galveza.business.moudle.FileUploadParam {

}
