package com.galveza.welberen.dto.client.file;

/**
 * A share link under the name this package's callers import.
 */
public class LinkNewDTO extends com.galveza.business.moudle.LinkNewDTO {
}
