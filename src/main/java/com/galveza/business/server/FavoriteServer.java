/*
 * Favorite operations keep the same signatures as the other servers but send no request. The two
 * status methods return toOKMarkDTO(null), and the two list methods return null, so callers must
 * handle a null result.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.FileIdsParam;
import com.selrolin.welberen.dto.param.PageQueryParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;

/**
 * 收藏接口，目前均未实现
 */
public class FavoriteServer extends BaseServer {
	public FavoriteServer(String serverAddress) {
		super(serverAddress);
	}

	public OKMarkDTO addFavorites(String appTicket, FileIdsParam param) {
		return toOKMarkDTO(null);
	}

	public OKMarkDTO delFavorites(String appTicket, FileIdsParam param) {
		return toOKMarkDTO(null);
	}

	public ListDTOContainer<EnterpriseFileDTO> getFavorites(
			String appTicket, BaseParam param) {
		return null;
	}

	public EntFolderAndFileDTO getPagedFavFileList(String appTicket,
			PageQueryParam param) {
		return null;
	}

}
