/*
 * User types as the integers 1 to 3; no type has the value zero.
 */
package com.selrolin.welberen.dto.status;

public interface UserType {
    /**
     * 业务用户用户类型
     */
    int BusinessUser = 1;
    /**
     * 管理员用户类型
     */
    int Administrator = 2;
    /**
     * 二级管理员
     */
    int SecondAdministrator = 3;
}
