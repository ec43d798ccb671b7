package com.selrolin.welberen.dto.status;

/**
 * Unlike DocumentType, there is no picture, music or video; only document kinds are split out.
 */
public enum SearchDocType {
    all,  // 全部
    folder,  // 文件夹
    doc,  // 文档
    ppt,  // PPT
    pdf,
    xls,  // execl
    txt,  //txt
    other // 其他
}
