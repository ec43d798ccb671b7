/*
 * Holds relative endpoint paths under "/pub/conv/", one per operation that reads a file's SWF,
 * HTML or PDF path or updates those paths, its page count or its conversion status.
 */
package com.galveza.welberen.file;

public interface ConverterUrl {
	
	/**
	 * Interface fields are implicitly public, static and final.
	 */
	static final String updateFileConvStatus = "/pub/conv/updateFileConvStatus";

	static final String getSwfPath = "/pub/conv/getSwfPath";

	static final String getHtmlPath = "/pub/conv/getHtmlPath";

	static final String getPdfPath = "/pub/conv/getPdfPath";

	static final String updatePageCount = "/pub/conv/updatePageCount";

	static final String updateHtmlPath = "/pub/conv/updateHtmlPath";

	static final String updatePdfPath = "/pub/conv/updatePdfPath";

	static final String updateSwfPath = "/pub/conv/updateSwfPath";

}
