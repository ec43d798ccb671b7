package com.selrolin.welberen.dto.status.url;

/**
 * 查看相关URL
 *
 */
public interface ViewUrl {

	// 将文件（包括图片、pdf、swf、xml、txt、doc、docx、xls、xlsx、ppt、pptx等）
	// 转换为html文件进行查看
	public final static String viewAsHtml = "/sc/file/viewAsHtml";

	// 根据文件ID查看图片文件（htm进行图片展示）
	public final static String viewAsImg = "/sc/file/viewAsImg";

	// 在线播放流媒体音频、视频
	public final static String viewAsMedia = "/sc/file/viewAsMedia";

	// 将文件转化为Pdf进行查看
	public final static String viewAsPdf = "/sc/file/viewAsPdf";

	// 文件转为Flash查看
	public final static String viewAsSwf = "/sc/file/viewAsSwf";

	// 根据文件ID查看文本文件
	public final static String viewAsTxt = "/sc/file/viewAsTxt";
}
