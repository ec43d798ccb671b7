package com.selrolin.welberen.dto.param.entdisk;

import com.selrolin.welberen.dto.param.FolderIdParam;

/**
 * 协同文件夹参数
 */
public class EntFolderParam extends FolderIdParam {
}
