package com.galveza.business.moudle;

/**
 * Reply of preview/check: the preview rendition, same fields as DownloadDTO.
 */
public class ViewDTO extends DownloadDTO {
}
