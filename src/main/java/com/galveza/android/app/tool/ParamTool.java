/*
 * Turns values held by screens and DTOs into the request parameter objects sent to the server,
 * with one static builder per request shape. Many builders stamp the new object with the
 * enterprise and user ids read from UserPreferences at call time. They then copy arguments or
 * fields of file, folder, user and label DTOs across, reducing DTO lists to id lists or to
 * id-and-version pairs. Group and copy requests instead wrap a GroupParam, CopyFileParam or string
 * map inside a generic BaseParam as its data. The class keeps no state: every call builds fresh
 * objects, so results follow whatever the preferences hold at that moment, and several builders
 * turn sentinel ids such as 0 or -1 into null or leave the field unset.
 */
package com.galveza.android.app.tool;

import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.FolderIdParam;
import com.selrolin.welberen.dto.param.Order;
import com.selrolin.welberen.dto.param.PageFileQueryParam;
import com.selrolin.welberen.dto.param.contact.AddContactParam;
import com.selrolin.welberen.dto.param.contact.ContactParam;
import com.selrolin.welberen.dto.param.entdisk.EntFileVersion;
import com.selrolin.welberen.dto.param.entdisk.EntFolderAndFileParam;
import com.selrolin.welberen.dto.param.entdisk.EntFolderVersion;
import com.selrolin.welberen.dto.param.entdisk.MoveEntFolderAndFileParam;
import com.selrolin.welberen.dto.param.entdisk.RenameEntFileParam;
import com.selrolin.welberen.dto.param.entdisk.RenameEntFolderParam;
import com.selrolin.welberen.dto.param.log.FeedbackParam;
import com.selrolin.welberen.dto.param.permission.FolderPermissionItem;
import com.selrolin.welberen.dto.param.personaldisk.MovePersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.PersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFolderParam;
import com.selrolin.welberen.dto.param.sharelink.ShareLinkParam;
import com.selrolin.welberen.dto.param.user.AddUserParam;
import com.selrolin.welberen.dto.param.user.BindAccountParam;
import com.selrolin.welberen.dto.param.user.CreateUserParam;
import com.selrolin.welberen.dto.param.user.DeleteUserParam;
import com.selrolin.welberen.dto.param.user.DepartmentIdParam;
import com.selrolin.welberen.dto.param.user.ResetPasswordParam;
import com.selrolin.welberen.dto.param.user.ResetUserParam;
import com.selrolin.welberen.dto.param.validation.CheckValidationMsgParam;
import com.selrolin.welberen.dto.param.validation.SendValidationMsgParam;
import com.selrolin.welberen.dto.status.FilePermission;
import com.selrolin.welberen.dto.status.ValidationType;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.MemberApplyParam;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ApprovalParam;
import com.galveza.business.moudle.ApprovalQueryParam;
import com.galveza.business.moudle.CopyFileParam;
import com.galveza.business.moudle.CreateFolderParam;
import com.galveza.business.moudle.DepartmentDTO;
import com.galveza.business.moudle.DownloadParam;
import com.galveza.business.moudle.DynamicParam;
import com.galveza.business.moudle.EntDiskCopyParam;
import com.galveza.business.moudle.FIdParam;
import com.galveza.business.moudle.FileAddFieldDTO;
import com.galveza.business.moudle.FileGenre;
import com.galveza.business.moudle.FileIdParam;
import com.galveza.business.moudle.FileIdsParam;
import com.galveza.business.moudle.FileInfoParam;
import com.galveza.business.moudle.FileLabelParam;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FileParam;
import com.galveza.business.moudle.FilePropertyParam;
import com.galveza.business.moudle.FileQueryParam;
import com.galveza.business.moudle.FileSearchParam;
import com.galveza.business.moudle.FileTypeParam;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.FilesParam;
import com.galveza.business.moudle.FlowMode;
import com.galveza.business.moudle.GroupMemberParam;
import com.galveza.business.moudle.GroupParam;
import com.galveza.business.moudle.LabelDTO;
import com.galveza.business.moudle.LabelParam;
import com.galveza.business.moudle.LabelsParam;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.business.moudle.LinkParam;
import com.galveza.business.moudle.MemberStatus;
import com.galveza.business.moudle.MoveFilesParam;
import com.galveza.business.moudle.MsgDTO;
import com.galveza.business.moudle.PageQueryParam;
import com.galveza.business.moudle.PagedMsgDTO;
import com.galveza.business.moudle.ReSetPwParam;
import com.galveza.business.moudle.RegisterEntParam;
import com.galveza.business.moudle.SearchParam;
import com.galveza.business.moudle.SendFileParam;
import com.galveza.business.moudle.SendFileQuery;
import com.galveza.business.moudle.ShareLinkIdsParam;
import com.galveza.business.moudle.ShareOperationType;
import com.galveza.business.moudle.ShareParam;
import com.galveza.business.moudle.ShareUserParam;
import com.galveza.business.moudle.ShredderFilesParam;
import com.galveza.business.moudle.SimpleFileDTO;
import com.galveza.welberen.dto.param.admin.OtherUserParam;
import com.galveza.welberen.dto.param.file.FileCommentParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static builders and no fields, so nothing set by one call is visible to another.
 */
public class ParamTool {

	/**
	 * Shortcut for the two-argument form with both ids null, so both fall back to the stored
	 * enterprise and user ids.
	 */
	public static BaseParam getBaseParam() {
		return getBaseParam(null, null);
	}

	/**
	 * Each id argument overrides the stored value only when it is non-null, so sources can mix:
	 * (null, 42L) yields the stored enterprise id with user id 42.
	 */
	public static BaseParam getBaseParam(Long eId, Long uId) {

		Long entId = eId != null ? eId : UserPreferences.getEnterpriseId();
		Long userId = uId != null ? uId : UserPreferences.getUserId();

		BaseParam baseParam = new BaseParam();
		baseParam.setEntId(entId);
		baseParam.setUserId(userId);

		return baseParam;
	}

	/**
	 * Copies the paging pair onto setSkip and setMax unchanged; no bounds check is made, so
	 * negative or zero values are stored as given.
	 */
	public static PageQueryParam getPageQueryParam(int skipResults, int maxResults) {
		PageQueryParam pageQueryParam = new PageQueryParam();
		pageQueryParam.setEntId(UserPreferences.getEnterpriseId());
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkip(skipResults);
		pageQueryParam.setMax(maxResults);
		return pageQueryParam;
	}

	/**
	 * Unlike the paged getFileQueryParam overloads, the folder id is passed through as is,
	 * including 0 or null, and paging goes to setSkipResults and setMaxResults on this parameter
	 * type.
	 */
	public static PageFileQueryParam getPageFileQueryParam(Long folderId, int skipResults, int maxResults, Order order) {
		PageFileQueryParam pageQueryParam = new PageFileQueryParam();
		pageQueryParam.setEntId(UserPreferences.getEnterpriseId());
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkipResults(skipResults);
		pageQueryParam.setMaxResults(maxResults);
		pageQueryParam.setFolderId(folderId);
		pageQueryParam.setOrder(order);
		return pageQueryParam;
	}

	/**
	 * Search request with no folder, paging or order set; key and type are copied as given, so a
	 * null key is stored as null.
	 */
	public static FileQueryParam getSearchParam(String key, String type) {
		FileQueryParam fileIdParam = new FileQueryParam();
		fileIdParam.setType(type);
		fileIdParam.setSearchKey(key);
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		return fileIdParam;
	}
	
	/**
	 * labelId is a primitive, so a label id must always be supplied; the type string goes into the
	 * file-type field.
	 */
	public static FileSearchParam getFileSearchParam(long labelId, String type) {
		FileSearchParam fileSearchParam = new FileSearchParam();
		fileSearchParam.setFileType(type);
		fileSearchParam.setLabelId(labelId);
		fileSearchParam.setEntId(UserPreferences.getEnterpriseId());
		fileSearchParam.setUserId(UserPreferences.getUserId());
		return fileSearchParam;
	}


	/**
	 * Same as the three-argument overload, but skip and max keep whatever defaults SearchParam
	 * has.
	 */
	public static SearchParam getSearchParam(String key) {
		SearchParam fileIdParam = new SearchParam();
		fileIdParam.setSearchKey(key);
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		return fileIdParam;
	}

	public static SearchParam getSearchParam(String key, int skip, int max) {
		SearchParam fileIdParam = new SearchParam();
		fileIdParam.setSearchKey(key);
		fileIdParam.setSkip(skip);
		fileIdParam.setMax(max);
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		return fileIdParam;
	}

	public static FolderIdParam getFolderIdParam(Long folderId) {
		FolderIdParam folderIdParam = new FolderIdParam();
		folderIdParam.setEntId(UserPreferences.getEnterpriseId());
		folderIdParam.setUserId(UserPreferences.getUserId());
		folderIdParam.setFolderId(folderId);
		return folderIdParam;
	}

	/**
	 * Two user ids travel together: userId is the caller from preferences and contactUserId is the
	 * other user.
	 */
	public static ContactParam getContactParam(long contactUserId) {
		ContactParam contactParam = new ContactParam();
		contactParam.setEntId(UserPreferences.getEnterpriseId());
		contactParam.setUserId(UserPreferences.getUserId());
		contactParam.setContactUserId(contactUserId);
		return contactParam;
	}

	/**
	 * The group id is set to null explicitly, so the request carries no group.
	 */
	public static AddContactParam getAddContactParam(long contactUserId) {
		AddContactParam addContactParam = new AddContactParam();
		addContactParam.setEntId(UserPreferences.getEnterpriseId());
		addContactParam.setUserId(UserPreferences.getUserId());
		addContactParam.setContactUserId(contactUserId);
		addContactParam.setGroupId(null);
		return addContactParam;
	}

	/**
	 * Each file and folder DTO becomes an id plus its version, in list order, files into the file
	 * list and folders into the folder list. Both lists must be non-null; empty lists give empty
	 * version lists. The lists are created first because getFileList and getFolderList are then
	 * filled in place by the loops.
	 */
	public static EntFolderAndFileParam getEntFolderAndFileParam(List<EnterpriseFileDTO> entFileList, List<EnterpriseFolderDTO> entFolderList) {
		EntFolderAndFileParam entFolderAndFileParam = new EntFolderAndFileParam();
		entFolderAndFileParam.setFileList(new ArrayList<EntFileVersion>());
		entFolderAndFileParam.setFolderList(new ArrayList<EntFolderVersion>());
		entFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		entFolderAndFileParam.setUserId(UserPreferences.getUserId());
		for(EnterpriseFileDTO entFileDTO : entFileList) {
			EntFileVersion entFileVersion = new EntFileVersion();
			entFileVersion.setFileId(entFileDTO.getFileId());
			entFileVersion.setVersion(entFileDTO.getVersion());
			entFolderAndFileParam.getFileList().add(entFileVersion);
		}
		for(EnterpriseFolderDTO entFolderDTO : entFolderList) {
			EntFolderVersion entFolderVersion = new EntFolderVersion();
			entFolderVersion.setFolderId(entFolderDTO.getFolderId());
			entFolderVersion.setVersion(entFolderDTO.getVersion());
			entFolderAndFileParam.getFolderList().add(entFolderVersion);
		}
		return entFolderAndFileParam;
	}

	/**
	 * Personal-disk counterpart: only ids are collected, with no versions, in the same
	 * file-then-folder order; both input lists must be non-null.
	 */
	public static PersonalFolderAndFileParam getPerFolderAndFileParam(List<PersonalFileDTO> perFileList, List<PersonalFolderDTO> perFolderList) {
		PersonalFolderAndFileParam perFolderAndFileParam = new PersonalFolderAndFileParam();
		perFolderAndFileParam.setFileList(new ArrayList<Long>());
		perFolderAndFileParam.setFolderList(new ArrayList<Long>());
		perFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		perFolderAndFileParam.setUserId(UserPreferences.getUserId());
		for(PersonalFileDTO perFileDTO : perFileList) {
			perFolderAndFileParam.getFileList().add(perFileDTO.getFileId());
		}
		for(PersonalFolderDTO perFolderDTO : perFolderList) {
			perFolderAndFileParam.getFolderList().add(perFolderDTO.getFolderId());
		}
		return perFolderAndFileParam;
	}

	/**
	 * userId is the caller from preferences while deleteUserId is the target account, so the two
	 * must not be swapped.
	 */
	public static DeleteUserParam getDeleteUserParam(long deleteUserId) {
		DeleteUserParam deleteUserParam = new DeleteUserParam();
		deleteUserParam.setEntId(UserPreferences.getEnterpriseId());
		deleteUserParam.setUserId(UserPreferences.getUserId());
		deleteUserParam.setDeleteUserId(deleteUserId);
		return deleteUserParam;
	}

	/**
	 * Copies account details and the permission list onto the request along with the caller's ids;
	 * no field is checked, so null or empty values pass through.
	 */
	public static AddUserParam getAddUserParam(String name, String password, String email, String mobile, String realName, List<FolderPermissionItem> permissions) {
		AddUserParam addUserParam = new AddUserParam();
		addUserParam.setUserName(name);
		addUserParam.setEntId(UserPreferences.getEnterpriseId());
		addUserParam.setUserId(UserPreferences.getUserId());
		addUserParam.setPassword(password);
		addUserParam.setMail(email);
		addUserParam.setMobile(mobile);
		addUserParam.setRealName(realName);
		addUserParam.setPermissions(permissions);
		return addUserParam;
	}
	
	/**
	 * Carries no enterprise or user id, unlike the builders around it; the name argument goes into
	 * the real-name field and account into the account field.
	 */
	public static CreateUserParam getCreateUserParam(String name, String password, String account) {
		CreateUserParam createUserParam = new CreateUserParam();
		createUserParam.setRealName(name);
		createUserParam.setPassword(password);
		createUserParam.setAccount(account);
		return createUserParam;
	}
	
	/**
	 * The agent comes from the target user's DTO, while enterprise and user ids are the caller's;
	 * resetUserId identifies whose password changes.
	 */
	public static ResetPasswordParam getResetPasswordParam(UserDTO userDTO, String password) {
		ResetPasswordParam resetPasswordParam = new ResetPasswordParam();
		resetPasswordParam.setAgent(userDTO.getAgent());
		resetPasswordParam.setEntId(UserPreferences.getEnterpriseId());
		resetPasswordParam.setUserId(UserPreferences.getUserId());
		resetPasswordParam.setResetUserId(userDTO.getUserId());
		resetPasswordParam.setPassword(password);
		return resetPasswordParam;
	}
	
	/**
	 * Copies each profile field from the target DTO and sets resetUserId to that user, while
	 * userId remains the current user from preferences, so one user's request can describe another
	 * user's record, or their own when the ids match.
	 */
	public static ResetUserParam getResetUserParam(UserDTO userDTO) {
		ResetUserParam resetUserParam = new ResetUserParam();
		resetUserParam.setDeptId(userDTO.getDeptId());
		resetUserParam.setEmpNum(userDTO.getEmpNum());
		resetUserParam.setEntId(UserPreferences.getEnterpriseId());
		resetUserParam.setGender(userDTO.getGender());
		resetUserParam.setJobTitle(userDTO.getJobTitle());
		resetUserParam.setMail(userDTO.getMail());
		resetUserParam.setMobile(userDTO.getMobile());
		resetUserParam.setRealName(userDTO.getRealName());
		resetUserParam.setResetUserId(userDTO.getUserId());
		resetUserParam.setUserId(UserPreferences.getUserId());
		resetUserParam.setUserName(userDTO.getUserName());
		return resetUserParam;
	}
	
	/**
	 * Builds a local department DTO with fixed id -2 and parent -1 under the given enterprise,
	 * named by the caller; no request object or stored id is involved.
	 */
	public static DepartmentDTO createNoGroupDepartment(long entId, String noGroupName) {
		DepartmentDTO departmentDTO = new DepartmentDTO();
		departmentDTO.setDeptId(-2L);
		departmentDTO.setEntId(entId);
		departmentDTO.setName(noGroupName);
		departmentDTO.setParentId(-1L);
		return departmentDTO;
	}

	/**
	 * Edit form of a share link: copies the link's id, expiry, password, https flag and status,
	 * and turns the link type string into a ShareOperationType.
	 */
	public static LinkParam getLinkParam(LinkNewDTO linkDTO, long id,
			String fileType) {
		LinkParam createFileLinkParam = new LinkParam();
		createFileLinkParam.setEntId(UserPreferences.getEnterpriseId());
		createFileLinkParam.setUserId(UserPreferences.getUserId());
		createFileLinkParam.setFileId(id);
		createFileLinkParam.setLinkId(linkDTO.getLinkId());
		createFileLinkParam.setFileType(fileType);
		// A null type falls back to "Preview"; any other string must match a ShareOperationType
		// constant name exactly, or Enum.valueOf throws IllegalArgumentException.
		String type = linkDTO.getType();
		if (type == null)
			type = "Preview";
		createFileLinkParam.setOperation(ShareOperationType.valueOf(type));
		createFileLinkParam.setExpirationTime(linkDTO.getExpirationTime());
		createFileLinkParam.setPassword(linkDTO.getPassword());
		createFileLinkParam.setHttps(linkDTO.isHttps());
		createFileLinkParam.setStatus(linkDTO.getStatus());
		return createFileLinkParam;
	}

	/**
	 * Creation form: no link id or status is set, and the type stays a plain string via setType
	 * rather than an enum, with null again defaulting to "Preview".
	 */
	public static LinkParam getCreateNewFileLinkParam(LinkNewDTO linkDTO, FileNewDTO entFileDTO) {
		LinkParam createFileLinkParam = new LinkParam();
		createFileLinkParam.setEntId(UserPreferences.getEnterpriseId());
		createFileLinkParam.setUserId(UserPreferences.getUserId());
		createFileLinkParam.setFileId(entFileDTO.getFileId());
		String type = linkDTO.getType();
		if(type == null)
			type = "Preview";
		createFileLinkParam.setType(type);
		createFileLinkParam.setExpirationTime(linkDTO.getExpirationTime());
		createFileLinkParam.setPassword(linkDTO.getPassword());
		createFileLinkParam.setHttps(linkDTO.isHttps());
		return createFileLinkParam;
	}

	/**
	 * Builds exactly the same fields as getCreateNewFileLinkParam, taking the folder's id from the
	 * FileNewDTO argument.
	 */
	public static LinkParam getCreateNewFolderLinkParam(LinkNewDTO linkDTO, FileNewDTO entFileDTO) {
		LinkParam createFileLinkParam = new LinkParam();
		createFileLinkParam.setEntId(UserPreferences.getEnterpriseId());
		createFileLinkParam.setUserId(UserPreferences.getUserId());
		createFileLinkParam.setFileId(entFileDTO.getFileId());
		String type = linkDTO.getType();
		if(type == null)
			type = "Preview";
		createFileLinkParam.setType(type);
		createFileLinkParam.setExpirationTime(linkDTO.getExpirationTime());
		createFileLinkParam.setPassword(linkDTO.getPassword());
		createFileLinkParam.setHttps(linkDTO.isHttps());
		return createFileLinkParam;
	}
	
	/**
	 * Gathers share link ids from files and then folders, skipping entries whose link id is null,
	 * so the list can be shorter than the inputs or empty. Example: files with links 11 and null
	 * plus a folder with link 12 give [11, 12].
	 */
	public static ShareLinkIdsParam getShareLinkIdsParam(ArrayList<EnterpriseFileDTO> entFiles, ArrayList<EnterpriseFolderDTO> entFolders) {
		List<Long> linkIds = new ArrayList<Long>();
		for(EnterpriseFileDTO entFileDTO : entFiles) {
			Long linkId = entFileDTO.getShareLinkId();
			if(linkId != null)
				linkIds.add(linkId);
		}
		for(EnterpriseFolderDTO entFolderDTO : entFolders) {
			Long linkId = entFolderDTO.getShareLinkId();
			if(linkId != null)
				linkIds.add(linkId);
		}

		ShareLinkIdsParam dtoLinksParam = new ShareLinkIdsParam();
		dtoLinksParam.setEntId(UserPreferences.getEnterpriseId());
		dtoLinksParam.setUserId(UserPreferences.getUserId());
		dtoLinksParam.setLinkIds(linkIds);
		return dtoLinksParam;
	}
	
	/**
	 * Each file must carry a non-null link DTO, since getLinkDTO().getLinkId() is dereferenced,
	 * while null link ids are skipped. The file type comes from the first element, so the list
	 * must be non-empty.
	 */
	public static ShareLinkIdsParam getShareLinkIdsParam(List<FileNewDTO> entFiles) {
		List<Long> linkIds = new ArrayList<Long>();
		for (FileNewDTO entFolderDTO : entFiles) {
			Long linkId = entFolderDTO.getLinkDTO().getLinkId();
			if(linkId != null)
				linkIds.add(linkId);
		}

		ShareLinkIdsParam dtoLinksParam = new ShareLinkIdsParam();
		dtoLinksParam.setEntId(UserPreferences.getEnterpriseId());
		dtoLinksParam.setUserId(UserPreferences.getUserId());
		dtoLinksParam.setLinkIds(linkIds);
		dtoLinksParam.setFileType(entFiles.get(0).getFileType());
		return dtoLinksParam;
	}
	
	/**
	 * Merges both id lists into one fileIds list, file ids first: folders [7] and files [3, 4]
	 * give [3, 4, 7]. Neither list may be null, since addAll of null throws NullPointerException.
	 */
	public static FileIdsParam getFolderAndFileIdParam(ArrayList<Long> folderIds,
			ArrayList<Long> fileIds) {
		FileIdsParam folderAndFileIdParam = new FileIdsParam();
		folderAndFileIdParam.setEntId(UserPreferences.getEnterpriseId());
		folderAndFileIdParam.setUserId(UserPreferences.getUserId());
		List<Long> allFileIds = new ArrayList<Long>();
		allFileIds.addAll(fileIds);
		allFileIds.addAll(folderIds);
		folderAndFileIdParam.setFileIds(allFileIds);
		return folderAndFileIdParam;
	}
	
	/**
	 * Same merge and ordering as the two-list overload, plus the mode string copied unchanged.
	 */
	public static FileIdsParam getFolderAndFileIdParam(ArrayList<Long> folderIds,
			ArrayList<Long> fileIds, String mode) {
		FileIdsParam folderAndFileIdParam = new FileIdsParam();
		folderAndFileIdParam.setEntId(UserPreferences.getEnterpriseId());
		folderAndFileIdParam.setUserId(UserPreferences.getUserId());
		List<Long> allFileIds = new ArrayList<Long>();
		allFileIds.addAll(fileIds);
		allFileIds.addAll(folderIds);
		folderAndFileIdParam.setFileIds(allFileIds);
		folderAndFileIdParam.setMode(mode);
		return folderAndFileIdParam;
	}
	
	/**
	 * A null list yields an empty fileIds list rather than a null one.
	 */
	public static FileIdsParam getFileIdsParam(ArrayList<EnterpriseFileDTO> entFiles) {
		List<Long> fileIds = new ArrayList<Long>();
		if (entFiles != null) {
			for(EnterpriseFileDTO entFileDTO : entFiles) {
				fileIds.add(entFileDTO.getFileId());
			}
		}
		FileIdsParam fileIdsParam = new FileIdsParam();
		fileIdsParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdsParam.setUserId(UserPreferences.getUserId());
		fileIdsParam.setFileIds(fileIds);
		return fileIdsParam;
	}
	
	/**
	 * Tolerates both a null FilesDTO and a null file list inside it, each giving an empty fileIds
	 * list.
	 */
	public static FileIdsParam getNewFileIdsParam(FilesDTO entFiles) {
		List<Long> fileIds = new ArrayList<Long>();
		if (entFiles != null && entFiles.getFiles() != null) {
			for(FileNewDTO entFileDTO : entFiles.getFiles()) {
				fileIds.add(entFileDTO.getFileId());
			}
		}
		FileIdsParam fileIdsParam = new FileIdsParam();
		fileIdsParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdsParam.setUserId(UserPreferences.getUserId());
		fileIdsParam.setFileIds(fileIds);
		return fileIdsParam;
	}

	/**
	 * Sends the DTO's current version with the new name; the name is copied unchanged, so any
	 * trimming or validation must happen before the call.
	 */
	public static RenameEntFileParam getRenameEntFileParam(EnterpriseFileDTO entFileDTO, String fileNameEdit){
		RenameEntFileParam renameEntFileParam = new RenameEntFileParam();
		renameEntFileParam.setFileId(entFileDTO.getFileId());
		renameEntFileParam.setName(fileNameEdit);
		renameEntFileParam.setVersion(entFileDTO.getVersion());
		renameEntFileParam.setEntId(UserPreferences.getEnterpriseId());
		renameEntFileParam.setUserId(UserPreferences.getUserId());
		return renameEntFileParam;
	}
	
	/**
	 * Same fields as the enterprise rename plus the file type from the DTO, built as a
	 * FileInfoParam.
	 */
	public static FileInfoParam getRenameFileParam(FileNewDTO entFileDTO, String fileNameEdit){
		FileInfoParam renameEntFileParam = new FileInfoParam();
		renameEntFileParam.setFileId(entFileDTO.getFileId());
		renameEntFileParam.setName(fileNameEdit);
		renameEntFileParam.setVersion(entFileDTO.getVersion());
		renameEntFileParam.setEntId(UserPreferences.getEnterpriseId());
		renameEntFileParam.setUserId(UserPreferences.getUserId());
		renameEntFileParam.setFileType(entFileDTO.getFileType());
		return renameEntFileParam;
	}
	
	/**
	 * Source and destination are given as share ids. The list must be non-empty because the
	 * top-level file type is read from its first element, while each entry keeps its own type
	 * through getFileParam, which also stamps the current ids on every entry.
	 */
	public static MoveFilesParam getMoveFilesParam(Long toFolderId, Long shareId, Long toShareId, List<FileNewDTO> files){
		MoveFilesParam moveFilesParam = new MoveFilesParam();
		moveFilesParam.setToFolderId(toFolderId);
		moveFilesParam.setShareId(shareId);
		moveFilesParam.setToShareId(toShareId);
		moveFilesParam.setFileType(files.get(0).getFileType());
		List<FileParam> filesParam = new ArrayList<>();
		{
			for (FileNewDTO fileNewDTO : files) {
				filesParam.add(ParamTool.getFileParam(fileNewDTO.getFileId(), fileNewDTO.getFileType(), fileNewDTO.getVersion()));
			}
		}
		moveFilesParam.setFiles(filesParam);
		return moveFilesParam;
	}
	
	/**
	 * Same as the share-based overload, but source and destination are described by type strings
	 * instead of share ids.
	 */
	public static MoveFilesParam getMoveFilesParam(Long toFolderId, List<FileNewDTO> files, String srcType, String destType){
		MoveFilesParam moveFilesParam = new MoveFilesParam();
		moveFilesParam.setToFolderId(toFolderId);
		moveFilesParam.setSrcType(srcType);
		moveFilesParam.setDestType(destType);
		moveFilesParam.setFileType(files.get(0).getFileType());
		List<FileParam> filesParam = new ArrayList<>();
		{
			for (FileNewDTO fileNewDTO : files) {
				filesParam.add(ParamTool.getFileParam(fileNewDTO.getFileId(), fileNewDTO.getFileType(), fileNewDTO.getVersion()));
			}
		}
		moveFilesParam.setFiles(filesParam);
		return moveFilesParam;
	}

	/**
	 * The enterprise folder rename carries the folder's version, while the personal rename
	 * builders below send no version.
	 */
	public static RenameEntFolderParam getRenameEntFolderParam(
			EnterpriseFolderDTO entFolderDTO, String fileNameEdit) {
		RenameEntFolderParam renameEntFolderParam = new RenameEntFolderParam();
		renameEntFolderParam.setFolderId(entFolderDTO.getFolderId());
		renameEntFolderParam.setName(fileNameEdit);
		renameEntFolderParam.setVersion(entFolderDTO.getVersion());
		renameEntFolderParam.setEntId(UserPreferences.getEnterpriseId());
		renameEntFolderParam.setUserId(UserPreferences.getUserId());
		
		return renameEntFolderParam;
	}

	/**
	 * Personal-disk rename sends only the file id and new name with the caller's ids.
	 */
	public static RenamePersonalFileParam getRenamePersonalFileParam(
			PersonalFileDTO perFileDTO, String fileNameEdit) {
		RenamePersonalFileParam renamePersonalFileParam = new RenamePersonalFileParam();
		renamePersonalFileParam.setName(fileNameEdit);
		renamePersonalFileParam.setFileId(perFileDTO.getFileId());
		renamePersonalFileParam.setEntId(UserPreferences.getEnterpriseId());
		renamePersonalFileParam.setUserId(UserPreferences.getUserId());
		return renamePersonalFileParam;
	}

	/**
	 * Folder counterpart of getRenamePersonalFileParam, again without a version.
	 */
	public static RenamePersonalFolderParam getRenamePersonalFolderParam(
			PersonalFolderDTO perFolderDTO, String fileNameEdit) {
		RenamePersonalFolderParam renamePersonalFolderParam = new RenamePersonalFolderParam();
		renamePersonalFolderParam.setFolderId(perFolderDTO.getFolderId());
		renamePersonalFolderParam.setName(fileNameEdit);
		renamePersonalFolderParam.setEntId(UserPreferences.getEnterpriseId());
		renamePersonalFolderParam.setUserId(UserPreferences.getUserId());
		return renamePersonalFolderParam;
	}

	/**
	 * When Tools.isBoss() reports true, the data field carries the string "true"; otherwise it
	 * stays unset.
	 */
	public static CreateFolderParam getCreateFolderParam(Long parentId, String folderName, String fileType) {	
		CreateFolderParam createFolderParam = new CreateFolderParam();
		createFolderParam.setEntId(UserPreferences.getEnterpriseId());
		createFolderParam.setUserId(UserPreferences.getUserId());
		createFolderParam.setName(folderName);
		if (Tools.isBoss()) {
			createFolderParam.setData("true");
		}
		// a parent id of 0 is sent as no parent
		if (parentId != null && parentId == 0) {
			createFolderParam.setParentId(null);
		}else {
			// A null parentId also reaches this branch and is stored as null, so 0 and null
			// produce the same request.
			createFolderParam.setParentId(parentId);
		}
		createFolderParam.setFileType(fileType);
		return createFolderParam;
	}

	/**
	 * The target folder id is copied without the 0-to-null mapping used by getCreateFolderParam;
	 * each file and folder carries its version, and both lists must be non-null.
	 */
	public static MoveEntFolderAndFileParam getMoveEntFolderAndFileParam(Long parentFolderId, List<EnterpriseFolderDTO> entFolderList, List<EnterpriseFileDTO> entFileList) {
		MoveEntFolderAndFileParam moveEntFolderAndFileParam = new MoveEntFolderAndFileParam();
		moveEntFolderAndFileParam.setFileList(new ArrayList<EntFileVersion>());
		moveEntFolderAndFileParam.setFolderList(new ArrayList<EntFolderVersion>());
		moveEntFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		moveEntFolderAndFileParam.setUserId(UserPreferences.getUserId());
		moveEntFolderAndFileParam.setToFolderId(parentFolderId);
		for(EnterpriseFileDTO entFileDTO : entFileList) {
			EntFileVersion entFileVersion = new EntFileVersion();
			entFileVersion.setFileId(entFileDTO.getFileId());
			entFileVersion.setVersion(entFileDTO.getVersion());
			moveEntFolderAndFileParam.getFileList().add(entFileVersion);
		}
		for(EnterpriseFolderDTO entFolderDTO : entFolderList) {
			EntFolderVersion entFolderVersion = new EntFolderVersion();
			entFolderVersion.setFolderId(entFolderDTO.getFolderId());
			entFolderVersion.setVersion(entFolderDTO.getVersion());
			moveEntFolderAndFileParam.getFolderList().add(entFolderVersion);
		}
		return moveEntFolderAndFileParam;
	}

	/**
	 * folderId is primitive, so the target is always given; both lists must be non-null and are
	 * reduced to ids only.
	 */
	public static MovePersonalFolderAndFileParam getMovePersonalFolderAndFileParam(
			long folderId, List<PersonalFolderDTO> folderList, List<PersonalFileDTO> fileList) {
		MovePersonalFolderAndFileParam movePersonalFolderAndFileParam = new MovePersonalFolderAndFileParam();
		movePersonalFolderAndFileParam.setFileList(new ArrayList<Long>());
		movePersonalFolderAndFileParam.setFolderList(new ArrayList<Long>());
		movePersonalFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		movePersonalFolderAndFileParam.setUserId(UserPreferences.getUserId());
		
		for(PersonalFileDTO fileDTO : fileList) {
			movePersonalFolderAndFileParam.getFileList().add(fileDTO.getFileId());
		}
		for(PersonalFolderDTO folderDTO : folderList) {
			movePersonalFolderAndFileParam.getFolderList().add(folderDTO.getFolderId());
		}
		// Only -1 leaves the target folder unset: -1 keeps toFolderId untouched, while 0 or any
		// other value is set.
		if (folderId != -1)
			movePersonalFolderAndFileParam.setToFolderId(folderId);
		return movePersonalFolderAndFileParam;
	}

	/**
	 * Older form that sets no file type; the overload below adds it.
	 */
	@Deprecated
	public static ShareLinkParam getShareLinkParam(long linkId) {
		ShareLinkParam shareLinkParam = new ShareLinkParam();
		shareLinkParam.setEntId(UserPreferences.getEnterpriseId());
		shareLinkParam.setUserId(UserPreferences.getUserId());
		shareLinkParam.setLinkId(linkId);
		return shareLinkParam;
	}
	
	public static ShareLinkParam getShareLinkParam(long linkId, String fileType) {
		ShareLinkParam shareLinkParam = new ShareLinkParam();
		shareLinkParam.setEntId(UserPreferences.getEnterpriseId());
		shareLinkParam.setUserId(UserPreferences.getUserId());
		shareLinkParam.setLinkId(linkId);
		shareLinkParam.setFileType(fileType);
		return shareLinkParam;
	}
	
	/**
	 * Older form: sets the id even when it is null or -1, and sets no file type.
	 */
	@Deprecated
	public static FileIdParam getFileIdParam(Long fileId) {
		FileIdParam fileIdParam = new FileIdParam();
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setFileId(fileId);
		return fileIdParam;
	}
	
	/**
	 * A null or -1 fileId leaves the file id unset, so (-1L, type) yields a request carrying only
	 * the type.
	 */
	public static FileIdParam getFileIdParam(Long fileId, String type) {
		FileIdParam fileIdParam = new FileIdParam();
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		// The null test must come first: fileId != -1 unboxes the Long and would throw
		// NullPointerException on null.
		if (fileId != null && fileId != -1) {
			fileIdParam.setFileId(fileId);
		}
		fileIdParam.setFileType(type);
		return fileIdParam;
	}
	
	/**
	 * Same id rule as the two-argument overload, with tempStr placed in the data field.
	 */
	public static FileIdParam getFileIdParam(Long fileId, String type, String tempStr) {
		FileIdParam fileIdParam = new FileIdParam();
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setData(tempStr);
		if (fileId != null && fileId != -1) {
			fileIdParam.setFileId(fileId);
		}
		fileIdParam.setFileType(type);
		return fileIdParam;
	}
	
	/**
	 * The id list is stored as given, so null is passed through rather than replaced with an empty
	 * list.
	 */
	public static FileIdsParam getFileIdsParam(List<Long> fileIds, String type) {
		FileIdsParam fileIdParam = new FileIdsParam();
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setFileIds(fileIds);
		fileIdParam.setFileType(type);
		return fileIdParam;
	}

	/**
	 * Folder and link ids are copied as given, with no 0-to-null mapping, unlike the paged
	 * overloads below.
	 */
	public static FileQueryParam getFileQueryParam(Long folderId, Long linkId, String type) {
		FileQueryParam fileIdParam = new FileQueryParam();
		fileIdParam.setFolderId(folderId);
		fileIdParam.setType(type);
		fileIdParam.setLinkId(linkId);
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		return fileIdParam;
	}
	
	/**
	 * Same as the three-argument form plus the extra string in the data field.
	 */
	public static FileQueryParam getFileQueryParam(Long folderId, Long linkId, String type, String temp) {
		FileQueryParam fileIdParam = new FileQueryParam();
		fileIdParam.setFolderId(folderId);
		fileIdParam.setType(type);
		fileIdParam.setLinkId(linkId);
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setData(temp);
		return fileIdParam;
	}

	/**
	 * Paged folder listing where folder 0 is stored as null, so 0 and null produce the same
	 * request; other ids pass through unchanged.
	 */
	public static FileQueryParam getFileQueryParam(Long folderId, int skipResults, int maxResults, Order order, String type) {
		FileQueryParam pageQueryParam = new FileQueryParam();
		pageQueryParam.setEntId(UserPreferences.getEnterpriseId());
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkip(skipResults);
		pageQueryParam.setMax(maxResults);
		if(folderId != null && folderId == 0)
			pageQueryParam.setFolderId(null);
		else
			pageQueryParam.setFolderId(folderId);
		pageQueryParam.setOrder(order);
		pageQueryParam.setType(type);
		return pageQueryParam;
	}
	
	/**
	 * Adds the listing mode to the five-argument form; the same 0-to-null folder rule applies.
	 */
	public static FileQueryParam getFileQueryParam(Long folderId, int skipResults, int maxResults, Order order, String type, FileModeType dtype) {
		FileQueryParam pageQueryParam = new FileQueryParam();
		pageQueryParam.setEntId(UserPreferences.getEnterpriseId());
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkip(skipResults);
		pageQueryParam.setMax(maxResults);
		if(folderId != null && folderId == 0)
			pageQueryParam.setFolderId(null);
		else
			pageQueryParam.setFolderId(folderId);
		pageQueryParam.setOrder(order);
		pageQueryParam.setType(type);
		pageQueryParam.setMode(dtype);
		return pageQueryParam;
	}
	
	/**
	 * Adds a share id to the mode-aware form; the share id is copied even when null.
	 */
	public static FileQueryParam getFileQueryParam(Long folderId, int skipResults, int maxResults, Order order, String type, FileModeType dtype, Long shareId) {
		FileQueryParam pageQueryParam = new FileQueryParam();
		pageQueryParam.setEntId(UserPreferences.getEnterpriseId());
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkip(skipResults);
		pageQueryParam.setMax(maxResults);
		if(folderId != null && folderId == 0)
			pageQueryParam.setFolderId(null);
		else
			pageQueryParam.setFolderId(folderId);
		pageQueryParam.setOrder(order);
		pageQueryParam.setType(type);
		pageQueryParam.setMode(dtype);
		pageQueryParam.setShareId(shareId);
		return pageQueryParam;
	}

	/**
	 * Converts the boxed id lists into primitive long arrays. A null list leaves its array null
	 * rather than empty, and a null element inside a list throws NullPointerException on unboxing.
	 * Example: folderIds [5, 9] becomes {5, 9} while a null fileIds stays null.
	 */
	public static EntDiskCopyParam getEntDiskCopyParam(long folderId, String srcType, String destType, List<Long> folderIds, List<Long> fileIds) {
		EntDiskCopyParam entDiskCopyParam = new EntDiskCopyParam();
		entDiskCopyParam.setEntId(UserPreferences.getEnterpriseId());
		entDiskCopyParam.setUserId(UserPreferences.getUserId());
		entDiskCopyParam.setFolderId(folderId);
		entDiskCopyParam.setSrcType(srcType);
		entDiskCopyParam.setDestType(destType);
		long[] folderIdArr = null;
		if (folderIds != null) {
			folderIdArr = new long[folderIds.size()];
			for (int i = 0; i < folderIds.size(); i++) {
				folderIdArr[i] = folderIds.get(i);
			}
		}
		long[] fileIdArr = null;
		if (fileIds != null) {
			fileIdArr = new long[fileIds.size()];
			for (int i = 0; i < fileIds.size(); i++) {
				fileIdArr[i] = fileIds.get(i);
			}
		}
		entDiskCopyParam.setFileIds(fileIdArr);
		entDiskCopyParam.setFolderIds(folderIdArr);
		return entDiskCopyParam;
	}
	
	/**
	 * Returns null when either the paged DTO or its message list is null, and an empty list when
	 * the message list is empty. Each element is cast to MsgDTO and getTime() is called on its
	 * send time, so a message without a send time throws NullPointerException.
	 */
	public static List<ChatMessgeDTO> pagedMsgDTOToChatMessgeDTO(
			PagedMsgDTO dto) {
		List<ChatMessgeDTO> chatMessages = null;
		if (dto != null) {
			if (dto.getMsgList() != null) {
				chatMessages = new ArrayList<ChatMessgeDTO>();
				// newest message last
				for (int i = dto.getMsgList().size() - 1; i > -1; i--) {
					MsgDTO msg = (MsgDTO) dto.getMsgList().get(i);
					ChatMessgeDTO chatMessage = new ChatMessgeDTO();
					chatMessage.setBody(msg.getMsgBody());
					chatMessage.setId(msg.getMsgId());
					chatMessage.setReceiver(msg.getReceiverId());
					chatMessage.setSender(msg.getSenderId());
					chatMessage.setTime(msg.getSendTime().getTime());
					chatMessage.setType(msg.getMsgType());
					chatMessages.add(chatMessage);
				}
			}
		}
		return chatMessages;
	}

	/**
	 * Built from the code, type and account alone, with no enterprise or user id.
	 */
	public static CheckValidationMsgParam getCheckValidationMsgParam(String code, ValidationType type, String account) {
		CheckValidationMsgParam checkValidationMsgParam = new CheckValidationMsgParam();
		checkValidationMsgParam.setCode(code);
		checkValidationMsgParam.setAccount(account);
		checkValidationMsgParam.setType(type);
		return checkValidationMsgParam;
	}

	/**
	 * The mobile number fills both the mobile and account fields, and the agent is a fixed string;
	 * no enterprise or user id is set.
	 */
	public static RegisterEntParam getRegisterDoneParam(String enterprise,
			String username, String login_pwd, String mobileNum, String code, String ocid, String mail) {
		RegisterEntParam registerDoneParam = new RegisterEntParam();
		registerDoneParam.setEntName(enterprise);
		registerDoneParam.setContact(username);
		registerDoneParam.setPassword(login_pwd);
		registerDoneParam.setMobile(mobileNum);
		registerDoneParam.setAccount(mobileNum);
		registerDoneParam.setCode(code);
		registerDoneParam.setAgent("welberen_android");
		registerDoneParam.setOcid(ocid);
		registerDoneParam.setMail(mail);
		return registerDoneParam;
	}

	/**
	 * Enterprise and user ids are added only when needEntUserId is true; otherwise the request
	 * carries just the account and type.
	 */
	public static SendValidationMsgParam getSendValidationMsgParam(String mobile_num, ValidationType type, boolean needEntUserId) {
		SendValidationMsgParam sendValidationMsgParam = new SendValidationMsgParam();
		sendValidationMsgParam.setAccount(mobile_num);
		sendValidationMsgParam.setType(type);
		if(needEntUserId) {
			sendValidationMsgParam.setEntId(UserPreferences.getEnterpriseId());
			sendValidationMsgParam.setUserId(UserPreferences.getUserId());
		}
		return sendValidationMsgParam;
	}

	/**
	 * Password reset by account, code and password, with no enterprise or user id set.
	 */
	public static ReSetPwParam getReSetPwParam(String mobileNum, String passcode, String password, String ocid) {
		ReSetPwParam mobileParam = new ReSetPwParam();
		mobileParam.setAccount(mobileNum);
		mobileParam.setCode(passcode);
		mobileParam.setPassword(password);
		mobileParam.setOcid(ocid);
		return mobileParam;
	}

	/**
	 * Pairs the code and account from the caller with the current ids from preferences.
	 */
	public static BindAccountParam getBindAccountParam(String passcode,
			String mobileNum) {
		BindAccountParam bindAccountParam = new BindAccountParam();
		bindAccountParam.setCode(passcode);
		bindAccountParam.setAccount(mobileNum);
		bindAccountParam.setEntId(UserPreferences.getEnterpriseId());
		bindAccountParam.setUserId(UserPreferences.getUserId());
		return bindAccountParam;
	}

	/**
	 * Tags feedback with the same fixed agent string used by getRegisterDoneParam.
	 */
	public static FeedbackParam getFeedbackParam(String content) {
		FeedbackParam feedbackParam = new FeedbackParam();
		feedbackParam.setEntId(UserPreferences.getEnterpriseId());
		feedbackParam.setUserId(UserPreferences.getUserId());
		feedbackParam.setAgent("welberen_android");
		feedbackParam.setContent(content);
		return feedbackParam;
	}

	/**
	 * A folderId of 0 leaves the target folder unset, while any other value, including negatives,
	 * is sent as given. Id lists and type strings are stored without null checks.
	 */
	public static CopyFileParam getCopyFileParam(long folderId,
			List<Long> fileIds, List<Long> folderIds, String type,
			String srcType, String destType) {
		CopyFileParam copyFileParam = new CopyFileParam();
		copyFileParam.setEntId(UserPreferences.getEnterpriseId());
		copyFileParam.setUserId(UserPreferences.getUserId());
		if(folderId != 0)
			copyFileParam.setFolderId(folderId);
		copyFileParam.setFileIds(fileIds);
		copyFileParam.setFolderIds(folderIds);
		copyFileParam.setType(type);
		copyFileParam.setSrcType(srcType);
		copyFileParam.setDestType(destType);
		return copyFileParam;
	}

	/**
	 * Building block for the move and batch builders: every FileParam gets the current ids stamped
	 * on it, even when nested inside a parent that also carries them.
	 */
	public static FileParam getFileParam(long fileId, String fileType, Long version) {
		FileParam fileParam = new FileParam();
		fileParam.setEntId(UserPreferences.getEnterpriseId());
		fileParam.setUserId(UserPreferences.getUserId());
		fileParam.setFileType(fileType);
		fileParam.setFileId(fileId);
		fileParam.setVersion(version);
		return fileParam;
	}
	
	/**
	 * The list must be non-empty, as the top-level file type is taken from its first entry, while
	 * each entry keeps its own type.
	 */
	public static FilesParam getFilesParam(List<FileNewDTO> fileList) {
		FilesParam fileParam = new FilesParam();
		fileParam.setEntId(UserPreferences.getEnterpriseId());
		fileParam.setUserId(UserPreferences.getUserId());
		fileParam.setFileType(fileList.get(0).getFileType());
		fileParam.setFiles(new ArrayList<FileParam>());
		for (FileNewDTO dto : fileList) {
			fileParam.getFiles().add(getFileParam(dto.getFileId(), dto.getFileType(), dto.getVersion()));
		}
		return fileParam;
	}

	public static FileTypeParam getFileTypeParam(String fileType) {
		FileTypeParam fileTypeParam = new FileTypeParam();
		fileTypeParam.setFileType(fileType);
		fileTypeParam.setEntId(UserPreferences.getEnterpriseId());
		fileTypeParam.setUserId(UserPreferences.getUserId());
		return fileTypeParam;
	}

	/**
	 * deptId must not be null, since equals is called on it; -1 maps to null and every other id
	 * passes through unchanged.
	 */
	public static DepartmentIdParam getDepartmentIdParam(Long deptId) {
		DepartmentIdParam departmentIdParam = new DepartmentIdParam();
		if (deptId.equals(-1L)) // 获取根目录
			departmentIdParam.setDeptId(null);
		else
			departmentIdParam.setDeptId(deptId);
		departmentIdParam.setEntId(UserPreferences.getEnterpriseId());
		departmentIdParam.setUserId(UserPreferences.getUserId());
		return departmentIdParam;
	}

	/**
	 * A null or -1 commentId leaves the comment id unset. A null or blank userName, such as "  ",
	 * falls back to the stored user's name, so UserPreferences.getUserDTO() must return a user in
	 * that case.
	 */
	public static FileCommentParam getFileCommentParam(Long commentId,
			String commentBody, String userName, FileNewDTO fileDTO) {
		FileCommentParam param = new FileCommentParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setFileType(fileDTO.getFileType());
		param.setFileId(fileDTO.getFileId());
		param.setVersion(fileDTO.getVersion());
		param.setCommentBody(commentBody);
		if (commentId != null && commentId != -1)
			param.setCommentId(commentId);
		if(userName != null && !userName.trim().equals(""))
			param.setUserName(userName);
		else
			param.setUserName(UserPreferences.getUserDTO().getUserName());
		return param;
	}

	/**
	 * A null label list becomes an empty list, so labels are always set on the request; each label
	 * keeps only its id and name.
	 */
	public static FileLabelParam getFileLabelParam(FileNewDTO fileDTO, List<LabelDTO> labels) {
		FileLabelParam param = new FileLabelParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setFileType(fileDTO.getFileType());
		param.setFileId(fileDTO.getFileId());
		param.setVersion(fileDTO.getVersion());
		List<LabelParam> lparams = new ArrayList<>();
		if (labels != null) {
			for(LabelDTO label: labels) {
				LabelParam lparam = new LabelParam();
				lparam.setLabelId(label.getLabelId());
				lparam.setLabelName(label.getLabelName());
				lparams.add(lparam);
			}
		}
		param.setLabels(lparams);
		return param;
	}
	
	/**
	 * Plain label holder with no enterprise or user id.
	 */
	public static LabelParam getLabelParam(Long labelId, String labelName) {
		LabelParam params = new LabelParam();
		params.setLabelId(labelId);
		params.setLabelName(labelName);
		return params;
	}
	
	/**
	 * The wrapper gets no enterprise or user id; instead each label carries the current user id.
	 * labels must be non-null, and an empty list gives an empty label list.
	 */
	public static LabelsParam getLabelsParam(List<LabelDTO> labels) {
		LabelsParam labelsParam = new LabelsParam();
		List<LabelParam> listLabelParam = new ArrayList<LabelParam>();
		for (int i = 0; i < labels.size(); i++) {
			LabelParam params = new LabelParam();
			params.setLabelId(labels.get(i).getLabelId());
			params.setLabelName(labels.get(i).getLabelName());
			params.setUserId(UserPreferences.getUserId());
			listLabelParam.add(params);
		}
		labelsParam.setLabels(listLabelParam);
		return labelsParam;
	}

	/**
	 * Paged listing fixed to FileModeType.Link, with no folder set.
	 */
	public static FileQueryParam getLinkFileQueryParam(int skipResults, int maxResults, String type) {
		FileQueryParam fileIdParam = new FileQueryParam();
		fileIdParam.setType(type);
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setSkip(skipResults);
		fileIdParam.setMax(maxResults);
		fileIdParam.setMode(FileModeType.Link);
		return fileIdParam;
	}

	/**
	 * The target user goes in otherUserId, keeping userId for the caller.
	 */
	public static OtherUserParam getUserParam(long userId) {
		OtherUserParam userParam = new OtherUserParam();
		userParam.setEntId(UserPreferences.getEnterpriseId());
		userParam.setUserId(UserPreferences.getUserId());
		userParam.setOtherUserId(userId);
		return userParam;
	}
	
	/**
	 * The source type is read from the first file, so the list must be non-empty. For a group
	 * send, the receiver id doubles as the group id and the destination type is "groupfile";
	 * otherwise it is "sendfile". The outer SendFileQuery carries only this data, with no ids.
	 */
	public static SendFileQuery getSendFileQuery(long receiverId,List<FileNewDTO> files, boolean isGroup) {
		SendFileQuery sendFileQuery = new SendFileQuery();
		SendFileParam  sendFileParam = new SendFileParam();
		sendFileParam.setReceiverId(receiverId);
		sendFileParam.setSrcType(files.get(0).getFileType());
		if (isGroup) {
			sendFileParam.setDesType("groupfile");
			sendFileParam.setGroupId(receiverId);
		}else {
			sendFileParam.setDesType("sendfile");
		}
		List<Long> fileIds = new ArrayList<>();
		for (FileNewDTO fileDTO : files) {
			fileIds.add(fileDTO.getFileId());
		}
		sendFileParam.setFileIds(fileIds);
		sendFileQuery.setData(sendFileParam);
		return sendFileQuery;
	}

	/**
	 * The source type comes from the argument instead of the files, so an empty list is accepted;
	 * no destination type or group id is set.
	 */
	public static SendFileQuery getSendFileQuery(long receiverId, List<SimpleFileDTO> files,
			String fileType) {
		SendFileQuery sendFileQuery = new SendFileQuery();
		SendFileParam  sendFileParam = new SendFileParam();
		sendFileParam.setReceiverId(receiverId);
		sendFileParam.setSrcType(fileType);
		List<Long> fileIds = new ArrayList<>();
		for (SimpleFileDTO fileDTO : files) {
			fileIds.add(fileDTO.getFileId());
		}
		sendFileParam.setFileIds(fileIds);
		sendFileQuery.setData(sendFileParam);
		return sendFileQuery;
	}

	/**
	 * 用户图像
	 * 
	 * @param userId
	 * @param headPath
	 * @return
	 */
	public static BaseParam<String> getUploadUserAvatarParam(Long userId, String headPath) {
		// Concatenating with an empty string turns a null headPath into the text "null". Only the
		// user id passed in is set, not the enterprise id or the stored user id.
		BaseParam<String> reqParam = new BaseParam<String>();
		reqParam.setData("" + headPath);
		reqParam.setUserId(userId);
		return reqParam;
	}

	/**
	 * Returns a FileIdsParam through its BaseParam type; the list is stored as given.
	 */
	public static BaseParam<ArrayList<Long>> getOfflineParam(ArrayList<Long> data) {
		FileIdsParam fileIdParam = new FileIdsParam();
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setFileIds(data);
		return fileIdParam;
	}

	/**
	 * Fixed type "icon" with Download permission; no file id is set, only the current ids.
	 */
	public static DownloadParam getDownloadUserAvatarParam() {
		DownloadParam downParam = new DownloadParam();
		downParam.setType("icon");
		downParam.setPermission(FilePermission.Download);
		downParam.setEntId(UserPreferences.getEnterpriseId());
		downParam.setUserId(UserPreferences.getUserId());
		return downParam;
	}

	/**
	 * @param isFolder
	 *            是文件夹还是文件
	 * @param fileId
	 *            ID号
	 * @param shareUsers
	 * @param removeUsers
	 * @return
	 */
	public static ShareParam getShareParam(boolean isFolder, Long fileId, List<ShareUserParam> shareUsers, List<Long> removeUsers) {
		// Carries no enterprise or user id; the lists of users to add and ids to remove are passed
		// through unchanged, including null.
		ShareParam shareParam = new ShareParam();
		shareParam.setFolder(isFolder);
		shareParam.setFileId(fileId);
		shareParam.setUsers(shareUsers);
		shareParam.setRemoveUserIds(removeUsers);
		return shareParam;
	}

	/**
	 *  创建群组
	 * @param groupName
	 * @param notice
	 * @return
	 */
	public static	BaseParam<GroupParam>	getGroupParam(String groupName, String notice) {
		// A null name or notice leaves that field unset rather than set to null; the wrapper gets
		// no enterprise or user id.
		BaseParam<GroupParam>	reqParam = new BaseParam<GroupParam>();
		GroupParam	groupParam = new GroupParam();
		if (groupName != null) {
			groupParam.setGroupName(groupName);
		}
		if (notice != null) {
			groupParam.setNotice(notice);
		}
		reqParam.setData(groupParam);
		return reqParam;
	}

	/**
	 * addGroupMember 
	 * @param groupId
	 * @param uIds
	 * @return
	 */
	public static BaseParam<GroupParam> getGroupParam(Long groupId, ArrayList<Long> uIds) {
		// Every listed user is added with MemberType.member; uIds must be non-null, and an empty
		// list gives an empty member list.
		BaseParam<GroupParam>	reqParam = new BaseParam<GroupParam>();
		GroupParam	groupParam = new GroupParam();
		groupParam.setGroupId(groupId);
		ArrayList<GroupMemberParam> memberParams = new ArrayList<GroupMemberParam>();
		for (int i = 0; i < uIds.size(); i++) {
			GroupMemberParam	member = new GroupMemberParam();
			member.setUserId(uIds.get(i));
			member.setMemberType(MemberType.member);
			memberParams.add(member);
		}
		groupParam.setMembers(memberParams);
		reqParam.setData(groupParam);
		return reqParam;
	}

	/**
	 * The single user id is wrapped in a one-element removal list.
	 */
	public static BaseParam<GroupParam> getDeleteMemberGroupParam(Long groupId, long uIds) {
		BaseParam<GroupParam>	reqParam = new BaseParam<GroupParam>();
		GroupParam	groupParam = new GroupParam();
		groupParam.setGroupId(groupId);
		ArrayList<Long> removeUserIds = new ArrayList<Long>();
		removeUserIds.add(uIds);
		groupParam.setRemoveUserIds(removeUserIds);
		reqParam.setData(groupParam);
		return reqParam;
	}

	/**
	 * Sends one member entry with MemberType.admin for the given user.
	 */
	public static BaseParam<GroupParam> getViceMemberGroupParam(Long groupId, long uIds) {
		BaseParam<GroupParam>	reqParam = new BaseParam<GroupParam>();
		GroupParam	groupParam = new GroupParam();
		groupParam.setGroupId(groupId);
		ArrayList<GroupMemberParam> memberParams = new ArrayList<GroupMemberParam>();
		GroupMemberParam	member = new GroupMemberParam();
		member.setUserId(uIds);
		member.setMemberType(MemberType.admin);
		memberParams.add(member);
		groupParam.setMembers(memberParams);
		reqParam.setData(groupParam);
		return reqParam;
	}

	/**
	 * Two entries in order: the current owner set to member, then uIds set to owner, so both role
	 * changes travel in one request. Example: (g, 8, 3) gives [3 as member, 8 as owner].
	 */
	public static BaseParam<GroupParam> getTransferGroupParam(Long groupId, long uIds, long curOwnerUserId) {
		BaseParam<GroupParam>	reqParam = new BaseParam<GroupParam>();
		GroupParam	groupParam = new GroupParam();
		groupParam.setGroupId(groupId);
		ArrayList<GroupMemberParam> memberParams = new ArrayList<GroupMemberParam>();
		memberParams.clear();
		GroupMemberParam	member = new GroupMemberParam();
		member.setUserId(curOwnerUserId);
		member.setMemberType(MemberType.member);
		memberParams.add(member);
		GroupMemberParam	ownerMember = new GroupMemberParam();
		ownerMember.setUserId(uIds);
		ownerMember.setMemberType(MemberType.owner);
		memberParams.add(ownerMember);
		groupParam.setMembers(memberParams);
		reqParam.setData(groupParam);
		return reqParam;
	}

	/**
	 * These four shortcuts fix the status at 1 for the joined list and 0 for the other, with or
	 * without a key.
	 */
	public static BaseParam<HashMap<String, String>> getUserJoinGroupList() {
		return searchUserGroupList(1, null);
	}
	
	public static BaseParam<HashMap<String, String>> getUserUnJoinGroupList() {
		return searchUserGroupList(0, null);
	}

	public static BaseParam<HashMap<String, String>> getUserJoinGroupList(String key) {
		return searchUserGroupList(1, key);
	}
	
	public static BaseParam<HashMap<String, String>> getUserUnJoinGroupList(String key) {
		return searchUserGroupList(0, key);
	}
	
	/**
	 * 查询当前用户已经加入或未加入的群组.
	 * @param status 0 未加入  1已加入.
	 * @param key 关键字.可空
	 * @return BaseParam<HashMap<String, String>>
	 */
	public static BaseParam<HashMap<String, String>>	searchUserGroupList(int status, String key) {
		// Values are strings, so status 1 becomes "1". A null or blank key, such as "  ", is left
		// out of the map rather than sent empty, while a non-blank key is stored untrimmed.
		BaseParam<HashMap<String, String>>	reqParam = new BaseParam<HashMap<String, String>>();
		HashMap<String, String>	param = new HashMap<String, String>();
		param.put("status", ""+status);
		if (key != null && !key.trim().equals("")) {
			param.put("key", key);
		}
		reqParam.setData(param);
		return reqParam;
	}

	/**
	 * A null groupId is stored as the text "null", since string concatenation does not fail on
	 * null.
	 */
	public static BaseParam<HashMap<String, String>> getGroupInfo(Long groupId) {
		BaseParam<HashMap<String, String>> reqParam = new BaseParam<HashMap<String,String>>();
		HashMap<String, String>	param = new HashMap<String, String>();
		param.put("groupid", ""+groupId);
		reqParam.setData(param);
		return reqParam;
	}

	/**
	 * 	updateGroup
	 * @param groupId
	 * @param groupName
	 * @param groupNotice
	 * @param memberParams
	 * @return
	 */
	public static BaseParam<GroupParam> getGroupParam(long groupId,
			String groupName, String groupNotice, List<GroupMemberParam> memberParams){
		// Only non-null name, notice and members are set, so a caller can change one field and
		// leave the others unset in the request.
		BaseParam<GroupParam> reqParam = new BaseParam<GroupParam>();
		GroupParam param = new GroupParam();
		param.setGroupId(groupId);
		if (groupName != null) {
			param.setGroupName(groupName);
		}
		if (groupNotice != null) {
			param.setNotice(groupNotice);
		}
		if (memberParams != null) {
			param.setMembers(memberParams);
		}
		reqParam.setData(param);
		return reqParam;
	}

	/**
	 * 申请加入群组
	 * @param groupId
	 * @param reason 申请理由
	 * @return
	 */
	public static	BaseParam<MemberApplyParam>	getMemberApplyParam(long groupId, String reason) {
		// Group id and reason are copied unchanged; no enterprise or user id is set.
		BaseParam<MemberApplyParam>	memberParam = new BaseParam<MemberApplyParam>();
		MemberApplyParam	memberApplyParam = new MemberApplyParam();
		memberApplyParam.setGroupId(groupId);
		memberApplyParam.setReason(reason);
		memberParam.setData(memberApplyParam);
		return memberParam;
	}

	/**
	 * 获取群组中的成员列表
	 * @param groupId
	 * @param key
	 * @param skip
	 * @param max
	 * @return
	 */
	public static BaseParam<HashMap<String, String>> getGroupMemberListParam(long groupId, String key, int skip, int max) {
		// All values become strings, and a blank key is omitted as in searchUserGroupList.
		// Example: (5, null, 0, 20) gives groupid "5", skip "0" and max "20" with no key.
		BaseParam<HashMap<String, String>> reqParam = new BaseParam<HashMap<String, String>>();
		HashMap<String, String>	param = new HashMap<String, String>();
		param.put("groupid", ""+groupId);
		if (key != null && !key.trim().equals("")) {
			param.put("key", key);
		}
		param.put("skip", ""+skip);
		param.put("max", ""+max);
		reqParam.setData(param);
		return reqParam;
	}
	
	/**
	 * 退出群申请
	 * @param groupId
	 * @param uId
	 * @return
	 */
	public static BaseParam<HashMap<String, String>> getQuitGroupParam(long groupId, long uId) {
		// Both ids are stored as decimal strings under "groupid" and "userid".
		BaseParam<HashMap<String, String>> reqParam = new BaseParam<HashMap<String, String>>();
		HashMap<String, String>	param = new HashMap<String, String>();
		param.put("groupid", ""+groupId);
		param.put("userid", ""+uId);
		reqParam.setData(param);
		return reqParam;
	}
	
	/**
	 * 解散群申请
	 * @param groupId
	 * @return
	 */
	public static BaseParam<HashMap<String, String>> getDisbandGroupParam(long groupId) {
		// Only the group id is sent, as a string under "groupid".
		BaseParam<HashMap<String, String>>	reqParam = new BaseParam<HashMap<String, String>>();
		HashMap<String, String>	param = new HashMap<String, String>();
		param.put("groupid", ""+groupId);
		reqParam.setData(param);
		return reqParam;
	}
	
	/**
	 * Agreeing and rejecting differ only in the MemberStatus passed, active or refuse.
	 */
	public static BaseParam<HashMap<String, String>> getAgreeJoinGroup(Long groupId, Long userId) {
		return processingByJoinGroup(groupId, userId, MemberStatus.active);
	}
	
	public static BaseParam<HashMap<String, String>> getRejectJoinGroup(Long groupId, Long userId) {
		return processingByJoinGroup(groupId, userId, MemberStatus.refuse);
	}
	
	/**
	 * The status is stored in its string form from concatenation, and null group or user ids
	 * become "null".
	 */
	private static BaseParam<HashMap<String, String>> processingByJoinGroup(
			Long groupId, Long userId , MemberStatus status) {
		BaseParam<HashMap<String, String>>	reqParam = new BaseParam<HashMap<String, String>>();
		HashMap<String, String>	param = new HashMap<String, String>();
		param.put("groupid", ""+groupId);
		param.put("userid", ""+userId);
		param.put("status", ""+status);
		reqParam.setData(param);
		return reqParam;
	}
	
	/**
	 * Invite responses use the same status pair but carry no user id.
	 */
	public static BaseParam<HashMap<String, String>> getAgreeInviteGroup(Long groupId) {
		return processingByInviteGroup(groupId, MemberStatus.active);
	}
	
	public static BaseParam<HashMap<String, String>> getRejectInviteGroup(Long groupId) {
		return processingByInviteGroup(groupId, MemberStatus.refuse);
	}
	
	private static BaseParam<HashMap<String, String>> processingByInviteGroup(
			Long groupId, MemberStatus status) {
		BaseParam<HashMap<String, String>>	reqParam = new BaseParam<HashMap<String, String>>();
		HashMap<String, String>	param = new HashMap<String, String>();
		param.put("groupid", ""+groupId);
		param.put("status", ""+status);
		reqParam.setData(param);
		return reqParam;
	}
	
	/**
	 * Unlike getFileQueryParam, a null folderId is stored as 0 here, and the enterprise and user
	 * ids sit on the outer BaseParam, not on the inner query.
	 */
	public static BaseParam<FileQueryParam> getFilesQueryParam(Long folderId, int skipResults, int maxResults, Order order, String type) {
		BaseParam<FileQueryParam> requsetParam = new BaseParam<FileQueryParam>();
		FileQueryParam pageQueryParam = new FileQueryParam();
		pageQueryParam.setSkip(skipResults);
		pageQueryParam.setMax(maxResults);
		if(folderId != null)
			pageQueryParam.setFolderId(folderId);
		else
			pageQueryParam.setFolderId(0l);
		pageQueryParam.setOrder(order);
		pageQueryParam.setType(type);
		requsetParam.setEntId(UserPreferences.getEnterpriseId());
		requsetParam.setUserId(UserPreferences.getUserId());
		requsetParam.setData(pageQueryParam);
		return requsetParam;
	}
	
	/**
	 * folderId is primitive, so it is always set; no paging or order is given, and ids sit on the
	 * wrapper only.
	 */
	public static BaseParam<FileQueryParam> getSearchFilesQueryParam(String key, long folderId, String fileType) {
		BaseParam<FileQueryParam> requsetParam = new BaseParam<FileQueryParam>();
		FileQueryParam pageQueryParam = new FileQueryParam();
		pageQueryParam.setSearchKey(key);
		pageQueryParam.setFolderId(folderId);
		pageQueryParam.setType(fileType);
		requsetParam.setEntId(UserPreferences.getEnterpriseId());
		requsetParam.setUserId(UserPreferences.getUserId());
		requsetParam.setData(pageQueryParam);
		return requsetParam;
	}
	
	/**
	 * Copies the primitive array into a boxed list in order; ids are stamped on the wrapper only,
	 * and a null array throws NullPointerException.
	 */
	public static BaseParam<FileIdsParam> getFilesThumbsparam(long[] ids) {
		FileIdsParam fileIdsParam = new FileIdsParam();
		List<Long> fileIds = new ArrayList<Long>();
		for(int i = 0; i < ids.length; i++) 
			fileIds.add(ids[i]);
		fileIdsParam.setFileIds(fileIds);
		BaseParam<FileIdsParam> requsetParam = new BaseParam<FileIdsParam>();
		requsetParam.setEntId(UserPreferences.getEnterpriseId());
		requsetParam.setUserId(UserPreferences.getUserId());
		requsetParam.setData(fileIdsParam);
		return requsetParam;
	}
	
	/**
	 * Copy without folder ids, type or link id; the target folder autoboxes into the
	 * seven-argument form.
	 */
	public static BaseParam<CopyFileParam>	getCopyFilesFromGroup2PerDiskParam(long targetFolderId, List<Long> fileIds, String srcType, String destType) {
		return getCopyFilesParam(targetFolderId, fileIds, null, null, srcType, destType, null);
	}
	
	/**
	 * Copy of files and folders described by source and destination types, with no type or link
	 * id.
	 */
	public static BaseParam<CopyFileParam>	getCopyFiles2PerDiskParam(long targetFolderId, List<Long> fileIds, List<Long> folderId, String srcType, String destType) {
		return getCopyFilesParam(targetFolderId, fileIds, folderId, null, srcType, destType, null);
	}

	/**
	 * Type-only variant: source type, destination type and link id all stay null.
	 */
	public static BaseParam<CopyFileParam> getCopyFilesParam(long targetFolderId, List<Long> fileIds, List<Long> folderId, String type) {
		return getCopyFilesParam(targetFolderId, fileIds, folderId, type, null, null, null);
	}

	/**
	 * All copy shortcuts funnel here. Every field is set, even to null, and no enterprise or user
	 * id is stamped on either object. Unlike getCopyFileParam, a target folder of 0 is sent as 0.
	 */
	public static BaseParam<CopyFileParam>	getCopyFilesParam(Long targetFolderId, List<Long> fileIds, List<Long> folderIds, String type,
			String srcType, String destType, Long linkId) {
		BaseParam<CopyFileParam>	requsetParam = new BaseParam<CopyFileParam>();
		CopyFileParam	copyFileParam = new CopyFileParam();
		copyFileParam.setFolderId(targetFolderId);
		copyFileParam.setFileIds(fileIds);
		copyFileParam.setFolderIds(folderIds);
		copyFileParam.setType(type);
		copyFileParam.setSrcType(srcType);
		copyFileParam.setDestType(destType);
		copyFileParam.setLinkId(linkId);
		requsetParam.setData(copyFileParam);
		return requsetParam;
	}

	/**
	 * Paged approval listing filtered by flow mode, stamped with the current ids.
	 */
	public static ApprovalQueryParam getApprovalQueryParam(FlowMode mode,int skip, int max) {
		ApprovalQueryParam query = new ApprovalQueryParam();
		query.setMode(mode);
		query.setSkip(skip);
		query.setMax(max);
		query.setEntId(UserPreferences.getEnterpriseId());
		query.setUserId(UserPreferences.getUserId());
		return query;
	}

	public static ApprovalParam getApprovalParam(Long fileId, Long approveId, String type, String comment, int status) {
		ApprovalParam query = new ApprovalParam();
		query.setEntId(UserPreferences.getEnterpriseId());
		query.setUserId(UserPreferences.getUserId());
		query.setFileId(fileId);
		query.setFileType(type);
		query.setApprovalId(approveId);
		query.setComment(comment);
		return query;
	}

	/**
	 * Adds the flow id and status to the file, type, approver and comment fields.
	 */
	public static ApprovalParam getApprovalParam(Long flowId, Long fileId, Long approveId, String type, String comment, int status) {
		ApprovalParam query = new ApprovalParam();
		query.setEntId(UserPreferences.getEnterpriseId());
		query.setUserId(UserPreferences.getUserId());
		query.setFileId(fileId);
		query.setFileType(type);
		query.setApprovalId(approveId);
		query.setComment(comment);
		query.setFlowId(flowId);
		query.setStatus(status);
		return query;
	}

	/**
	 * Each id is wrapped in its own FIdParam in list order, and the boss flag is always true;
	 * fileIds must be non-null.
	 */
	public static ShredderFilesParam getShredderFilesParam(List<Long> fileIds, String type) {
		ShredderFilesParam fileIdParam = new ShredderFilesParam();
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setBoss(true);
		List<FIdParam> files = new ArrayList<>();
		for (Long id : fileIds) {
			FIdParam fIdParam = new FIdParam();
			fIdParam.setFileId(id);
			files.add(fIdParam);
		}
		fileIdParam.setFiles(files);
		fileIdParam.setType(type);
		return fileIdParam;
	}

	/**
	 * Returns a raw BaseParam whose data is the flow id, stamped with the current ids.
	 */
	public static BaseParam getApprovalDetailParam(Long flowId) {
		BaseParam<Long> query = new BaseParam<Long>();
		query.setEntId(UserPreferences.getEnterpriseId());
		query.setUserId(UserPreferences.getUserId());
		query.setData(flowId);
		return query;
	}
	/**
	 * File id, type and share id are copied as given, including null.
	 */
	public static FilePropertyParam getFilePropertyParam(Long fileId,
			String type, Long shareId) {
		FilePropertyParam filePropertyParam = new FilePropertyParam();
		filePropertyParam.setFileid(fileId);
		filePropertyParam.setType(type);
		filePropertyParam.setShareId(shareId);
		filePropertyParam.setEntId(UserPreferences.getEnterpriseId());
		filePropertyParam.setUserId(UserPreferences.getUserId());
		return filePropertyParam;
	}
	
	/**
	 * All fields are copied unchanged, including the extra-field DTO; version is primitive, so one
	 * must always be supplied.
	 */
	public static FileInfoParam getUpdateFileInfoParam(FileAddFieldDTO fileAddDto, Long fileId, long version, String name,
			FileGenre genre, String type, String remark) {
		FileInfoParam filePropertyParam = new FileInfoParam();
		filePropertyParam.setEntId(UserPreferences.getEnterpriseId());
		filePropertyParam.setUserId(UserPreferences.getUserId());
		filePropertyParam.setAddField(fileAddDto);
		filePropertyParam.setFileId(fileId);
		filePropertyParam.setVersion(version);
		filePropertyParam.setGenre(genre);
		filePropertyParam.setName(name);
		filePropertyParam.setType(type);
		filePropertyParam.setRemark(remark);
		return filePropertyParam;
	}

	/**
	 * Builds a DynamicParam but returns it typed as SearchParam; the mode list is stored as given.
	 */
	public static SearchParam getDynamicParam(String key, int skip, int max, List<FileModeType> modes) {
		DynamicParam fileIdParam = new DynamicParam();
		fileIdParam.setSearchKey(key);
		fileIdParam.setSkip(skip);
		fileIdParam.setMax(max);
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setModes(modes);
		return fileIdParam;
	}
}
