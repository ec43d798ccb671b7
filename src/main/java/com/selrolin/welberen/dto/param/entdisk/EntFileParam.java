package com.selrolin.welberen.dto.param.entdisk;

import com.selrolin.welberen.dto.param.FileIdParam;

/**
 * 协同文件参数
 */
public class EntFileParam extends FileIdParam {
}
