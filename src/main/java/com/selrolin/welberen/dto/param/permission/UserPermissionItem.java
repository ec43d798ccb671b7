package com.selrolin.welberen.dto.param.permission;

import com.selrolin.welberen.dto.IBaseDTO;

/**
 * 用户权限项
 */
public class UserPermissionItem implements IBaseDTO {
}
