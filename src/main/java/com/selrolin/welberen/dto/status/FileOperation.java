package com.selrolin.welberen.dto.status;

//文件操作名称
public enum FileOperation {
    NewFolder, //新建文件夹
    NewFile, //新建文档
    RenameFolder, //重命名文件夹
    RenameFile, //重命名文件
    Delete, //删除文件/文件夹
    DeletePermanently, //彻底删除
    EditFile, //在线编辑文件
    Copy, //复制文件/文件夹
    Move, //移动文件
    Lock, //锁定
    Unlock, //解锁
    SetFolderSize, //设置文件夹大小
    RestoreFromRecycle, //从回收站还原文件
    Update, //更新文件（用于记录文件修改历史，只存记录）
    RestoreVersion, //从历史版本还原文件
    EmptyRecycle, //清空回收站
    SetRemark, //设置文件夹/文件的备注信息
    ShareFile, //添加分享文件
    FileView, // 查看了文件
    FileDown, // 下载了文件
    UploadFile,// 成功上传了文件
    SendFile,// 发送了文件
    FileConvertDone,// 文档转换完成
    Destory,// 彻底删除文件
    UpdateFileInfo,// 更新文件签出状态
    Backup //文件备份日志
}
