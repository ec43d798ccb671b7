package com.galveza.android.app.tool;

import com.galveza.business.server.BaseServer;

public class FileCommentsLoaderServer extends BaseServer {

	public FileCommentsLoaderServer(String welberenServerAddress) {
		super(welberenServerAddress);
	}

	/**
	 * Posts the given FileIdParam JSON to /sc/file/getFileComments with the UT header and returns
	 * the raw reply (a CommentsDTO as JSON, or an "error..."/"connetFail..." text).
	 */
	public String loadFileCommentsDTO(String ut, String fileIdParamJson) {
		return postStringService(ut, "/sc/file/getFileComments", fileIdParamJson);
	}
}
