package com.selrolin.welberen.dto.status.url;

/**
 * saveTxt holds the saveHtml path. rangeUpload and the sync paths sit one level deeper, under
 * /sc/file/upload/.
 */
public interface FileUploadUrl {
	/**
	 * 单文件上传
	 */
	String singleUpload = "/sc/file/singleUpload";

	/**
	 * 分段上传
	 */
	String rangeUpload = "/sc/file/upload/rangeUpload";

	/**
	 * 同步到默认云盘上传
	 */
	String syncUpload = "/sc/file/upload/syncUpload";
	/**
	 * 同步到默认云盘上传 查看是否重复
	 */
	String checkSyncUpload = "/sc/file/upload/checkSyncUpload";

	/**
	 * 获取分段上传的起始大小（用于取消上传，重新获取起始位子，重新正常上传）
	 */
	String getRangeStart = "/sc/file/upload/getRangeStart";


	/**
	 * 保存文本内容
	 */
	String saveTxt = "/sc/file/saveHtml";
}
