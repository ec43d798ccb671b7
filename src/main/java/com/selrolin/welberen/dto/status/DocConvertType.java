/*
 * String codes "1" to "3" name the conversion targets PDF, SWF and HTML.
 */
package com.selrolin.welberen.dto.status;

public interface DocConvertType {
    String DOC_TO_PDF = "1";
    String DOC_TO_SWF = "2";
    String DOC_TO_HTML = "3";
}
