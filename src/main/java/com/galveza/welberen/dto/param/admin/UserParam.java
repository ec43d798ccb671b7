package com.galveza.welberen.dto.param.admin;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * The requesting user (entId, userId) of the recycle bin list.
 */
public class UserParam extends BaseParam {
}
