package com.selrolin.welberen.dto.client.msg;

/**
 * A page of system messages with a result count; the fields are those of
 * com.galveza.android.business.moudle.SysMsgsDTO.
 */
public class SysMsgsDTO extends com.galveza.android.business.moudle.SysMsgsDTO {

    private static final long serialVersionUID = 1L;

}
