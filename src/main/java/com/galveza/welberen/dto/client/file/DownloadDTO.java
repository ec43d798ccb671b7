package com.galveza.welberen.dto.client.file;

/**
 * The download/check reply under the name this package's callers import.
 */
public class DownloadDTO extends com.galveza.business.moudle.DownloadDTO {
}
