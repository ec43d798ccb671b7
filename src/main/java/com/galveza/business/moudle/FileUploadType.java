package com.galveza.business.moudle;

/**
 * 上传所使用的空间类型
 */
public interface FileUploadType extends FileType {

}
