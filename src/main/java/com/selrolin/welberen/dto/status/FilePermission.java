package com.selrolin.welberen.dto.status;

public enum FilePermission {
    Visible(0),//只能看到文件结构
    Read(1),//文件夹可以浏览
    Write(2),//文件夹可以修改
    Upload(3),//可以上传
    Download(4),//可以下载
    Delete(5),//可以删除
    Share(6),//可以分享
    Local(7),//可访问本机图片(仅android)
    CreateFolder(8),//可以新建文件夹
    /**
     * Manage and Sync share index -1, so getIndex() cannot tell them apart.
     */
    Manage(-1),//只在数据库中保存，无法分配
    Sync(-1);//只在数据库中保存，无法分配
    private int index;

    FilePermission(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
