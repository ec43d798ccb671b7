package com.selrolin.welberen.dto.client.file;

/**
 * The file/folder DTO of the files API under the name the dto library's callers import. It is the
 * same JSON as com.galveza.business.moudle.FileNewDTO, which holds the fields.
 */
public class FileNewDTO extends com.galveza.business.moudle.FileNewDTO {

    private static final long serialVersionUID = 1L;

}
