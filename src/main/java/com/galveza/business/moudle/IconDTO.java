/*
 * Pairs a boxed user id with an icon string; both are plain fields passed straight through.
 */
package com.galveza.business.moudle;

/**
 * One colleague icon (ResourceServer.getColleagueIcons).
 */
public class IconDTO {

	private Long userId;
	private String icon;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
