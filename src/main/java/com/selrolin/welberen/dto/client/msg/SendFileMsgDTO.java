package com.selrolin.welberen.dto.client.msg;

import com.galveza.business.moudle.DownloadDTO;
import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * 发送文件消息: the chat message body of a sent file, with where to download it.
 */
public class SendFileMsgDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
    private DownloadDTO downloadDTO;

    public DownloadDTO getDownloadDTO() {
        return downloadDTO;
    }

    public void setDownloadDTO(DownloadDTO downloadDTO) {
        this.downloadDTO = downloadDTO;
    }
}
