package com.selrolin.welberen.dto.status;

/**
 * 文件上传类型
 *
 */
public interface FileUploadType {
    /**
     * 用户头像上传
     */
    String USER_ICON = "icon";
    /**
     * 个人文件(网盘文件)
     */
    String PERSONAL_FILE = "onlinedisk";
    /**
     * 即时文件
     */
    String SEND_FILE = "sendfile";

    /**
     * 企业文件盘文件
     */
    String ENT_FILE = "sharedisk";

    /**
     * 企业文件备份盘文件
     */
    String BACKUP_ENT_FILE = "backup_ent_file";

    /**
     * 企业标识文件
     */
    String ENT_LOGO = "EntLogo";

    /**
     * 即时语音
     */
    String SEND_VOICE = "sendvoice";

    /**
     * 会议文档
     */
    String CONFERENCE_DOC = "conferenceDoc";
}
