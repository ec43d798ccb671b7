package com.galveza.business.moudle;

/**
 * All is its own constant, not a combination of the others, so checks must handle it explicitly.
 */
public enum ShareOperationType {
	Preview,// 预览
	Upload,// 上传
	Download,// 下载
	All;// 全部
}
