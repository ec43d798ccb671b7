/*
 * Adds no fields to BaseDTO and only fixes the serialization version.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

public class EntInfoDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

}
