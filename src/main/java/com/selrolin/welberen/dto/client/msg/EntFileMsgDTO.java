package com.selrolin.welberen.dto.client.msg;

/**
 * File and folder messages under one entId, userId and operation; the fields and the add methods
 * are those of com.galveza.android.business.moudle.EntFileMsgDTO.
 */
public class EntFileMsgDTO extends com.galveza.android.business.moudle.EntFileMsgDTO {

    private static final long serialVersionUID = 1L;

    public EntFileMsgDTO() {
        super();
    }

    public EntFileMsgDTO(long entId, Long userId, String operation) {
        super(entId, userId, operation);
    }
}
