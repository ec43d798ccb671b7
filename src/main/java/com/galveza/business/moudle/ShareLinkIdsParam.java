/*
 * A FileTypeParam plus a list of link ids; the list is stored and returned by reference.
 */
package com.galveza.business.moudle;

import java.util.List;

public class ShareLinkIdsParam extends FileTypeParam {

	private List<Long> linkIds;

	public List<Long> getLinkIds() {
		return linkIds;
	}

	public void setLinkIds(List<Long> linkIds) {
		this.linkIds = linkIds;
	}
}
