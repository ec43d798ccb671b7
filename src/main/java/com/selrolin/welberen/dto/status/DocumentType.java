package com.selrolin.welberen.dto.status;

/**
 * Declaration order fixes ordinal(); reordering changes any stored or compared ordinal values.
 */
public enum DocumentType {
    all,  // 全部
    folder,  // 文件夹
    picture,  // 图片
    document,  // 文档
    music,  // 音频
    video, // 视频
    other // 其他
}
