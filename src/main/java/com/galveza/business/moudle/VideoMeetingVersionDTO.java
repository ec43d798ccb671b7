/*
 * Version information for the video meeting client across three platforms, each with its own
 * version number and download string, plus strict and enable flags shared by all of them.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

public class VideoMeetingVersionDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the three platforms; defaults to false.
	 */
	private boolean strict;

	/**
	 * Defaults to true, unlike strict, so a new instance reports enabled unless setEnable(false)
	 * is called.
	 */
	private boolean enable = true;

	/**
	 * Each platform pair is independent; setting one platform's values leaves the others null.
	 */
	private String androidVersionNumber;

	private String androidDownload;

	private String iphoneVersionNumber;

	private String iphoneDownload;

	private String ipadVersionNumber;

	private String ipadDownload;

	/**
	 * Both flags apply to the whole object, not to any single platform.
	 */
	public boolean isStrict() {
		return strict;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public String getAndroidVersionNumber() {
		return androidVersionNumber;
	}

	public void setAndroidVersionNumber(String androidVersionNumber) {
		this.androidVersionNumber = androidVersionNumber;
	}

	public String getAndroidDownload() {
		return androidDownload;
	}

	public void setAndroidDownload(String androidDownload) {
		this.androidDownload = androidDownload;
	}

	public String getIphoneVersionNumber() {
		return iphoneVersionNumber;
	}

	public void setIphoneVersionNumber(String iphoneVersionNumber) {
		this.iphoneVersionNumber = iphoneVersionNumber;
	}

	public String getIphoneDownload() {
		return iphoneDownload;
	}

	public void setIphoneDownload(String iphoneDownload) {
		this.iphoneDownload = iphoneDownload;
	}

	public String getIpadVersionNumber() {
		return ipadVersionNumber;
	}

	public void setIpadVersionNumber(String ipadVersionNumber) {
		this.ipadVersionNumber = ipadVersionNumber;
	}

	public String getIpadDownload() {
		return ipadDownload;
	}

	public void setIpadDownload(String ipadDownload) {
		this.ipadDownload = ipadDownload;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
