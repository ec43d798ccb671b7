/*
 * Runs one file-server request per task on a background thread and reports the reply on the UI
 * thread, with the request chosen by the Operation given to a constructor. doInBackground maps
 * each operation to one FileServer call, always using the token from UserPreferences and, for all
 * but one operation, the first parameter, and sometimes unwraps the reply with parseBaseDTO or
 * reshapes it into folder and file lists. onPostExecute then routes the reply to onFinsh or
 * onError, depending on Tools.dtoNotErrorNew. The acceptNetFile operation reports through
 * RecNetFileTaskListener, together with the chat message and widgets from the second constructor.
 * Private helpers reconcile a fetched page of folders and files with cached database rows for the
 * enterprise and personal disks, and rebuild such a page from that cache.
 */
package com.galveza.android.app.asynctaskimpl;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.business.moudle.EnterpriseFileDTODB;
import com.galveza.android.business.moudle.EnterpriseFolderDTODB;
import com.galveza.android.business.moudle.PersonalFileDTODB;
import com.galveza.android.business.moudle.PersonalFolderDTODB;
import com.galveza.android.business.provider.EntDiskProvider;
import com.galveza.android.business.provider.PersonDiskProvider;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.SendFileQuery;
import com.galveza.business.server.impl.FileServer;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes BaseParam requests, publishes no progress, and yields a BaseDTO reply.
 */
public class FileAsyncTask extends BaseAsyncTask<BaseParam, Void, BaseDTO> {

	/**
	 * Receives results for every operation except acceptNetFile; the chat constructor leaves it
	 * null, so a task built that way must use acceptNetFile.
	 */
	protected AsyncTaskListener listener;
	/**
	 * Created in each constructor from the business factory, so every task gets its own server
	 * object.
	 */
	protected FileServer fileServer;
	private String userToken;
	/**
	 * Fixed at construction; it picks both the server call in doInBackground and the callback path
	 * in onPostExecute.
	 */
	protected Operation operation;
	// 接收文件回调
	private RecNetFileTaskListener recListener;
	/**
	 * The chat message and the two widgets are never read here, only passed on to recListener.
	 */
	private ChatMessage chatMsg;
	private TextView textView;
	private ProgressBar progressBar;
	// 是否获取本地数据
	private boolean isGetLocalData;
	// 上下文
	private Context context;

	/**
	 * Returns this so setters can be chained before execute.
	 */
	public FileAsyncTask setUserToken(String userToken) {
		this.userToken = userToken;
		return this;
	}

	/**
	 * For general operations; recListener, chatMsg and the widgets stay null, so this form must
	 * not be used for acceptNetFile.
	 */
	public FileAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		fileServer = WelberenBusinessFactory.create().createFileServer();
	}

	/**
	 * For receiving a network file into a chat message; the general listener stays null.
	 */
	public FileAsyncTask(ChatMessage chatMsg, ProgressBar progressBar,
			TextView textView, RecNetFileTaskListener listener, Operation operation) {
		this.recListener = listener;
		this.chatMsg = chatMsg;
		this.textView = textView;
		this.progressBar = progressBar;
		this.operation = operation;
		fileServer = WelberenBusinessFactory.create().createFileServer();
	}
	
	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		// Stays null for an operation with no case, and that null then reaches
		// Tools.dtoNotErrorNew in onPostExecute.
		BaseDTO baseDTO = null;

		// Each case reads only params[0], so execute needs at least one parameter, except for
		// getLabelList, which passes none.
		switch (operation) {
		case getLinkFiles:
			// On success, the reply is replaced by the folder and file lists that WelberenTools
			// builds from its data payload, so the listener gets the reshaped result rather than
			// the raw reply.
			baseDTO = fileServer.getFiles(UserPreferences.getToken(),
					params[0]);
			// 文件返回成功后处理
			if (Tools.dtoNotErrorNew(baseDTO)) {
				baseDTO = WelberenTools.getNewFolderAndFile((FilesDTO) baseDTO.getData());
			}
			break;
		// The search, getFile, RenameFile, label list, comment fetch and add, accept, send and
		// group file replies go through parseBaseDTO; the other cases return the server reply as
		// it is.
		case searchFile:
			baseDTO = fileServer.searchFilesByKey(UserPreferences.getToken(),
					params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case NewFolder:
			baseDTO = fileServer.createFolder(UserPreferences.getToken(),
					params[0]);
			break;
		case saveHtml:
			baseDTO = fileServer.createFile(UserPreferences.getToken(),
					params[0]);
			break;
		case Delete:
			baseDTO = fileServer.deleteFiles(UserPreferences.getToken(),
					params[0]);
			break;
		case getRecycleEntFolderAndFile:
			baseDTO = fileServer.getRecycleEntFolderAndFile(
					UserPreferences.getToken(), params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			// 文件返回成功后处理
			if (Tools.dtoNotErrorNew(baseDTO)) {
				// Here the parsed DTO itself is cast to FilesDTO, unlike getLinkFiles, which casts
				// getData(), so parseBaseDTO must yield a FilesDTO for this operation.
				baseDTO = WelberenTools.getNewFolderAndFile((FilesDTO) baseDTO);
			}
			break;
		case restoreEntFolderAndFile:
			baseDTO = fileServer.restoreEntFolderAndFile(
					UserPreferences.getToken(), params[0]);
			break;
		case Move:
			baseDTO = fileServer.moveFiles(UserPreferences.getToken(),
					params[0]);
			break;
		// Both operations fall through to the same copyFiles call.
		case CopyToSharedDisk: // 复制这两个方法暂时没有区别
		case Copy:
			baseDTO = fileServer.copyFiles(UserPreferences.getToken(),
					params[0]);
			break;
		case getFile:
			baseDTO = fileServer.getFileDTO(UserPreferences.getToken(),
					params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case RenameFile:
			baseDTO = fileServer.renameFile(UserPreferences.getToken(),
					params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case deleteRecycleEntFolderAndFile:
			baseDTO = fileServer.deleteRecycleEntFolderAndFile(
					UserPreferences.getToken(), params[0]);
			break;
		case Lock:
			baseDTO = fileServer.lockFile(UserPreferences.getToken(),
					params[0]);
			break;
		case Unlock:
			baseDTO = fileServer.unlockFile(UserPreferences.getToken(),
					params[0]);
			break;
		case getLabelList:
			baseDTO = fileServer.getLabelList(UserPreferences.getToken());
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case deleteLabels:
			baseDTO = fileServer.deleteLabels(UserPreferences.getToken(),
					params[0]);
			break;
		case deleteLabel:
			baseDTO = fileServer.deleteLabel(UserPreferences.getToken(),
					params[0]);
			break;
		case updateFileLabel:
			baseDTO = fileServer.updateFileLabel(UserPreferences.getToken(),
					params[0]);
			break;
		case emptyEntRecycle:
			baseDTO = fileServer.emptyEntRecycle(UserPreferences.getToken(),
					params[0]);
			break;
		case getFileComments:
			baseDTO = fileServer.getFileComments(UserPreferences.getToken(),
					params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case addFileComment:
			baseDTO = fileServer.addFileComment(UserPreferences.getToken(),
					params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case updateFileComment:
			baseDTO = fileServer.updateFileComment(UserPreferences.getToken(),
					params[0]);
			break;
		case deleteFileComment:
			baseDTO = fileServer.deleteFileComment(UserPreferences.getToken(),
					params[0]);
			break;
		case getParentEntFoldersAndSelfByFolder:
			baseDTO = fileServer.getParentEntFoldersAndSelfByFolder(
					UserPreferences.getToken(), params[0]);
			break;
		case remindFile:
			baseDTO = fileServer.remindFile(UserPreferences.getToken(),
					params[0]);
			break;
		case deleteRemindFile: // 删除提醒即取消提醒
			baseDTO = fileServer.cancelRemindFile(UserPreferences.getToken(),
					params[0]);
			break;
		case acceptNetFile:
			baseDTO = fileServer.acceptNetFiles(UserPreferences.getToken(),
					params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		// The parameter is cast, so the caller must pass a SendFileQuery or a ClassCastException
		// ends the task.
		case sendNetFile:
			baseDTO = fileServer.sendNetFiles(UserPreferences.getToken(),
					(SendFileQuery) params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case getGroupFile:
			// Uses the same server call as getLinkFiles, but the reply is only parsed and not
			// reshaped into folder and file lists.
			baseDTO = fileServer.getFiles(UserPreferences.getToken(), params[0]);
			baseDTO = parseBaseDTO(baseDTO);
			break;
		case getFilesThumbs:
			baseDTO = fileServer.getFilesThumbs(UserPreferences.getToken(),
					params[0]);
			break;
		default:
			break;
		}

		return baseDTO;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The base class handling runs before any listener is called.
		super.onPostExecute(result);

		switch (operation) {
			case acceptNetFile:
				// The reply was already passed through parseBaseDTO in doInBackground and is
				// parsed again here before it is checked.
				BaseDTO dto = parseBaseDTO(result);
				if (Tools.dtoNotErrorNew(dto)) {
					// 接收文件的结果交由单独的回调接口处理
					recListener.onFinsh(dto, operation, progressBar, textView, chatMsg);
				} else {
					// The error callback gets no chat message, only the widgets.
					recListener.onError(dto, operation, progressBar, textView);
				}
				
				break;
			default:
				// A null result from an unhandled operation is judged here like any other reply.
				if (Tools.dtoNotErrorNew(result)) {
					listener.onFinsh(result, operation);
				} else {
					listener.onError(result, operation);
				}
		}

	}

	/**
	 * 写入DB数据
	 * @param folderAndFileDTO
	 * @param entDiskProvider
	 * @param page
	 * @param sort
	 * @param folderId
	 */
	private void runInsertDB(final NewFolderAndFileDTO folderAndFileDTO,
			final EntDiskProvider entDiskProvider, final long page,
			final String sort, final Long folderId) {
		// Writes on a new plain thread so the database work stays off the caller's thread; nothing
		// here joins it, so a read made right after may still see the old rows.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (folderAndFileDTO != null) {
					List<FileNewDTO> filelist = folderAndFileDTO.getFileList();
					List<FileNewDTO> folderlist = folderAndFileDTO.getForderList();
					// Each list is reconciled only when it is present; a null list leaves that
					// kind of cached row unchanged.
					if(filelist != null){
						insertEntFileToDB(filelist, entDiskProvider, page, sort, folderId);
					}
					if(folderlist != null){
						insertEntFolderToDB(folderlist, entDiskProvider, page, sort, folderId);
					}
				}
			}
		}).start();
	}
	/**
	 * Personal-disk overload with the same flow; the overload is chosen by the provider type
	 * passed in.
	 */
	private void runInsertDB(final NewFolderAndFileDTO folderAndFileDTO,
			final PersonDiskProvider perDiskProvider, final long page,
			final String sort, final Long folderId) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (folderAndFileDTO != null) {
					List<FileNewDTO> filelist = folderAndFileDTO.getFileList();
					List<FileNewDTO> folderlist = folderAndFileDTO
							.getForderList();
					if (filelist != null) {
						insertPerFileToDB(filelist, perDiskProvider, page,
								sort, folderId);
					}
					if (folderlist != null) {
						insertPerFolderToDB(folderlist, perDiskProvider, page,
								sort, folderId);
					}
				}
			}
		}).start();

	}

	/**
	 * 插入文件到DB
	 * 
	 * @param filelist
	 * @param entDiskProvider
	 * @param page
	 * @param sort
	 * @param folderId
	 */
	private void insertEntFileToDB(List<FileNewDTO> filelist,
			EntDiskProvider entDiskProvider, Long page, String sort, Long folderId) {
		// Cached rows for this enterprise, user, folder, page and sort. Each match is removed from
		// this list as it is found, so the rows left at the end are the ones the server no longer
		// returns.
		List<EnterpriseFileDTODB> enterpriseFileDTODBs = entDiskProvider
				.queryEnterpriseFileDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);

		// A single object is reused for every insert and update; sort and page are set once here,
		// and the converter fills the other fields for each item.
		EnterpriseFileDTODB enterpriseFileDTODB = new EnterpriseFileDTODB();
		enterpriseFileDTODB.setSort(sort);
		enterpriseFileDTODB.setPage(page);
		// Becomes true if any server item has no cached row.
		boolean isNewFile = false;
		for (int i = 0; i < filelist.size(); i++) {
			boolean isUpdate = false;
			EnterpriseFileDTODB tempFileDTODB = null;
			// Linear search by file id with equals, so a page of n items against m rows costs up
			// to n times m comparisons.
			for (int j = 0; j < enterpriseFileDTODBs.size(); j++) {
				if (enterpriseFileDTODBs.get(j).getFileId()
						.equals(filelist.get(i).getFileId())) {
					tempFileDTODB = enterpriseFileDTODBs.get(j);
					enterpriseFileDTODBs.remove(j);
					break;
				}
			}
			if (tempFileDTODB == null) {
				isNewFile = true;
			} else {
				// A change of version (checked only when the server sends one), of remind flag, or
				// of share link id marks the row stale. For example, cached version 3 against
				// server version 4 updates it, while a null server version with the same flag and
				// link leaves it alone.
				if ((filelist.get(i).getVersion() != null && filelist.get(i)
						.getVersion().longValue() != tempFileDTODB.getVersion())
						|| filelist.get(i).getRemind().booleanValue() != tempFileDTODB
								.isRemind()
						|| !tempFileDTODB.getShareLinkId().equals(
								filelist.get(i).getLinkDTO() != null ? Long.valueOf(filelist
										.get(i).getLinkDTO().getLinkId())
										: null)) {
					isUpdate = true;
				}
			}
			if (isUpdate || tempFileDTODB == null) {
				Tools.convertNetToDbEntFile(filelist.get(i), enterpriseFileDTODB);
				// An item with no parent is stored under folder id -1.
				if(filelist.get(i).getParentId() == null){
					enterpriseFileDTODB.setFolderId(-1L);
				}
				enterpriseFileDTODB.setEntId(UserPreferences.getEnterpriseId());
				enterpriseFileDTODB.setUserId(UserPreferences.getUserId());
				// At most one of update or insert runs per item, because isUpdate is set only when
				// a cached row was found.
				if (isUpdate) {
					entDiskProvider.updateEnterpriseFile(enterpriseFileDTODB);
				}
				if (tempFileDTODB == null) {
					entDiskProvider.insertEnterpriseFile(enterpriseFileDTODB);
				}
			}
		}
		// When any item was new, the provider deletes rows for this folder and sort, with page and
		// the comparison fragment " >? " as its condition.
		if (isNewFile) {
			entDiskProvider.deleteEnterpriseFileDTOByFolderId(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), folderId, page, sort, " >? ");
		}
		// Rows the server no longer returned are deleted by their row id.
		if (enterpriseFileDTODBs.size() > 0) {
			for (EnterpriseFileDTODB fileDTODB : enterpriseFileDTODBs) {
				entDiskProvider.deleteEnterpriseFile(fileDTODB.getId());
			}
		}
	}

	/**
	 * 插入文件夹到DB
	 * 
	 * @param folderlist
	 * @param entDiskProvider
	 * @param page
	 * @param sort
	 * @param folderId
	 */
	private void insertEntFolderToDB(List<FileNewDTO> folderlist,
			EntDiskProvider entDiskProvider, Long page, String sort, Long folderId) {
		// Same reconciliation as for enterprise files, keyed on folder id. Here the insert runs
		// before the update, and a missing parent is stored in parentId rather than folderId.
		List<EnterpriseFolderDTODB> enterpriseFolderDTODBs = entDiskProvider
				.queryEnterpriseFolderDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);
		EnterpriseFolderDTODB enterpriseFolderDTODB = new EnterpriseFolderDTODB();
		enterpriseFolderDTODB.setSort(sort);
		enterpriseFolderDTODB.setPage(page);
		boolean isNewFolder = false;
		for (int j = 0; j < folderlist.size(); j++) {
			boolean isUpdate = false;
			EnterpriseFolderDTODB tempFolderDTODB = null;
			for (int k = 0; k < enterpriseFolderDTODBs.size(); k++) {
				if (enterpriseFolderDTODBs.get(k).getFolderId() == (folderlist
						.get(j).getFileId())) {
					tempFolderDTODB = enterpriseFolderDTODBs.get(k);
					enterpriseFolderDTODBs.remove(k);
					break;
				}
			}
			if (tempFolderDTODB == null) {
				isNewFolder = true;
			} else {
				// Stale when the version differs (checked only when the server sends one), the
				// share link id differs, or the remind flag differs.
				if (((folderlist.get(j).getVersion() != null && tempFolderDTODB
						.getVersion() != folderlist.get(j).getVersion().longValue()))
						|| !tempFolderDTODB.getShareLinkId().equals(
								folderlist.get(j).getLinkDTO() != null ? Long.valueOf(folderlist
										.get(j).getLinkDTO().getLinkId())
										: null)
						|| tempFolderDTODB.isRemind() != folderlist.get(j)
								.getRemind().booleanValue()) {
					isUpdate = true;
				}
			}
			if (isUpdate || tempFolderDTODB == null) {
				Tools.convertNetToDbEntFolder(folderlist.get(j),
						enterpriseFolderDTODB);
				// A folder with no parent gets parentId -1, while a file gets folderId -1.
				if (folderlist.get(j).getParentId() == null) {
					enterpriseFolderDTODB.setParentId(-1L);
				}
				enterpriseFolderDTODB.setEntId(UserPreferences
						.getEnterpriseId());
				enterpriseFolderDTODB.setUserId(UserPreferences.getUserId());
				if (tempFolderDTODB == null) {
					entDiskProvider
							.insertEnterpriseFolder(enterpriseFolderDTODB);
				}
				if (isUpdate) {
					entDiskProvider
							.updateEnterpriseFolderDTO(enterpriseFolderDTODB);
				}
			}
		}

		if (isNewFolder) {
			entDiskProvider.deleteEnterpriseFolderDTOByFolderId(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), folderId, page, sort, " >? ");
		}

		if (enterpriseFolderDTODBs.size() > 0) {
			for (EnterpriseFolderDTODB folderDTODB : enterpriseFolderDTODBs) {
				entDiskProvider.deleteEnterpriseFolder(folderDTODB.getId());
			}
		}
	}

	/**
	 * 插入文件到DB
	 * 
	 * @param filelist
	 * @param perDiskProvider
	 * @param page
	 * @param sort
	 * @param folderId
	 */
	private void insertPerFileToDB(List<FileNewDTO> filelist,
			PersonDiskProvider perDiskProvider, Long page, String sort,
			Long folderId) {
		// The personal cache is also scoped by enterprise id, user, folder, page and sort.
		List<PersonalFileDTODB> perFileDTODBs = perDiskProvider
				.queryPersonalFileDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);
		PersonalFileDTODB personalFileDTODB = new PersonalFileDTODB();
		personalFileDTODB.setSort(sort);
		personalFileDTODB.setPage(page);
		boolean isNewFile = false;
		for (int i = 0; i < filelist.size(); i++) {
			boolean isUpdate = false;
			PersonalFileDTODB tempFileDTODB = null;
			for (int j = 0; j < perFileDTODBs.size(); j++) {
				if (perFileDTODBs.get(j).getFileId()
						.equals(filelist.get(i).getFileId())) {
					tempFileDTODB = perFileDTODBs.get(j);
					perFileDTODBs.remove(j);
					break;
				}
			}
			if (tempFileDTODB == null) {
				isNewFile = true;
			} else {
				// Personal files are compared only by update time in milliseconds. For example,
				// cached 1000 against server 1500 rewrites the row. Both timestamps must be
				// non-null here.
				if ((filelist.get(i).getUpdateTime().getTime() != tempFileDTODB
						.getUpdateTime().getTime())) {
					isUpdate = true;
				}
			}
			if (isUpdate || tempFileDTODB == null) {
				Tools.convertNetToDbPerFile(filelist.get(i), personalFileDTODB);
				if(filelist.get(i).getParentId() == null){
					personalFileDTODB.setFolderId(-1L);
				}
				personalFileDTODB.setEntId(UserPreferences.getEnterpriseId());
				personalFileDTODB.setUserId(UserPreferences.getUserId());
				if (isUpdate) {
					perDiskProvider
							.updatePersonalFileDTO(personalFileDTODB);
				}
				if (tempFileDTODB == null) {
					perDiskProvider.insertPersonalFile(personalFileDTODB);
				}
			}
		}
		// Same page trimming as on the enterprise side, through the personal provider.
		if (isNewFile) {
			perDiskProvider.deletePersonalFileDTOByFolderId(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), folderId, page, sort, " >? ");
		}
		if (perFileDTODBs.size() > 0) {
			for (PersonalFileDTODB pFileDTODB : perFileDTODBs) {
				perDiskProvider.deletePersonalFile(pFileDTODB.getId());
			}
		}
	}

	/**
	 * 插入文件夹到DB
	 * 
	 * @param folderlist
	 * @param perDiskProvider
	 * @param page
	 * @param sort
	 * @param folderId
	 */
	private void insertPerFolderToDB(List<FileNewDTO> folderlist,
			PersonDiskProvider perDiskProvider, Long page, String sort, Long folderId) {
		List<PersonalFolderDTODB> perFolderDTODBs = perDiskProvider
				.queryPersonalFolderDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);
		PersonalFolderDTODB perFolderDTODB = new PersonalFolderDTODB();
		perFolderDTODB.setSort(sort);
		perFolderDTODB.setPage(page);
		boolean isNewFolder = false;
		for (int j = 0; j < folderlist.size(); j++) {
			boolean isUpdate = false;
			PersonalFolderDTODB tempFolderDTODB = null;
			for (int k = 0; k < perFolderDTODBs.size(); k++) {
				if (folderlist.get(j).getFileId() == perFolderDTODBs.get(k)
						.getFolderId()) {
					tempFolderDTODB = perFolderDTODBs.get(k);
					perFolderDTODBs.remove(k);
					break;
				}
			}
			if (tempFolderDTODB == null) {
				isNewFolder = true;
			} else {
				// Unlike files, a null server update time counts as unchanged, so that folder is
				// not rewritten.
				if (folderlist.get(j).getUpdateTime() != null
						&& (tempFolderDTODB.getUpdateTime().getTime() != folderlist
								.get(j).getUpdateTime().getTime())) {
					isUpdate = true;
				}
			}
			if (isUpdate || tempFolderDTODB == null) {
				Tools.convertNetToDbPerFolder(folderlist.get(j), perFolderDTODB);
				if(folderlist.get(j).getParentId() == null){
					perFolderDTODB.setParentId(-1L);
				}
				perFolderDTODB.setEntId(UserPreferences.getEnterpriseId());
				perFolderDTODB.setUserId(UserPreferences.getUserId());
				// Insert before update, as in the enterprise folder path.
				if (tempFolderDTODB == null) {
					perDiskProvider.insertPersonalFolder(perFolderDTODB);
				}
				if (isUpdate) {
					perDiskProvider.updatePersonalFolderDTO(perFolderDTODB);
				}
			}
		}
		if (isNewFolder) {
			perDiskProvider.deletePersonalFolderDTOByFolderId(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), folderId, page, sort, " >? ");
		}

		// Cached folders absent from the server reply are deleted by row id.
		if (perFolderDTODBs.size() > 0) {
			for (PersonalFolderDTODB folderDTODB : perFolderDTODBs) {
				perDiskProvider.deletePersonalFolder(folderDTODB.getId());
			}
		}
	}

	/**
	 * 重复判断
	 * 
	 * @param folderlist
	 * @param id
	 * @return
	 */
	private boolean isRepeatFileDto(List<FileNewDTO> folderlist, long id) {
		// Linear scan that stops at the first match; an empty list gives false. It is used to drop
		// repeated ids while a page is rebuilt from the cache.
		boolean result = false;
		for (int i = 0; i < folderlist.size(); i++) {
			if (folderlist.get(i).getFileId() ==  id) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 获取db中企业文件
	 * 
	 * @param entDiskProvider
	 * @param page
	 * @param sort
	 * @param folderId
	 * @return
	 */
	private NewFolderAndFileDTO getDbEntFolderAndFile(
			EntDiskProvider entDiskProvider, Long page, String sort,
			Long folderId) {

		// Rebuilds a page from the enterprise cache alone, using the same keys that the reconcile
		// step writes with, so the result mirrors what the last sync stored.
		List<EnterpriseFolderDTODB> enterpriseFolderDTODBs = entDiskProvider
				.queryEnterpriseFolderDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);
		List<EnterpriseFileDTODB> enterpriseFileDTODBs = entDiskProvider
				.queryEnterpriseFileDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);
		NewFolderAndFileDTO entFolderAndFileDTO = new NewFolderAndFileDTO();
		// Starts both lists empty so callers get non-null lists even when the cache has no rows.
		entFolderAndFileDTO.setForderList(new ArrayList<FileNewDTO>());
		entFolderAndFileDTO.setFileList(new ArrayList<FileNewDTO>());
		for (int k = 0; k < enterpriseFolderDTODBs.size(); k++) {
			FileNewDTO eFolderDTO = new FileNewDTO();
			Tools.convertDbToNetEntFolder(enterpriseFolderDTODBs.get(k),
					eFolderDTO);
			// Rows with a non-positive id or no name are skipped; of rows sharing an id, only the
			// first is kept.
			if(eFolderDTO.getFileId() > 0 && eFolderDTO.getFileName() != null)
			{
				if (!isRepeatFileDto(entFolderAndFileDTO.getForderList(),
						eFolderDTO.getFileId())) {
					entFolderAndFileDTO.getForderList().add(eFolderDTO);
				}
			}
		}
		// Files get the same filter and duplicate check as folders, each checked against its own
		// list.
		for (int m = 0; m < enterpriseFileDTODBs.size(); m++) {
			FileNewDTO eFileDTO = new FileNewDTO();
			Tools.convertDbToNetEntFile(enterpriseFileDTODBs.get(m), eFileDTO);
			if(eFileDTO.getFileId() > 0 && eFileDTO.getFileName() != null)
			{
				if (!isRepeatFileDto(entFolderAndFileDTO.getFileList(),
						eFileDTO.getFileId())) {
					entFolderAndFileDTO.getFileList().add(eFileDTO);
				}
			}
		}
		// Marked "OK" so the cached page carries a success status.
		entFolderAndFileDTO.setStatusCode("OK");
		return entFolderAndFileDTO;
	}

	/**
	 * 获取db中个人文件
	 * 
	 * @param perDiskProvider
	 * @param page
	 * @param sort
	 * @param folderId
	 * @return
	 */
	private NewFolderAndFileDTO getDbPerFolderAndFile(
			PersonDiskProvider perDiskProvider, Long page, String sort,
			Long folderId) {

		// Personal counterpart of the enterprise rebuild, with the same filtering and first-wins
		// rule for duplicates.
		List<PersonalFolderDTODB> perFolderDTODBs = perDiskProvider
				.queryPersonalFolderDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);
		List<PersonalFileDTODB> perFileDTODBs = perDiskProvider
				.queryPersonalFileDTOs(UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), folderId, page.longValue(), sort);
		NewFolderAndFileDTO perFolderAndFileDTO = new NewFolderAndFileDTO();
		perFolderAndFileDTO.setForderList(new ArrayList<FileNewDTO>());
		perFolderAndFileDTO.setFileList(new ArrayList<FileNewDTO>());
		for (int k = 0; k < perFolderDTODBs.size(); k++) {
			FileNewDTO eFolderDTO = new FileNewDTO();
			Tools.convertDbToNetPerFolder(perFolderDTODBs.get(k), eFolderDTO);
			// Entries need a positive id and a name before they are added.
			if(eFolderDTO.getFileId() > 0 && eFolderDTO.getFileName() != null)
			{
				if (!isRepeatFileDto(perFolderAndFileDTO.getForderList(),
						eFolderDTO.getFileId())) {
					perFolderAndFileDTO.getForderList().add(eFolderDTO);
				}
			}
		}
		for (int m = 0; m < perFileDTODBs.size(); m++) {
			FileNewDTO eFileDTO = new FileNewDTO();
			Tools.convertDbToNetPerFile(perFileDTODBs.get(m), eFileDTO);
			if(eFileDTO.getFileId() > 0 && eFileDTO.getFileName() != null)
			{
				if (!isRepeatFileDto(perFolderAndFileDTO.getFileList(),
						eFileDTO.getFileId())) {
					perFolderAndFileDTO.getFileList().add(eFileDTO);
				}
			}
		}
		// The rebuilt page carries status "OK", as on the enterprise side.
		perFolderAndFileDTO.setStatusCode("OK");
		return perFolderAndFileDTO;
	}

	public boolean isGetLocalData() {
		return isGetLocalData;
	}

	/**
	 * Returns this for chaining, like the other setters.
	 */
	public FileAsyncTask setGetLocalData(boolean isGetLocalData) {
		this.isGetLocalData = isGetLocalData;
		return this;
	}

	/**
	 * Stores the context and returns this for chaining.
	 */
	public FileAsyncTask setContext(Context context) {
		this.context = context;
		return this;
	}
	
	/**
	 * 接收文件结果的回调接口
	 *
	 */
	public interface RecNetFileTaskListener {
		/**
		 * Gets the chat message and widgets from the task so the caller can update that message
		 * once the file is accepted.
		 */
		void onFinsh(BaseDTO result, Operation operation, ProgressBar progressBar,
                     TextView textView, ChatMessage chatMsg);
		/**
		 * Called when the parsed reply fails the error check; no chat message is passed.
		 */
		void onError(BaseDTO result, Operation operation, ProgressBar progressBar, TextView textView);
	}
}
