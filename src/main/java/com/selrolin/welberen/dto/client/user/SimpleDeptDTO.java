package com.selrolin.welberen.dto.client.user;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * A department in short form; DepartmentHideDTO adds the hide settings.
 */
public class SimpleDeptDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
}
