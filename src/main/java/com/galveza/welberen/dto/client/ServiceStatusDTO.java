/*
 * Carries seven int status fields (sync, search, meeting, entLink, personalFile, personalLink and
 * chat) on top of BaseDTO. The getters and setters are plain and neither validate nor convert
 * values.
 */
package com.galveza.welberen.dto.client;

import com.selrolin.welberen.dto.client.BaseDTO;

public class ServiceStatusDTO extends BaseDTO {
	/**
	 * Primitive ints default to 0 until set, so an unset status cannot be told apart from an
	 * explicit 0.
	 */
	private int sync;
	private int search;
	private int meeting;
	private int entLink;
	private int personalFile;
	private int personalLink;
	private int chat;

	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	public int getSearch() {
		return search;
	}

	public void setSearch(int search) {
		this.search = search;
	}

	public int getMeeting() {
		return meeting;
	}

	public void setMeeting(int meeting) {
		this.meeting = meeting;
	}

	public int getEntLink() {
		return entLink;
	}

	public void setEntLink(int entLink) {
		this.entLink = entLink;
	}

	public int getPersonalFile() {
		return personalFile;
	}

	public void setPersonalFile(int personalFile) {
		this.personalFile = personalFile;
	}

	public int getPersonalLink() {
		return personalLink;
	}

	public void setPersonalLink(int personalLink) {
		this.personalLink = personalLink;
	}

	public int getChat() {
		return chat;
	}

	public void setChat(int chat) {
		this.chat = chat;
	}

}
