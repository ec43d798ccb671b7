/*
 * Wraps a list of IconDTO entries on BaseDTO, and the list is null until set, not empty.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class IconsDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private List<IconDTO> icons;

	public List<IconDTO> getIcons() {
		return icons;
	}

	public void setIcons(List<IconDTO> icons) {
		this.icons = icons;
	}

}
