/*
 * String identifiers for disk file kinds; FileUploadType holds the same three strings.
 */
package com.selrolin.welberen.dto.status;

public interface FileType {
    /**
     * 个人文件(网盘文件) 类型
     */
    String PERSONAL_FILE = "onlinedisk";

    /**
     * 企业文件类型
     */
    String ENT_FILE = "sharedisk";

    String BACKUP_ENT_FILE="backup_ent_file";
}
