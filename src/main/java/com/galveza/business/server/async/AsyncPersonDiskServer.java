/*
 * Offers PersonDiskServer's personal-disk calls in callback form. Each method hands doAsyncServer
 * an AsyncServerExecute carrying its callback, the shared PersonDiskServer, the method name as a
 * string, the token and one param. Listing and folder creation expect DTOs, used size expects a
 * String, and delete, move and rename expect an OKMarkDTO.
 */
package com.galveza.business.server.async;

import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.personaldisk.MovePersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.PersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFolderParam;
import com.galveza.business.moudle.CreateFolderParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.PersonDiskServer;

/**
 * 异步的个人网盘服务
 * 
 */
public class AsyncPersonDiskServer extends AsyncBaseServer {
	/**
	 * Created once from the server address in the constructor and reused by every call on this
	 * wrapper.
	 */
	protected PersonDiskServer personDiskServer;

	public AsyncPersonDiskServer(String serverAddress) {
		personDiskServer = new PersonDiskServer(serverAddress);
	}

	public void getUserDiskFilesAndFolders(String token, final BaseParam param,
			final ServerCallBack<PersonalFolderAndFileDTO> callBack) {
		// Takes a plain BaseParam; unlike the enterprise wrapper, this one has no by-folder
		// listing.
		doAsyncServer(new AsyncServerExecute<PersonalFolderAndFileDTO>(callBack,
				personDiskServer, "getUserDiskFilesAndFolders", token, param));
	}

	public void addDiskFolderFn(String token,
			final CreateFolderParam addSharedFolderParam,
			final ServerCallBack<PersonalFolderDTO> callBack) {
		
		// Uses the same CreateFolderParam as the enterprise addSharedFolderFn, though the result
		// here is typed PersonalFolderDTO.
		doAsyncServer(new AsyncServerExecute<PersonalFolderDTO>(callBack,
				personDiskServer, "addDiskFolderFn", token,
				addSharedFolderParam));
		
	}

	public void deleteDiskFolderAndFileFn(String token,
			final PersonalFolderAndFileParam deleteDiskFolderAndFileParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				personDiskServer, "deleteDiskFolderAndFileFn", token,
				deleteDiskFolderAndFileParam));
	}

	public void getDiskUsedSize(String token, final BaseParam getDiskUsedSizeParam,
			final ServerCallBack<String> callBack) {
		// The callback is typed String, as for getEnterpriseUsedSize.
		doAsyncServer(new AsyncServerExecute<String>(callBack, personDiskServer,
				"getDiskUsedSize", token, getDiskUsedSizeParam));
	}

	public void moveDiskFolderAndFileFn(String token,
			final MovePersonalFolderAndFileParam moveDiskFolderAndFileParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		// The target is named by a string that the compiler does not check against
		// PersonDiskServer.
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				personDiskServer, "moveDiskFolderAndFileFn", token,
				moveDiskFolderAndFileParam));
	}

	public void renameDiskFileFn(String token,
			final RenamePersonalFileParam modifyDiskFileNameParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				personDiskServer, "renameDiskFileFn", token,
				modifyDiskFileNameParam));
	}

	public void renameDiskFolderFn(String token,
			final RenamePersonalFolderParam modifyDiskFolderNameParam,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				personDiskServer, "renameDiskFolderFn", token,
				modifyDiskFolderNameParam));
	}

}
