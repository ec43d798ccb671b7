/*
 * Extends the enterprise file message with client-side state and two separate file descriptions, a
 * SimpleFileDTO and a FileNewDTO, which are stored independently and never kept in step by this
 * class.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.msg.EntFileMsgDTO;

public class SendFileDTO extends EntFileMsgDTO {

    private static final long serialVersionUID = 1L;
    /**
     * 判断是否是用户操作
     */
    private boolean userOperation;

    /**
     * 文件信息
     */
    private SimpleFileDTO fileDTO;

    /**
     * 缩略图路径
     */
    private String thumbPath;

    /**
     * 文件
     */
    private FileNewDTO personalFileDTO;

    /**
     * 是否接收
     */
    private boolean receive;

    /**
     * Both boolean flags default to false, so a new instance reports neither a user action nor a
     * received file.
     */
    public boolean isUserOperation() {
        return userOperation;
    }

    public void setUserOperation(boolean userOperation) {
        this.userOperation = userOperation;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    /**
     * Independent of fileDTO; setting one does not change the other.
     */
    public FileNewDTO getPersonalFileDTO() {
        return personalFileDTO;
    }

    public void setPersonalFileDTO(FileNewDTO personalFileDTO) {
        this.personalFileDTO = personalFileDTO;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public SimpleFileDTO getFileDTO() {
        return fileDTO;
    }

    public void setFileDTO(SimpleFileDTO fileDTO) {
        this.fileDTO = fileDTO;
    }

}
