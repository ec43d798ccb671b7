/*
 * Holds string constants for broadcast action names, gender codes, disk-type keys and request
 * states, on top of whatever the extended CommConstants interface already defines.
 */
package com.galveza.status.constant;

public interface CommConstants extends com.selrolin.welberen.dto.status.CommConstants {
    //java服务配置
    public static final String URL_CHANG_ACTION="com.welberen.m.welberen.action.URL_Chang";
    /**
     * Computed once, when the interface is initialized, from the "app" system property; if that
     * property is unset, the prefix becomes "null".
     */
    public static final String SEND_FILE_ACTION=System.getProperty("app")+".action.SendFile";



    //性别
    public static final String MAN = "m";
    public static final String WOMAN = "f";


    public static final String PERSONAL_FILE = "onlinedisk";
    public static final String ENT_FILE = "sharedisk";

    //请求状态
    public static final String RUNNING = "running";
    public static final String FINISH = "finish";
    public static final String FAIL = "fail";

}
