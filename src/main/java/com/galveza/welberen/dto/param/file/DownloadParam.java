package com.galveza.welberen.dto.param.file;

/**
 * The same download request under the name this package's callers import.
 */
public class DownloadParam extends com.galveza.business.moudle.DownloadParam {
}
