/*
 * Holds one system message's id, title, content, file name, link and send time, with a getter and
 * setter each and no checks.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;
import java.util.Date;

/**
 * A system message (sc/receive/sysmsgs, and the SysMsg chat body).
 */
public class SysMsgDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, null until set; unboxing it to long then throws NullPointerException.
	 */
	private Long id;
	private String title;
	private String content;
	private String fileName;
	private String link;
	/**
	 * getSendTime returns the stored Date itself, so callers that change it change this message.
	 */
	private Date sendTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
}
