package com.galveza.business.moudle;

/**
 * Paging for list queries: skip the first skip rows, return at most max.
 */
public class PageQueryParam extends com.selrolin.welberen.dto.param.BaseParam {

	private int skip;
	private int max;

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
