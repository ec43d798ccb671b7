/*
 * Offers the enterprise-disk calls of EntDiskServer in callback form. Each method packs its
 * callback, the shared EntDiskServer, the method name as a string, the token and one param object
 * into an AsyncServerExecute and passes it to doAsyncServer. The callback's type argument states
 * what each call expects back: folder or file DTOs for creating and reading, OKMarkDTO for delete,
 * move and rename, and a String for the used size.
 */
package com.galveza.business.server.async;

import com.selrolin.welberen.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.FileIdParam;
import com.selrolin.welberen.dto.param.FolderIdParam;
import com.selrolin.welberen.dto.param.entdisk.EntFileParam;
import com.selrolin.welberen.dto.param.entdisk.EntFolderAndFileParam;
import com.selrolin.welberen.dto.param.entdisk.EntFolderParam;
import com.selrolin.welberen.dto.param.entdisk.MoveEntFolderAndFileParam;
import com.selrolin.welberen.dto.param.entdisk.RenameEntFileParam;
import com.selrolin.welberen.dto.param.entdisk.RenameEntFolderParam;
import com.galveza.business.moudle.CreateFolderParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntDiskServer;

/**
 * 企业网盘的异步服务
 * 
 */
public class AsyncEntDiskServer extends AsyncBaseServer {
	/**
	 * Built once from the server address in the constructor; every method here dispatches to this
	 * same instance.
	 */
	protected EntDiskServer entDiskServer;

	public AsyncEntDiskServer(String serverAddress) {
		entDiskServer = new EntDiskServer(serverAddress);
	}

	/**
	 * 在企业网盘中创建文件夹
	 * 
	 * @param token
	 * @param addSharedFolderParam
	 */
	public void addSharedFolderFn(String token,
			final CreateFolderParam addSharedFolderParam,
			final ServerCallBack<EnterpriseFolderDTO> callBack) {
		// CreateFolderParam comes from business.moudle and is the same type AsyncPersonDiskServer
		// uses for addDiskFolderFn. The name string is not checked by the compiler against
		// EntDiskServer.
		doAsyncServer(new AsyncServerExecute<EnterpriseFolderDTO>(callBack,
				entDiskServer, "addSharedFolderFn", token, addSharedFolderParam));
	}

	/**
	 * 删除企业网盘中的文件
	 * 
	 * @param token
	 * @param deleteSharedFileParam
	 * @param callBack
	 */
	public void deleteSharedFileFn(String token,
			final EntFileParam deleteSharedFileParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				entDiskServer, "deleteSharedFileFn", token,
				deleteSharedFileParam));
	}

	/**
	 * 删除企业网盘中的文件夹和文件
	 * 
	 * @param token
	 * @param deleteSharedFolderAndFileParam
	 * @param callBack
	 */
	public void deleteSharedFolderAndFileFn(String token,
			final EntFolderAndFileParam deleteSharedFolderAndFileParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				entDiskServer, "deleteSharedFolderAndFileFn", token,
				deleteSharedFolderAndFileParam));
	}

	/**
	 * 删除企业网盘中的文件夹
	 * 
	 * @param token
	 * @param deleteSharedFolderParam
	 * @param callBack
	 */
	public void deleteSharedFolderFn(String token,
			final EntFolderParam deleteSharedFolderParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				entDiskServer, "deleteSharedFolderFn", token,
				deleteSharedFolderParam));
	}

	/**
	 * 获取企业网盘中的文件信息
	 * 
	 * @param token
	 * @param param
	 * @param callBack
	 */
	public void getEntFile(String token, final FileIdParam param,
			final ServerCallBack<EnterpriseFileDTO> callBack) {
		// This FileIdParam is the welberen param type, not the business.moudle FileIdParam that
		// WebServiceServer uses.
		doAsyncServer(new AsyncServerExecute<EnterpriseFileDTO>(callBack,
				entDiskServer, "getEntFile", token, param));
	}

	/**
	 * 获取企业网盘中的文件夹信息
	 * 
	 * @param token
	 * @param getEnterpriseFolderParam
	 * @param callBack
	 */
	public void getEntFolder(String token,
			final FolderIdParam getEnterpriseFolderParam,
			final ServerCallBack<EnterpriseFolderDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<EnterpriseFolderDTO>(callBack,
				entDiskServer, "getEntFolder", token,
				getEnterpriseFolderParam));
	}

	/**
	 * 获取企业网盘已用的空间
	 * 
	 * @param token
	 * @param getEnterpriseUsedSizeParam
	 * @param callBack
	 */
	public void getEnterpriseUsedSize(String token,
			final BaseParam getEnterpriseUsedSizeParam,
			final ServerCallBack<String> callBack) {
		// The callback is typed String rather than a DTO.
		doAsyncServer(new AsyncServerExecute<String>(callBack, entDiskServer,
				"getEnterpriseUsedSize", token, getEnterpriseUsedSizeParam));
	}

	/**
	 * 获取企业网盘的根目录文件信息
	 * 
	 * @param token
	 * @param getSharedDiskFilesAndFoldersParam
	 * @param callBack
	 */
	public void getSharedDiskFilesAndFolders(String token,
			final BaseParam getSharedDiskFilesAndFoldersParam,
			final ServerCallBack<EntFolderAndFileDTO> callBack) {
		// Lists with a plain BaseParam; the by-folder variant below takes a FolderIdParam instead.
		doAsyncServer(new AsyncServerExecute<EntFolderAndFileDTO>(callBack,
				entDiskServer, "getSharedDiskFilesAndFolders", token,
				getSharedDiskFilesAndFoldersParam));

	}

	/**
	 * 根据文件夹ID获取企业网盘的文件信息
	 * 
	 * @param token
	 * @param getSharedDiskFilesAndFoldersByFolderIdParam
	 * @param callBack
	 */
	public void getSharedDiskFilesAndFoldersByFolderId(String token,
			final FolderIdParam getSharedDiskFilesAndFoldersByFolderIdParam,
			final ServerCallBack<EntFolderAndFileDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<EntFolderAndFileDTO>(callBack,
				entDiskServer, "getSharedDiskFilesAndFoldersByFolderId",
				token, getSharedDiskFilesAndFoldersByFolderIdParam));

	}

	/**
	 * 移动企业网盘中的文件夹和文件
	 * 
	 * @param token
	 * @param param
	 * @param callBack
	 */
	public void moveSharedFoldersAndFilesFn(String token,
			final MoveEntFolderAndFileParam param,
			final ServerCallBack<OKMarkDTO> callBack) {
		// Move and both renames report only an OKMarkDTO, not the changed item.
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				entDiskServer, "moveSharedFoldersAndFilesFn", token, param));
	}

	/**
	 * 重命名企业网盘中的文件信息
	 * 
	 * @param token
	 * @param modifySharedFileNameParam
	 * @param callBack
	 */
	public void renameSharedFileFn(String token,
			final RenameEntFileParam modifySharedFileNameParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				entDiskServer, "renameSharedFileFn", token,
				modifySharedFileNameParam));
	}

	/**
	 * 重命名网盘中的文件夹
	 * 
	 * @param token
	 * @param modifySharedFolderNameParam
	 * @param callBack
	 */
	public void renameSharedFolderFn(String token,
			final RenameEntFolderParam modifySharedFolderNameParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				entDiskServer, "renameSharedFolderFn", token,
				modifySharedFolderNameParam));
	}
}
