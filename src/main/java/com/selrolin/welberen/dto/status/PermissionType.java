/*
 * Lowercase kinds of permission holders: user, department, group and admin.
 */
package com.selrolin.welberen.dto.status;

public enum PermissionType {
    user, department, group, admin//管理员在数据库中作为特殊用户处理
}
