/*
 * String constants naming the two document preview view modes.
 */
package com.galveza.business.moudle;

public interface ViewMode {
	/** 图片预览 */
	public static String IMG = "image";
	/** doc文档转换视图 */
	public static String DOC = "document";
}
