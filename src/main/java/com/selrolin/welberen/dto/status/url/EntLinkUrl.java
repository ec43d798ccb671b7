package com.selrolin.welberen.dto.status.url;

/**
 * getLinkInfoByCode is the only path under /pub/. Delete and update use /sc/shareLink/, while the
 * rest use /sc/link/.
 */
public interface EntLinkUrl {


    /**
     * 打开私密链接
     */
    String getLinkInfoByCode = "/pub/link/getLinkInfoByCode";
    /**
     * 获取分享
     */
    String getLinkById = "/sc/link/getLinkById";
    /**
     * 创建分享
     */
    String createLink = "/sc/link/createLink";
    /**
     * 发送分享
     */
    String sendLink = "/sc/link/sendLink";
    /**
     * 获取分享内部文件
     */
    String getLinkFiles = "/sc/link/getLinkFiles";
    /**
     * 删除我的分享
     */
    String deleteLink = "/sc/shareLink/deleteLink";
    /**
     * 批量删除我的分享
     */
    String deleteLinks = "/sc/shareLink/deleteLinks";
    /**
     * 修改我的分享
     */
    String updateLink = "/sc/shareLink/updateLink";



}
