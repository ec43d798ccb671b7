/*
 * Runs one disk request per task, chosen by the Operation given at construction: doInBackground
 * sends the first param to the EntDiskServer with the user token from UserPreferences, and
 * onPostExecute sorts the reply into the listener's onFinsh or onError on the UI thread. The
 * getFiles operation also keeps a local copy of each listed page. A good reply is cached through
 * EntDiskProvider or PersonDiskProvider on separate threads. A missing reply, or a task flagged by
 * setGetLocalData, is answered from that cache instead. setContext must be called before execute
 * for getFiles, since both providers are built from that context.
 */
package com.galveza.android.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.welberen.dto.client.entdisk.SearchEntFileDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.FolderIdParam;
import com.selrolin.welberen.dto.param.entdisk.RenameEntFolderParam;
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
import com.galveza.business.moudle.CreateFolderParam;
import com.galveza.business.moudle.FileIdParam;
import com.galveza.business.moudle.FileIdsParam;
import com.galveza.business.moudle.FileInfoParam;
import com.galveza.business.moudle.FileLabelParam;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilePropertyParam;
import com.galveza.business.moudle.FileQueryParam;
import com.galveza.business.moudle.FileSearchParam;
import com.galveza.business.moudle.FileTypeParam;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.FilesParam;
import com.galveza.business.moudle.LabelParam;
import com.galveza.business.moudle.LabelsParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.MoveFilesParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.ShredderFilesParam;
import com.galveza.business.server.EntDiskServer;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.welberen.dto.param.file.FileCommentParam;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Only params[0] is read as the request, no progress is published, and the result is either the
 * server's reply or a page rebuilt from the local cache.
 */
public class EntDiskAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO>{
	private static final String TAG=EntDiskAsyncTask.class.getSimpleName();
	/**
	 * Receives the outcome; when null the task still runs and any caching still happens, but
	 * nobody is told.
	 */
	protected AsyncTaskListener listener;
	/**
	 * Selects both the server call in doInBackground and the cast used in onPostExecute, so the
	 * two switches must list matching cases.
	 */
	protected Operation operation;
	/**
	 * Built once per task from the business factory when the task is constructed.
	 */
	protected EntDiskServer entDiskServer;
	/**
	 * Only the getFiles branch uses it, to build the two cache providers; stays null unless
	 * setContext was called.
	 */
	private Context context;
	/**
	 * When true, getFiles answers with the cached page even if the server replied.
	 */
	private boolean isGetLocalData;
	
	
	public EntDiskAsyncTask(AsyncTaskListener listener, Operation operation) {
		super();
		this.listener = listener;
		this.operation = operation;
		entDiskServer = WelberenBusinessFactory.create().createEntDiskServer();
	}

	/**
	 * Picks the callback by the reply's runtime type: OKMarkDTO by its OK mark, ListDTOContainer
	 * by notError for the folder and search operations, and any other BaseDTO by
	 * Tools.dtoNotError.
	 */
	@Override
	protected void onPostExecute(BaseDTO result) {
		// A null result, such as from an unknown operation or a getFile param of neither accepted
		// type, reaches neither callback.
		if(listener!=null&&result!=null){
			if(result instanceof OKMarkDTO){
				OKMarkDTO okMarkDTO = (OKMarkDTO) result;
				if(okMarkDTO.isOKMark()){
					listener.onFinsh(okMarkDTO, operation);
				}else {
					listener.onError(okMarkDTO, operation);
				}
			}else if(result instanceof ListDTOContainer){
				if(operation!=null){
					switch (operation) {
					case searchEntFile:
						@SuppressWarnings("unchecked")
						ListDTOContainer<SearchEntFileDTO>searchEntFileDto=(ListDTOContainer<SearchEntFileDTO>) result;
						if(searchEntFileDto.notError()){
							listener.onFinsh(searchEntFileDto, operation);
						}else {
							listener.onError(searchEntFileDto, operation);
						}
						break;
					case getParentEntFoldersByFile:
					case getParentEntFoldersByFolder:
					case getParentEntFoldersAndSelfByFolder:
						@SuppressWarnings("unchecked")
						ListDTOContainer<EnterpriseFolderDTO>folderlist=(ListDTOContainer<EnterpriseFolderDTO>) result;
						if(folderlist.notError()){
							listener.onFinsh(folderlist, operation);
						}else {
							listener.onError(folderlist, operation);
						}
						break;
					// A ListDTOContainer for any operation not named above reaches neither
					// callback.
					default:
						break;
					}
				}
			}else if(Tools.dtoNotError(result)){
				listener.onFinsh(result, operation);
			}else{
				listener.onError(result, operation);
			}
		}
		super.onPostExecute(result);
	}
	

	/**
	 * Runs on the worker thread; each case casts params[0] to the type its server call needs, so
	 * passing a different param type throws ClassCastException here.
	 */
	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO baseDTO=null;
		// A task cancelled before it starts, or one with no operation, returns null without any
		// server call.
		if(!isCancelled()&&operation!=null){
			switch (operation) {
			case searchEntFile:
				// Shares the getFiles server call with getLinkFiles and getFiles; only the caching
				// and conversion after it differ.
				baseDTO=entDiskServer.getFiles(UserPreferences.getToken(),WelberenTools.isBoss(), (FileQueryParam)params[0]);
				break;
			case getParentEntFoldersByFile:
				baseDTO=entDiskServer.getParentEntFoldersByFile(UserPreferences.getToken(), (FileIdParam)params[0]);
				break;
			case getParentEntFoldersByFolder:
				baseDTO=entDiskServer.getParentEntFoldersByFolder(UserPreferences.getToken(), (FolderIdParam)params[0]);
				break;
			case getParentEntFoldersAndSelfByFolder:
				baseDTO=entDiskServer.getParentEntFoldersAndSelfByFolder(UserPreferences.getToken(), (FileIdParam)params[0]);
				break;
			case getEntFolderAndFile:
				baseDTO=entDiskServer.getSharedDiskFilesAndFoldersByFolderId(UserPreferences.getToken(), (FolderIdParam)params[0]);
				break;
			case NewFolder:
				baseDTO=entDiskServer.createFolderFn(UserPreferences.getToken(), (CreateFolderParam)params[0]);
				break;
			case RenameFile:
				baseDTO=entDiskServer.renameSharedFileFn( UserPreferences.getToken(), (FileInfoParam)params[0],Tools.isBoss());
				break;
			case RenameFolder:
				baseDTO=entDiskServer.renameSharedFolderFn(UserPreferences.getToken(), (RenameEntFolderParam)params[0]);
				break;
			case Delete:
				baseDTO=entDiskServer.deleteSharedFolderAndFileFn(UserPreferences.getToken(), (FilesParam)params[0],Tools.isBoss());
				break;
			case Move:
				baseDTO=entDiskServer.moveFilesFn(UserPreferences.getToken(), (MoveFilesParam)params[0],Tools.isBoss());
				break;
				
			case getShareFile:
				baseDTO= entDiskServer.getEntFile(UserPreferences.getToken(), (FileIdParam)params[0]);
				break;
		
			// The same operation accepts either a FileIdParam or a FileQueryParam; any other param
			// type leaves the result null.
			case getFile:
				if(params[0] instanceof FileIdParam){
					baseDTO= entDiskServer.getFile(UserPreferences.getToken(), (FileIdParam)params[0]);
				}else  if(params[0] instanceof FileQueryParam){
					baseDTO=entDiskServer.getFile(UserPreferences.getToken(), (FileQueryParam)params[0]);
				}
				break;
			// The raw FilesDTO is converted so the listener receives folders and files as two
			// separate lists.
			case getLinkFiles:
				baseDTO=entDiskServer.getFiles(UserPreferences.getToken(),WelberenTools.isBoss(), (FileQueryParam)params[0]);
				if(baseDTO!=null)
					baseDTO=WelberenTools.getNewFolderAndFile((FilesDTO)baseDTO);
				break;
			// The cache is keyed by enterprise, user, folder, page number and sort text, so the
			// next four values form that key.
			case getFiles:
				FileQueryParam pageFileQueryParam=(FileQueryParam) params[0];
				// Page number is the whole-page offset, e.g. skip 40 with max 20 gives page 2;
				// skip 45 also gives page 2 by integer division, and a max of 0 throws
				// ArithmeticException.
				long page=pageFileQueryParam.getSkip()/pageFileQueryParam.getMax();
				// The order is serialised to JSON so that different sort orders are cached as
				// separate pages.
				String sort=JSON.toJson(pageFileQueryParam.getOrder());
				Long folderId=pageFileQueryParam.getFolderId();
				// The type "onlinedisk" routes caching and cache reads to the personal-disk
				// provider; any other value, null included, uses the enterprise-disk provider.
				String type=pageFileQueryParam.getType();
				EntDiskProvider entDiskProvider=new EntDiskProvider(context);
				PersonDiskProvider perDiskProvider=new PersonDiskProvider(context);
				NewFolderAndFileDTO perFolderAndFileDTO;
				// The server is asked first in every getFiles case, including when isGetLocalData
				// is set.
				baseDTO=entDiskServer.getFiles(UserPreferences.getToken(), WelberenTools.isBoss(),(FileQueryParam)params[0]);
				if(baseDTO!=null){
					// On a usable reply the converted page is returned at once, while runInsertDB
					// writes it to the cache on another thread, so the cache may still hold the
					// previous page when onPostExecute runs.
					if(!isGetLocalData){
						// An error reply (connetFail) goes back as it is, neither converted nor cached, so the caller's onError reads the cache.
						if(!Tools.dtoNotError(baseDTO)) break;
						baseDTO=WelberenTools.getNewFolderAndFile((FilesDTO)baseDTO);
						if("onlinedisk".equals(type)){
							runInsertDB((NewFolderAndFileDTO)baseDTO,perDiskProvider,page,sort,folderId);
						}else{
							runInsertDB((NewFolderAndFileDTO)baseDTO,entDiskProvider,page,sort,folderId);
						}
					}else{
						//获取本地数据
						if("onlinedisk".equals(type)){
							// With isGetLocalData set, a non-null server reply is dropped and the
							// cached page for the same key is returned in its place.
							perFolderAndFileDTO=getDbPerFolderAndFile(perDiskProvider,page,sort,folderId);
							baseDTO=perFolderAndFileDTO;
						}else{
							NewFolderAndFileDTO entFolderAndFileDTO=getDbEntFolderAndFile(entDiskProvider,page,sort,folderId);
							baseDTO=entFolderAndFileDTO;
						}
					}
				}else{
					//获取本地数据
					if("onlinedisk".equals(type)){
						// A null server reply falls back to the cached page, which is empty lists
						// if nothing was stored for this key.
						perFolderAndFileDTO=getDbPerFolderAndFile(perDiskProvider,page,sort,folderId);
						baseDTO=perFolderAndFileDTO;
					}else{
						NewFolderAndFileDTO entFolderAndFileDTO=getDbEntFolderAndFile(entDiskProvider,page,sort,folderId);
						baseDTO=entFolderAndFileDTO;
					}
				}
				break;
			// Both operations fetch a single enterprise folder by id through the same server call.
			case getShareFolder:
			case getParentFolderById:
				baseDTO=entDiskServer.getEntFolder(UserPreferences.getToken(), (FolderIdParam)params[0]);
				break;

			
			case deleteRecycleEntFolderAndFile:// 批量删除回收站文件夹和文件
			    baseDTO=entDiskServer.deleteRecycleEntFolderAndFile(UserPreferences.getToken(), (FilesParam)params[0]);
				break;

			case emptyEntRecycle://清空回收站
				baseDTO= entDiskServer.emptyEntRecycle(UserPreferences.getToken(), (FileTypeParam)params[0],Tools.isBoss());
				break;

			case getRecycleEntFolderAndFile:
				baseDTO=entDiskServer.getRecycleEntFolderAndFile(UserPreferences.getToken(),(FileQueryParam) params[0]);
				if(baseDTO!=null)
					baseDTO=WelberenTools.getNewFolderAndFile((FilesDTO)baseDTO);
				break;
			case restoreEntFolderAndFile:
				baseDTO=entDiskServer.restoreEntFolderAndFile(UserPreferences.getToken(), (FilesParam)params[0]);
				break;
			case getFileComments:
				baseDTO=entDiskServer.getFileComments(UserPreferences.getToken(), (FileIdParam)params[0]);
				break;
			case addFileComment:
			// Adding and updating a comment go through the same server call; the param decides
			// which it is.
			case updateFileComment:
				baseDTO=entDiskServer.updateFileComment(UserPreferences.getToken(), (FileCommentParam)params[0]);
				break;
			case deleteFileComment:
				baseDTO=entDiskServer.deleteFileComment( UserPreferences.getToken(), (FileCommentParam)params[0]);
				break;
			case getLabels:
				baseDTO=entDiskServer.getLabels(UserPreferences.getToken(),(FileIdParam)params[0],Tools.isBoss());
				break;
			case getLabelList:
				baseDTO=entDiskServer.getLabelList(UserPreferences.getToken(),Tools.isBoss());
				break;
			case updateFileLabel:
				baseDTO=entDiskServer.updateFileLabel(UserPreferences.getToken(),(FileLabelParam)params[0],Tools.isBoss());
				break;
			case deleteLabel:
				baseDTO=entDiskServer.deleteLabel(UserPreferences.getToken(),(LabelParam)params[0],Tools.isBoss());
				break;
			case deleteLabels:
				baseDTO=entDiskServer.deleteLabels(UserPreferences.getToken(),(LabelsParam)params[0],Tools.isBoss());
				break;
			case searchFileByLabel:
				baseDTO=entDiskServer.searchFileByLabel(UserPreferences.getToken(),(FileSearchParam)params[0]);
				break;
			case getOfflineInfo:
				// Builds a new server from the factory here instead of using the entDiskServer
				// field.
				baseDTO=WelberenBusinessFactory.create().createEntDiskServer().getOfflineFileInfo(UserPreferences.getToken(),(FileIdsParam)params[0],Tools.isBoss());
				break;
			// Same shape as getLinkFiles but through getAllFiles; a null reply is returned
			// unconverted.
			case getAllFiles:
				baseDTO=entDiskServer.getAllFiles(UserPreferences.getToken(),WelberenTools.isBoss(), (FileQueryParam)params[0]);
				if(baseDTO!=null)
					baseDTO=WelberenTools.getNewFolderAndFile((FilesDTO)baseDTO);
				break;
			case shredder:
				baseDTO=entDiskServer.shredderFiles(UserPreferences.getToken(),(ShredderFilesParam)params[0]);
				break;
			case getFileInfo:
				baseDTO=entDiskServer.getFileInfo(UserPreferences.getToken(),(FilePropertyParam)params[0],Tools.isBoss());
				break;
			case changeFileInfo:
				baseDTO=entDiskServer.changeFileInfo(UserPreferences.getToken(),(FileInfoParam)params[0],Tools.isBoss());
				break;
			default:
				break;
			}
		}
			
		return baseDTO;
	}


	/**
	 * Writes one enterprise page to the cache on a new thread that is never joined, files before
	 * folders; either list being null skips only that part.
	 */
	private void runInsertDB(final NewFolderAndFileDTO curPageFolderAndFileDTO,final EntDiskProvider entDiskProvider,final long page,final String sort,final Long folderId) {
		new Thread(new Runnable() {
            public void run() {
            	if(curPageFolderAndFileDTO!=null){
        			List<FileNewDTO> filelist=curPageFolderAndFileDTO.getFileList();
        			List<FileNewDTO> folderlist=curPageFolderAndFileDTO.getForderList();
        			if(filelist!=null){
						insertEntFileToDB(filelist,entDiskProvider, page, sort, folderId);
        			}
        			if(folderlist!=null){
						insertEntFolderToDB(folderlist, entDiskProvider,page, sort, folderId);
        			}
        		}
            }
        }).start();
	}
	
	/**
	 * Personal-disk twin of the overload above, selected by the provider's type.
	 */
	private void runInsertDB(final NewFolderAndFileDTO curPageFolderAndFileDTO,final PersonDiskProvider perDiskProvider,final long page,final String sort,final Long folderId){
		new Thread(new Runnable() {
            public void run() {
            	if(curPageFolderAndFileDTO!=null){
    	   			List<FileNewDTO> filelist=curPageFolderAndFileDTO.getFileList();
    	   			List<FileNewDTO> folderlist=curPageFolderAndFileDTO.getForderList();
    	   			if(filelist!=null){
						insertPerFileToDB(filelist,perDiskProvider, page, sort, folderId);
    	   			}
    	   			if(folderlist!=null){
						insertPerFolderToDB(folderlist,perDiskProvider, page, sort, folderId);
    	   			}
    	   		}
            }
        }).start();
	}
	/**插入共享文件到数据库**/
	@SuppressWarnings("static-access")
	private void insertEntFileToDB(List<FileNewDTO> filelist,EntDiskProvider entDiskProvider,Long page,String sort,Long folderId){
		 // Reconciles the cached rows for this page key with the server's file list: matched rows
		 // are updated when changed, unmatched server files are inserted, and cached rows the
		 // server no longer lists are deleted by id.
		 List<EnterpriseFileDTODB> enterpriseFileDTODBs=entDiskProvider.queryEnterpriseFileDTOs(
				 UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), folderId,page,sort);
		//插入文件
		 boolean isNewFile=false;
	 	 // One row object is refilled for every changed file, so sort and page are set only once
	 	 // before the loop.
	 	 EnterpriseFileDTODB enterpriseFileDTODB=new EnterpriseFileDTODB();
	 	 enterpriseFileDTODB.setSort(sort);
	 	 enterpriseFileDTODB.setPage(page);
	 	 for (int i = 0; i < filelist.size(); i++) {
	 		 boolean isUpdate=false;
	 		 EnterpriseFileDTODB tempFileDTODB=null;
			 // A matched cached row is removed from the working list, so after the outer loop the
			 // list holds only rows absent from the server reply; matching is by fileId equality.
			 for (int j = 0; j < enterpriseFileDTODBs.size(); j++) {
				if(enterpriseFileDTODBs.get(j).getFileId().equals(filelist.get(i).getFileId())){
					tempFileDTODB=enterpriseFileDTODBs.get(j);
					enterpriseFileDTODBs.remove(j);
					break;
				}
			 }
			 // A file with no cached row marks the page as having new entries; a cached one is
			 // rewritten only if the server's non-null version differs, its remind flag differs,
			 // or its share link id differs (no link counts as null).
			 if(tempFileDTODB==null){
				isNewFile=true;
			 }else if((filelist.get(i).getVersion()!=null&&filelist.get(i).getVersion()!=tempFileDTODB.getVersion())||
					 filelist.get(i).getRemind()!=tempFileDTODB.isRemind()||
					!tempFileDTODB.getShareLinkId().equals
					(filelist.get(i).getLinkDTO()!=null?filelist.get(i).getLinkDTO().getLinkId():null)){
				isUpdate=true;
			 }
			 if(isUpdate||tempFileDTODB==null){
				Tools.convertNetToDbEntFile(filelist.get(i),enterpriseFileDTODB);
				// The root's rows (a page asked for with no folder) are stored under folder id -1,
				// the key EntDiskProvider reads that page under.
				if(folderId==null)
				enterpriseFileDTODB.setFolderId(-1l);
				enterpriseFileDTODB.setEntId(UserPreferences.getEnterpriseId());
				enterpriseFileDTODB.setUserId(UserPreferences.getUserId());
				if(isUpdate)
					entDiskProvider.updateEnterpriseFile(enterpriseFileDTODB);
				if(tempFileDTODB==null)
					entDiskProvider.insertEnterpriseFile(enterpriseFileDTODB);
			 }
		}
   		//删除多余文件数据
		if(isNewFile)
		entDiskProvider.deleteEnterpriseFileDTOByFolderId(UserPreferences.getEnterpriseId(), 
				UserPreferences.getUserId(), folderId,page,sort," >? ");
   		// Rows left unmatched are no longer on the server for this page and are removed one by one
   		// by their row id.
   		if(enterpriseFileDTODBs.size()>0){
			for (EnterpriseFileDTODB fileDTODB: enterpriseFileDTODBs) {
				entDiskProvider.deleteEnterpriseFile(fileDTODB.getId());
			}
		}
	}
	/**插入共享到数据库**/
	@SuppressWarnings("static-access")
	private void insertEntFolderToDB(List<FileNewDTO> folderlist,EntDiskProvider entDiskProvider,Long page,String sort,Long folderId){
		// Same reconciliation as insertEntFileToDB for folders; the folder row's folderId is
		// matched against the server entry's fileId, and the root is stored under parent id -1.
		List<EnterpriseFolderDTODB> enterpriseFolderDTODBs=entDiskProvider.queryEnterpriseFolderDTOs(
				UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), folderId,page,sort);
		boolean isNewFolder=false;
		EnterpriseFolderDTODB enterpriseFolderDTODB=new EnterpriseFolderDTODB();
	 	enterpriseFolderDTODB.setSort(sort);
	 	enterpriseFolderDTODB.setPage(page);
	 	 for (int j = 0; j < folderlist.size(); j++) {
			boolean isUpdate=false;
			EnterpriseFolderDTODB tempFolderDTODB=null;
			 for (int k = 0; k < enterpriseFolderDTODBs.size(); k++) {
				// Compared with ==, while the file variant uses equals on fileId.
				if(enterpriseFolderDTODBs.get(k).getFolderId()==folderlist.get(j).getFileId()){
					tempFolderDTODB=enterpriseFolderDTODBs.get(k);
					enterpriseFolderDTODBs.remove(k);
					break;
				}
			}
			 if(tempFolderDTODB==null){
				isNewFolder=true;
			}else if((folderlist.get(j).getVersion()!=null&&tempFolderDTODB.getVersion()
					!=folderlist.get(j).getVersion())||!tempFolderDTODB.getShareLinkId()
					.equals(folderlist.get(j).getLinkDTO()!=null?folderlist.get(j).getLinkDTO().getLinkId():null)||
					tempFolderDTODB.isRemind()!=folderlist.get(j).getRemind()){
				isUpdate=true;
			}
			 if(isUpdate||tempFolderDTODB==null){
				Tools.convertNetToDbEntFolder(folderlist.get(j), enterpriseFolderDTODB);
				if(folderId==null)
				enterpriseFolderDTODB.setParentId(-1L);
				enterpriseFolderDTODB.setEntId(UserPreferences.getEnterpriseId());
				enterpriseFolderDTODB.setUserId(UserPreferences.getUserId());
				if(tempFolderDTODB==null)
					entDiskProvider.insertEnterpriseFolder(enterpriseFolderDTODB);
				if(isUpdate)
					entDiskProvider.updateEnterpriseFolderDTO(enterpriseFolderDTODB);
			}
		}
   		//删除多余文件夹数据
		if(isNewFolder)
		entDiskProvider.deleteEnterpriseFolderDTOByFolderId(UserPreferences.getEnterpriseId(), 
				UserPreferences.getUserId(), folderId,page,sort," >? ");
   		//删除多余数据
   		if(enterpriseFolderDTODBs.size()>0){
			for (EnterpriseFolderDTODB folderDTODB : enterpriseFolderDTODBs) {
				entDiskProvider.deleteEnterpriseFolder(folderDTODB.getId());
			}
		}
	}
	/**
	 * Rebuilds a page from the enterprise cache in the shape the server reply takes after
	 * conversion; both lists start empty, so the result never holds a null list.
	 */
	private NewFolderAndFileDTO getDbEntFolderAndFile(EntDiskProvider entDiskProvider,Long page,String sort,Long folderId){
		 List<EnterpriseFolderDTODB> enterpriseFolderDTODBs= entDiskProvider.queryEnterpriseFolderDTOs(UserPreferences.getEnterpriseId(), 
				 UserPreferences.getUserId(), folderId, page, sort);
   		 List<EnterpriseFileDTODB>  enterpriseFileDTODBs=entDiskProvider.queryEnterpriseFileDTOs(UserPreferences.getEnterpriseId(), 
   				 UserPreferences.getUserId(), folderId, page, sort);
		 NewFolderAndFileDTO entFolderAndFileDTO =new NewFolderAndFileDTO();
   		 entFolderAndFileDTO.setForderList(new ArrayList<FileNewDTO>());
   		 entFolderAndFileDTO.setFileList(new ArrayList<FileNewDTO>());
   		 for (int k = 0; k < enterpriseFolderDTODBs.size(); k++) {
				FileNewDTO eFolderDTO=new FileNewDTO();
				Tools.convertDbToNetEntFolder(enterpriseFolderDTODBs.get(k), eFolderDTO);
				// Only entries with a positive id, a name, and an id not already added are kept;
				// cached ids 5, 5, 7 yield 5 and 7.
				if(eFolderDTO.getFileId()>0&&eFolderDTO.getFileName()!=null&&!isRepeatFileDto(entFolderAndFileDTO.getForderList(),eFolderDTO.getFileId()))
				entFolderAndFileDTO.getForderList().add(eFolderDTO);
			}
   		 for (int m = 0; m < enterpriseFileDTODBs.size(); m++) {
				FileNewDTO eFileDTO=new FileNewDTO();
				Tools.convertDbToNetEntFile(enterpriseFileDTODBs.get(m), eFileDTO);
				if(eFileDTO.getFileId()>0&&eFileDTO.getFileName()!=null&&!isRepeatFileDto(entFolderAndFileDTO.getFileList(),eFileDTO.getFileId()))
				entFolderAndFileDTO.getFileList().add(eFileDTO);
				
			}
   		 return  entFolderAndFileDTO;
	}
	/**
	 * Personal-disk counterpart of getDbEntFolderAndFile, with the same id, name and duplicate
	 * filters.
	 */
	private NewFolderAndFileDTO getDbPerFolderAndFile(PersonDiskProvider perDiskProvider,Long page,String sort,Long folderId){
		List<PersonalFolderDTODB>perFolderDTODBs=perDiskProvider.queryPersonalFolderDTOs(UserPreferences.getEnterpriseId(), 
      				 UserPreferences.getUserId(), folderId, page, sort);
      	List<PersonalFileDTODB> perFileDTODBs=perDiskProvider.queryPersonalFileDTOs(UserPreferences.getEnterpriseId(), 
   			     UserPreferences.getUserId(), folderId, page, sort);
      	NewFolderAndFileDTO perFolderAndFileDTO=new NewFolderAndFileDTO();
    	perFolderAndFileDTO.setForderList(new ArrayList<FileNewDTO>());
    	perFolderAndFileDTO.setFileList(new ArrayList<FileNewDTO>());
   		for (int k = 0; k < perFolderDTODBs.size(); k++) {
				FileNewDTO eFolderDTO=new FileNewDTO();
				Tools.convertDbToNetPerFolder(perFolderDTODBs.get(k), eFolderDTO);
				if(eFolderDTO.getFileId()>0&&eFolderDTO.getFileName()!=null&&!isRepeatFileDto(perFolderAndFileDTO.getForderList(),eFolderDTO.getFileId())){
					perFolderAndFileDTO.getForderList().add(eFolderDTO);
				}
			}
   		for (int m = 0; m < perFileDTODBs.size(); m++) {
				FileNewDTO eFileDTO=new FileNewDTO();
				Tools.convertDbToNetPerFile(perFileDTODBs.get(m), eFileDTO);
				if(eFileDTO.getFileId()>0&&eFileDTO.getFileName()!=null&&!isRepeatFileDto(perFolderAndFileDTO.getFileList(),eFileDTO.getFileId())){
					perFolderAndFileDTO.getFileList().add(eFileDTO);
				}
			}
		return perFolderAndFileDTO;
	}
	@SuppressWarnings("static-access")
	private void insertPerFileToDB(List<FileNewDTO> filelist,PersonDiskProvider perDiskProvider,Long page,String sort,Long folderId){
		 // Personal files reconcile like enterprise files, but a change is detected only through
		 // the update time.
		 List<PersonalFileDTODB> perFileDTODBs=perDiskProvider.queryPersonalFileDTOs(
				 UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), folderId,page,sort);
		//插入文件
		 boolean isNewFile=false;
	 	 PersonalFileDTODB personalFileDTODB=new PersonalFileDTODB();
	 	 personalFileDTODB.setSort(sort);
	 	 personalFileDTODB.setPage(page);
	 	 for (int i = 0; i < filelist.size(); i++) {
	 		 boolean isUpdate=false;
	 		 PersonalFileDTODB tempFileDTODB=null;
			for (int j = 0; j < perFileDTODBs.size(); j++) {
				if(perFileDTODBs.get(j).getFileId().equals(filelist.get(i).getFileId())){
					tempFileDTODB=perFileDTODBs.get(j);
					perFileDTODBs.remove(j);
					break;
				}
			}
			// A cached file is rewritten only when the server gives an update time whose
			// millisecond value differs from the cached one; a null server time never triggers an
			// update.
			if(tempFileDTODB==null){
				isNewFile=true;
			}else if(filelist.get(i).getUpdateTime()!=null&&filelist.get(i).getUpdateTime().getTime()!=tempFileDTODB.getUpdateTime().getTime()){
				isUpdate=true;
			}
			 if(isUpdate||tempFileDTODB==null){
				Tools.convertNetToDbPerFile(filelist.get(i),personalFileDTODB);
				if(folderId==null)
				personalFileDTODB.setFolderId(-1l);
				personalFileDTODB.setEntId(UserPreferences.getEnterpriseId());
				personalFileDTODB.setUserId(UserPreferences.getUserId());
				if(isUpdate)
					perDiskProvider.updatePersonalFileDTO(personalFileDTODB);
				if(tempFileDTODB==null)
					perDiskProvider.insertPersonalFile(personalFileDTODB);
			 }
		}
   		//删除多余文件数据
		if(isNewFile)
		perDiskProvider.deletePersonalFileDTOByFolderId(UserPreferences.getEnterpriseId(), 
				UserPreferences.getUserId(), folderId,page,sort," >? ");
   		if(perFileDTODBs.size()>0){
		  for (PersonalFileDTODB pFileDTODB: perFileDTODBs) {
				perDiskProvider.deletePersonalFile(pFileDTODB.getId());
			}
		}
	}
	@SuppressWarnings("static-access")
	private void insertPerFolderToDB(List<FileNewDTO> folderlist,
			PersonDiskProvider perDiskProvider, Long page, String sort,
			Long folderId) {
		// Personal folders follow the same rules as personal files, stored with parent id -1 for
		// the root page.
		List<PersonalFolderDTODB> perFolderDTODBs=perDiskProvider.queryPersonalFolderDTOs(
				UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), folderId,page,sort);
   		boolean isNewFolder=false;
   		PersonalFolderDTODB perFolderDTODB=new PersonalFolderDTODB();
	 	perFolderDTODB.setSort(sort);
	 	perFolderDTODB.setPage(page);
	 	for (int j = 0; j < folderlist.size(); j++) {
	 		boolean isUpdate=false;
	 		PersonalFolderDTODB tempFolderDTODB=null;
			for (int k = 0; k < perFolderDTODBs.size(); k++) {
				if(folderlist.get(j).getFileId()==perFolderDTODBs.get(k).getFolderId()){
					tempFolderDTODB=perFolderDTODBs.get(k);
					perFolderDTODBs.remove(k);
					break;
				}
			}
			// Change detection compares update times in milliseconds, as for personal files.
			if(tempFolderDTODB==null){
				isNewFolder=true;
			}else if(folderlist.get(j).getUpdateTime()!=null&&tempFolderDTODB.getUpdateTime().
					getTime()!=folderlist.get(j).getUpdateTime().getTime()){
				isUpdate=true;
			}
			 if(isUpdate||tempFolderDTODB==null){
				Tools.convertNetToDbPerFolder(folderlist.get(j), perFolderDTODB);
				if(folderId==null)
				perFolderDTODB.setParentId(-1L);
				perFolderDTODB.setEntId(UserPreferences.getEnterpriseId());
				perFolderDTODB.setUserId(UserPreferences.getUserId());
				if(tempFolderDTODB==null)
					perDiskProvider.insertPersonalFolder(perFolderDTODB);
				if(isUpdate)
					perDiskProvider.updatePersonalFolderDTO(perFolderDTODB);
			}
		}
   		//删除多余文件夹数据
		if(isNewFolder)
		perDiskProvider.deletePersonalFolderDTOByFolderId(UserPreferences.getEnterpriseId(), 
				UserPreferences.getUserId(), folderId,page,sort," >? ");
   		//删除多余数据
   		if(perFolderDTODBs.size()>0){
	 		for (PersonalFolderDTODB folderDTODB: perFolderDTODBs) {
				perDiskProvider.deletePersonalFolder(folderDTODB.getId());
			}
		}
	}
	/**
	 * Linear scan of the list for an entry with the same id; used to drop duplicates while
	 * rebuilding cached pages, so the cost grows with the square of the page size.
	 */
	private boolean isRepeatFileDto(List<FileNewDTO> folderlist,long id){
		boolean result=false;
		for (int i = 0; i < folderlist.size(); i++) {
			if(folderlist.get(i).getFileId()==id){
				result=true;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * Returns this so it can be chained before execute; without it getFiles builds its providers
	 * from a null context.
	 */
	public EntDiskAsyncTask setContext(Context context) {
		this.context = context;
		return this;
	}
	public boolean isGetLocalData() {
		return isGetLocalData;
	}
	/**
	 * Returns this for chaining; must be set before execute, since doInBackground reads the flag
	 * on the worker thread.
	 */
	public EntDiskAsyncTask setGetLocalData(boolean isGetLocalData) {
		this.isGetLocalData = isGetLocalData;
		return this;
	}
}
