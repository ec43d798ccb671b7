package com.galveza.welberen.dto.client.file;

/**
 * The preview/check reply under the name this package's callers import.
 */
public class ViewDTO extends com.galveza.business.moudle.ViewDTO {
}
