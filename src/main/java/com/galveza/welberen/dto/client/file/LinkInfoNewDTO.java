/*
 * Bundles a token string with a SimpleEntDTO, a LinkNewDTO and a FileNewDTO in one BaseDTO. Each
 * is held as given and is null until set, so one object can carry all four at once.
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.enterprise.SimpleEntDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;

public class LinkInfoNewDTO extends BaseDTO {
	private String token;
	private SimpleEntDTO entDTO;
	private LinkNewDTO linkDTO;
	private FileNewDTO fileDTO;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public SimpleEntDTO getEntDTO() {
		return entDTO;
	}

	public void setEntDTO(SimpleEntDTO entDTO) {
		this.entDTO = entDTO;
	}

	public LinkNewDTO getLinkDTO() {
		return linkDTO;
	}

	public void setLinkDTO(LinkNewDTO linkDTO) {
		this.linkDTO = linkDTO;
	}

	public FileNewDTO getFileDTO() {
		return fileDTO;
	}

	public void setFileDTO(FileNewDTO fileDTO) {
		this.fileDTO = fileDTO;
	}

}
