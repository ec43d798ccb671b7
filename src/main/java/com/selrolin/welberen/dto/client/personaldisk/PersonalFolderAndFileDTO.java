package com.selrolin.welberen.dto.client.personaldisk;

/**
 * 个人文件夹和文件返回数据类 under the name the dto library's callers import; the fields
 * (forderList, fileList, count) are those of
 * com.galveza.android.business.moudle.PersonalFolderAndFileDTO.
 */
public class PersonalFolderAndFileDTO extends com.galveza.android.business.moudle.PersonalFolderAndFileDTO {

    private static final long serialVersionUID = 1L;

}
