/*
 * Link report request extending BaseParam with the link's id and a LinkReportType; both stay null
 * until set.
 */
package com.galveza.business.moudle;

public class LinkReportParam extends com.selrolin.welberen.dto.param.BaseParam {

	private Long linkId;
	private LinkReportType type;

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public LinkReportType getType() {
		return type;
	}

	public void setType(LinkReportType type) {
		this.type = type;
	}
}
