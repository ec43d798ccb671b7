package com.selrolin.welberen.dto.client.user;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * A user in short form; SyncUserDTO adds downOnly.
 */
public class SimpleUserDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
}
