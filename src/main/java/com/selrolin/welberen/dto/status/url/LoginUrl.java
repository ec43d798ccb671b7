package com.selrolin.welberen.dto.status.url;

/**
 * 登录有关接口
 */
public interface LoginUrl extends LdapUrl {

    /**
     * 登录接口 deprecated
     */
    @Deprecated
    String logon = "/pub/user/logon";

    /**
     * 修改密码
     */
    String changePwd = "/sc/user/changePwd";


    /**
     * 校验用户密码
     */
    String checkUserPwd = "/sc/user/checkUserPwd";
    
    /**
     * 注销账号
     */
    String logoff = "/sc/user/logoff";

    /**
     * 登录接口
     */
    String signin = "/pub/user/signin";
    /**
     * webapp端单点登录
     */
    String sso = "/pub/user/sso";

    /**
     * 记住密码重新登录
     */
    String resignin = "/pub/user/resignin";

    /**
     * token check
     */
    String checktoken = "/pub/user/checktoken";

    /**
     * 获取用户终端设备
     */
    String getUserDevices = "/sc/user/getUserDevices";

    /**
     * 更新用户设备
     */
    String updateUserDevice = "/sc/user/updateUserDevice";

    /**
     * 重置密码
     */
    String resetPwd = "/pub/user/resetPwd";


}
