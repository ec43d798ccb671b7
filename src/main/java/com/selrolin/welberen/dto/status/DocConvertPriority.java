/*
 * Integer priority codes for document conversion: UPLOAD is 1 and FILE_VIEW is 2.
 */
package com.selrolin.welberen.dto.status;

public interface DocConvertPriority {
    int UPLOAD = 1;
    int FILE_VIEW = 2;
}
