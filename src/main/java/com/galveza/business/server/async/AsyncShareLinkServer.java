/*
 * Exposes the share-link operations of ShareLinkServer in callback form. Each method packs the
 * token, the parameter object and an operation name string into an AsyncServerExecute and hands it
 * to the inherited doAsyncServer. Nothing is returned, so callers get the OKMarkDTO or
 * EntFolderAndFileDTO only through the callback.
 */
package com.galveza.business.server.async;

import com.selrolin.welberen.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.sharelink.ShareLinkParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.ShareLinkIdsParam;
import com.galveza.business.server.ShareLinkServer;

/**
 * 异步调用ShareLinkServer
 * 
 */
public class AsyncShareLinkServer extends AsyncBaseServer {

	/**
	 * Built once in the constructor from the server URL and used by every request this instance
	 * issues.
	 */
	protected ShareLinkServer shareLinkServer;

	public AsyncShareLinkServer(String serverUrl) {
		shareLinkServer = new ShareLinkServer(serverUrl);
	}

	public void deleteShareLink(String token, final ShareLinkParam dto,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, shareLinkServer, "deleteShareLink",
				token, dto));
	}

	public void deleteShareLinks(String token, final ShareLinkIdsParam dto,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, shareLinkServer, "deleteShareLinks",
				token, dto));
	}

	public void getShareLinkList(String token, final BaseParam dto,
			final ServerCallBack<EntFolderAndFileDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<EntFolderAndFileDTO>(callBack, shareLinkServer,
				"getShareLinkList", token, dto));
	}

}
