/*
 * Describes a paged file listing or search on top of PageQueryParam: a folder, a sort order, a
 * FileModeType tab, a type string, an update time, a search key, a document type and an optional
 * link or share id.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.param.Order;
import com.selrolin.welberen.dto.status.SearchDocType;

public class FileQueryParam extends PageQueryParam {

	private Long folderId;// 文件夹id
	private Order order;// 排序枚举
	/**
	 * An enum here, whereas FileTypeParam keeps its mode as a plain String.
	 */
	private FileModeType mode;
	/**
	 * Separate from FileTypeParam's type, because this class does not extend it.
	 */
	private String type;//同provider中的type定义
	/**
	 * Primitive long, so an unset value reads as 0 rather than null.
	 */
	private long updateTime;// 文档更新时间/便签更新时间/签到时间
	private String searchKey;// 搜索关键字
	private SearchDocType docType;// 文档类型
	private Long linkId;
	/**
	 * Nullable like linkId, and left null when no share is involved.
	 */
	private Long shareId;

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public SearchDocType getDocType() {
		return docType;
	}

	public void setDocType(SearchDocType docType) {
		this.docType = docType;
	}

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public FileModeType getMode() {
		return mode;
	}

	public void setMode(FileModeType mode) {
		this.mode = mode;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getShareId() {
		return shareId;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}
}
