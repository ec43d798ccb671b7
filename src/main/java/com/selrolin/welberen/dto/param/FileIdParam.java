package com.selrolin.welberen.dto.param;

/**
 * 文件ID参数 under the name the dto library's callers import; the fields (fileId, permission and the
 * file type) and constructors are those of com.galveza.business.moudle.FileIdParam.
 */
public class FileIdParam extends com.galveza.business.moudle.FileIdParam {

    public FileIdParam() {
    }

    public FileIdParam(long fileId) {
        super(fileId);
    }

    public FileIdParam(long fileId, String fileType) {
        super(fileId, fileType);
    }

    public FileIdParam(long entId, long userId, long fileId) {
        super(entId, userId, fileId);
    }
}
