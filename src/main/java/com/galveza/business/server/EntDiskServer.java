/*
 * Client-side wrappers for the enterprise and personal disk endpoints. Each method takes an app
 * ticket and a parameter object, sends one request through the BaseServer helpers, and turns the
 * reply text into a typed result. Two request styles coexist. The /sc/entDisk and /sc/file paths
 * pass the parameter as is and parse the reply with json2DTO against a class, or with toOKMarkDTO.
 * The sc/... paths wrap the parameter with toBaseDTO, sometimes with a boss flag, unwrap a BaseDTO
 * envelope with baseDTO2Class, and use conOKMarkDTO for status replies. Several listing and search
 * replies pass through PermissionDTOConverter.setDefaultValue before parsing, and the class
 * declares no fields of its own.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.welberen.dto.client.entdisk.SearchEntFileDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.FolderIdParam;
import com.selrolin.welberen.dto.param.PageFileQueryParam;
import com.selrolin.welberen.dto.param.SearchParam;
import com.selrolin.welberen.dto.param.entdisk.EntFileParam;
import com.selrolin.welberen.dto.param.entdisk.EntFolderAndFileParam;
import com.selrolin.welberen.dto.param.entdisk.EntFolderParam;
import com.selrolin.welberen.dto.param.entdisk.MoveEntFolderAndFileParam;
import com.selrolin.welberen.dto.param.entdisk.RenameEntFolderParam;
import com.galveza.android.business.moudle.PermissionDTOConverter;
import com.galveza.business.moudle.CreateFolderParam;
import com.galveza.business.moudle.FileIdParam;
import com.galveza.business.moudle.FileIdsParam;
import com.galveza.business.moudle.FileInfoDTO;
import com.galveza.business.moudle.FileInfoParam;
import com.galveza.business.moudle.FileLabelParam;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FileParam;
import com.galveza.business.moudle.FilePropertyParam;
import com.galveza.business.moudle.FileQueryParam;
import com.galveza.business.moudle.FileSearchParam;
import com.galveza.business.moudle.FileTypeParam;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.FilesLabelParam;
import com.galveza.business.moudle.FilesParam;
import com.galveza.business.moudle.LabelParam;
import com.galveza.business.moudle.LabelsDTO;
import com.galveza.business.moudle.LabelsParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.MoveFilesParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.OfflineFilesDTO;
import com.galveza.business.moudle.ShredderFilesParam;
import com.galveza.net.http.HttpExecute;
import com.galveza.welberen.dto.client.file.CommentDTO;
import com.galveza.welberen.dto.client.file.CommentsDTO;
import com.galveza.welberen.dto.param.file.FileCommentParam;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 企业网盘接口
 */
public class EntDiskServer extends BaseServer {
	public EntDiskServer(String serverAddress) {
		super(serverAddress);
	}

	/**
	 * /sc/entDisk/getEntFolderAndFile 获取企业网盘根目录下的所有文件夹和文件
	 */
	public EntFolderAndFileDTO getSharedDiskFilesAndFolders(String appTicket,
			BaseParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/entDisk/getEntFolderAndFile", dto),
				EntFolderAndFileDTO.class);
	}

	/**
	 * /sc/entDisk/getEntFolderAndFileByFolderId 根据folderId得到该目录的所有子目录和文件
	 */
	public EntFolderAndFileDTO getSharedDiskFilesAndFoldersByFolderId(
			String appTicket, FolderIdParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/entDisk/getEntFolderAndFileByFolderId", dto),
				EntFolderAndFileDTO.class);
	}

	/**
	 * /sc/entDisk/createEntFolder 新建文件夹
	 */
	public EnterpriseFolderDTO addSharedFolderFn(String appTicket,
			CreateFolderParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/entDisk/createEntFolder", dto), EnterpriseFolderDTO.class);
	}

	/**
	 * 创建目录 sc/folders
	 */
	public FileNewDTO createFolderFn(String appTicket, CreateFolderParam dto) {
        // The caller marks a boss request by putting the string "true" in data; any other value,
        // including null, leaves boss false. Data is then cleared, so the flag string is not left
        // in the parameter that toBaseDTO wraps.
        boolean boss = false;
        if ("true".equals(dto.getData())) {
            boss = true;
        }
        dto.setData(null);
        Boolean.getBoolean((String)dto.getData());
        // The reply is read as a BaseDTO envelope of FileNewDTO and handed to baseDTO2Class
        // together with a new empty FileNewDTO, the same pattern every sc/ getter in this class
        // follows.
        return baseDTO2Class(json2DTO(postParamService(appTicket,
                "sc/folders", toBaseDTO(dto, boss)),
                new TypeReference<BaseDTO<FileNewDTO>>() {
                }), new FileNewDTO());
    }

	/**
	 * /sc/entDisk/deleteEntFolderToRecycle 删除文件夹到企业网盘回收站
	 */
	public OKMarkDTO deleteSharedFolderFn(String appTicket, EntFolderParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/entDisk/deleteEntFolderToRecycle", dto));
	}
	
	/**
	 * The file list is wrapped with the isboss flag and posted to sc/remove/files, and only the
	 * status is read back through conOKMarkDTO.
	 */
	public OKMarkDTO deleteSharedFolderAndFileFn(String appTicket, FilesParam dto,boolean isboss) {
		return conOKMarkDTO(postParamService(appTicket,
				"sc/remove/files",toBaseDTO(dto,isboss)));
	}

	/**
	 * /sc/entDisk/renameEntFolder 重命名企业网盘的文件夹
	 */
	public OKMarkDTO renameSharedFolderFn(String appTicket,
			RenameEntFolderParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/entDisk/renameEntFolder", dto));
	}

	/**
	 * /sc/entDisk/deleteEntFileToRecycle 删除文件到企业网盘回收站
	 */
	public OKMarkDTO deleteSharedFileFn(String appTicket, EntFileParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/entDisk/deleteEntFileToRecycle", dto));
	}

	/**
	 * This overload is chosen by parameter type: a FileParam goes to /sc/file/deleteFileToRecycle,
	 * while the EntFileParam version above targets the enterprise recycle path.
	 */
	public OKMarkDTO deleteSharedFileFn(String appTicket, FileParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/file/deleteFileToRecycle", dto));
	}
	/**
	 * sc/change/file/info 修改文件名
	 */
	public OKMarkDTO renameSharedFileFn(String appTicket, FileInfoParam dto,boolean isboss) {
		// Posts to the same sc/change/file/info path as changeFileInfo, but reads back only the
		// status through conOKMarkDTO, not the updated FileNewDTO.
		return conOKMarkDTO(postParamService(appTicket,
				"sc/change/file/info",toBaseDTO(dto,isboss)));
	}

	/**
	 * /sc/entDisk/moveEntFolderAndFile 移动文件文件夹到指定企业网盘目录
	 */
	public OKMarkDTO moveSharedFoldersAndFilesFn(String appTicket,
			MoveEntFolderAndFileParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/entDisk/moveEntFolderAndFile", dto));
	}

	/**
	 * sc/move/files 移动文件夹或者文件
	 */
	public OKMarkDTO moveFilesFn(String appTicket, MoveFilesParam dto,boolean isboss) {
		return conOKMarkDTO(postParamService(appTicket,
				"sc/move/files",toBaseDTO(dto,isboss)));
	}

	/**
	 * /sc/entDisk/getEntFolderById 根据folderId获取文件夹
	 */
	public EnterpriseFolderDTO getEntFolder(String appTicket, FolderIdParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/entDisk/getEntFolderById", dto), EnterpriseFolderDTO.class);
	}

	/**
	 * /sc/entDisk/getEntFileById 根据fileId获取文件
	 */
	public EnterpriseFileDTO getEntFile(String appTicket, FileIdParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/entDisk/getEntFileById", dto), EnterpriseFileDTO.class);
	}

	/**
	 * sc/file 获取文件信息
	 */
	public FileNewDTO getFile(String appTicket, FileIdParam dto) {
        // When data is non-null it is appended after an ampersand exactly as given, so it must
        // already be a query fragment. For example, fileId 5, type 1 and data "a=b" give
        // sc/file?fileid=5&type=1&a=b.
        if(dto.getData()!=null){
            return baseDTO2Class(json2DTO(requestStringService(appTicket,
                    "sc/file?fileid=" + dto.getFileId()+"&type="+
            dto.getType()+"&"+dto.getData(), HttpExecute.HttpMethod.GET),
                    new TypeReference<BaseDTO<FileNewDTO>>() {
                    }), new FileNewDTO());
        }else{
            // Without data the path carries only fileid and type; a null fileId or type is written
            // as the text null by string concatenation.
            return baseDTO2Class(json2DTO(requestStringService(appTicket,
                    "sc/file?fileid=" + dto.getFileId()+"&type="+
            dto.getType(), HttpExecute.HttpMethod.GET),
                    new TypeReference<BaseDTO<FileNewDTO>>() {
                    }), new FileNewDTO());
        }
	}
	
	/**
	 * This POST-based variant is keyed by FileQueryParam. The raw reply is normalized by
	 * PermissionDTOConverter.setDefaultValue and parsed directly as FileNewDTO, without a BaseDTO
	 * envelope.
	 */
	public FileNewDTO getFile(String appTicket, FileQueryParam param) {
        String jsonStr= PermissionDTOConverter.setDefaultValue(postParamService(appTicket,
                "/sc/file/getFile", param));
        return json2DTO(jsonStr,
                FileNewDTO.class);
    }

	/**
	 * sc/files 获取根目录文件
	 */
	public FilesDTO getFiles(String appTicket, boolean boss, FileQueryParam dto) {
        // Builds the query string. significationStr starts as "?" and becomes "&" once boss=true
        // is written, so data lands after the right separator. For example, boss true with data
        // "page=2" gives sc/files?boss=true&page=2, boss false gives sc/files?page=2, and null
        // data with boss false leaves plain sc/files.
        String method = "sc/files";
        String significationStr = "?";
        if (boss) {
            method = method + significationStr + "boss=true";
            significationStr = "&";
            if (dto.getData() != null) {
                method = method + significationStr + dto.getData();
            }
        } else {
            if (dto.getData() != null) {
                method = method + significationStr + dto.getData();
            }
        }
        // Besides the wrapped parameter, this call sends the default header built from the
        // parameter's entId and userId, then normalizes the reply before unwrapping it.
        String jsonString= PermissionDTOConverter.setDefaultValue(postParamService(appTicket,method, toBaseDTO(dto),getDefaultHeader(dto.getEntId(),dto.getUserId())));
        return baseDTO2Class(json2DTO(jsonString,
				new TypeReference<BaseDTO<FilesDTO>>() {
				}), new FilesDTO());
	}

    public FilesDTO getAllFiles(String appTicket, boolean boss, FileQueryParam dto) {
        // Only the boss flag goes into this query; the data field is not added to the path here.
        String method = "sc/files/all";
        String significationStr = "?";
        if (boss) {
            method = method + significationStr + "boss=true";
        }
        String jsonString= PermissionDTOConverter.setDefaultValue(postParamService(appTicket,method, toBaseDTO(dto),getDefaultHeader(dto.getEntId(),dto.getUserId())));
        return baseDTO2Class(json2DTO(PermissionDTOConverter.setDefaultValue(jsonString),
				new TypeReference<BaseDTO<FilesDTO>>() {
				}), new FilesDTO());
	}

	public FilesDTO searchFile(String appTicket, FileQueryParam dto) {
        // Only type and searchKey are copied into the new FileSearchParam, so other fields of the
        // query, such as entId, userId or data, are not wrapped into the request.
        FileSearchParam fdto = new FileSearchParam();
        fdto.setType(dto.getType());
        fdto.setSearchKey(dto.getSearchKey());
        String jsonString= PermissionDTOConverter.setDefaultValue(postParamService(appTicket,
                "sc/search/file", toBaseDTO(fdto)));
        return baseDTO2Class(json2DTO(jsonString,
				new TypeReference<BaseDTO<FilesDTO>>() {
				}), new FilesDTO());
	}
	
	/**
	 * sc/search/file 根据标签来查询文档
	 */
	public FilesDTO searchFileByLabel(String appTicket,
			FileSearchParam dto) {
        // Shares the sc/search/file path with searchFile, but wraps the caller's FileSearchParam
        // as a whole instead of copying selected fields.
        String jsonString= PermissionDTOConverter.setDefaultValue(postParamService(appTicket,
                "sc/search/file", toBaseDTO(dto)));
        return baseDTO2Class(json2DTO(jsonString,
				new TypeReference<BaseDTO<FilesDTO>>() {
				}), new FilesDTO());
	}
	
	/**
	 * /sc/entDisk/getEntDiskUsedSize
	 */
	public String getEnterpriseUsedSize(String appTicket, BaseParam dto) {
		// Returns the raw reply text without parsing, so callers must interpret it themselves.
		return postParamService(appTicket, "/sc/entDisk/getEntDiskUsedSize",
				dto);
	}

	/**
	 * 得到回收站 sc/recyclefiles
	 * 
	 * */
	public FilesDTO getRecycleEntFolderAndFile(String appTicket,
			FileQueryParam dto) {
		// Unlike the file listings above, this reply is unwrapped without passing through
		// setDefaultValue.
		return baseDTO2Class(json2DTO(postParamService(appTicket,
				"sc/recyclefiles", toBaseDTO(dto)),
				new TypeReference<BaseDTO<FilesDTO>>() {
				}), new FilesDTO());
	}

	/**
	 * /sc/entDisk/restoreEntFolderAndFile 恢复到原来的父目录
	 */
	public OKMarkDTO restoreEntFolderAndFile(String appTicket,
			EntFolderAndFileParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/entDisk/restoreEntFolderAndFile", dto));
	}
	
	/**
	 * sc/restore/recyclefiles
	 */
	public OKMarkDTO restoreEntFolderAndFile(String appTicket,
			FilesParam dto) {
		// This overload is chosen by parameter type: a FilesParam uses the sc/ path and envelope,
		// and an EntFolderAndFileParam uses the /sc/entDisk path.
		return conOKMarkDTO(postParamService(appTicket,"sc/restore/recyclefiles",toBaseDTO(dto)));
	}
	
	/**
	 * 彻底删除 sc/remove/recyclefiles
	 */
	public OKMarkDTO deleteRecycleEntFolderAndFile(String appTicket,
			FilesParam dto) {
		// The parameter is wrapped with the one-argument toBaseDTO, so no boss flag is passed,
		// unlike the FileTypeParam overload of emptyEntRecycle.
		return conOKMarkDTO(postParamService(appTicket,"sc/remove/recyclefiles",toBaseDTO(dto)));
	}
	
	/**
	 * /sc/entDisk/emptyEntRecycle 清空回收站
	 */
	public OKMarkDTO emptyEntRecycle(String appTicket,
			BaseParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/entDisk/emptyEntRecycle", dto));
	}

	/**
	 * sc/remove/recyclefiles/all 清空回收站
	 */
	public OKMarkDTO emptyEntRecycle(String appTicket,
			FileTypeParam dto,boolean isBoss) {
		// The FileTypeParam overload sends its type wrapped with the isBoss flag to
		// sc/remove/recyclefiles/all.
		return conOKMarkDTO(postParamService(appTicket,"sc/remove/recyclefiles/all",toBaseDTO(dto,isBoss)));
	}
	
	/**
	 * /sc/entDisk/getPagedEntFilesByFolder 将文件分页
	 */
	public EntFolderAndFileDTO getPagedEntFilesByFolder(String appTicket,
			PageFileQueryParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/entDisk/getPagedEntFilesByFolder", dto),
				EntFolderAndFileDTO.class);
	}

	/**
	 * /sc/entDisk/searchEntFile 在文件夹或者回收站里面查找文件
	 */
	public ListDTOContainer<SearchEntFileDTO> searchEntFile(String appTicket,
			SearchParam searchParam) {
		// ListDTOContainer is handed the raw reply text together with a TypeReference for an
		// ArrayList of the element type, rather than a pre-parsed object.
		return new ListDTOContainer<SearchEntFileDTO>(postParamService(
				appTicket, "/sc/entDisk/searchEntFile", searchParam),
				new TypeReference<ArrayList<SearchEntFileDTO>>() {
				});
	}

	/**
	 * /sc/entDisk/getParentEntFoldersByFile
	 */
	public ListDTOContainer<EnterpriseFolderDTO> getParentEntFoldersByFile(
			String appTicket, FileIdParam fileIdParam) {
		return new ListDTOContainer<EnterpriseFolderDTO>(postParamService(
				appTicket, "/sc/entDisk/getParentEntFoldersByFile",
				fileIdParam), new TypeReference<
				ArrayList<EnterpriseFolderDTO>>() {
		});
	}

	/**
	 * /sc/entDisk/getEntParentIdsByFile 根据fileId得到文件路径的id
	 */
	public ListDTOContainer<Long> getEntParentIdsByFile(String appTicket,
			FileIdParam fileIdParam) {
		// Uses the same container pattern with Long elements, carrying the ids of the folders
		// along the file's path.
		return new ListDTOContainer<Long>(postParamService(appTicket,
				"/sc/entDisk/getEntParentIdsByFile", fileIdParam),
				new TypeReference<ArrayList<Long>>() {
				});
	}

	/**
	 * sc/file/parents 获取包括自己在内的所有父目录，没有fileId时只按类型查询
	 */
	public FilesDTO getParentEntFoldersAndSelfByFolder(String appTicket,
			FileIdParam folderIdParam) {
        String jsonString;
        if (folderIdParam.getFileId() != null) {
            // Both branches send a GET with no body and normalize the reply with setDefaultValue
            // before the FilesDTO envelope is unwrapped below.
            jsonString = PermissionDTOConverter.setDefaultValue(requestStringService(appTicket,
                    "sc/file/parents?fileid=" + folderIdParam.getFileId()+"&type="+folderIdParam.getType(),
                    HttpExecute.HttpMethod.GET));
        } else {
            jsonString = PermissionDTOConverter.setDefaultValue(requestStringService(appTicket,
                    "sc/file/parents?type=" + folderIdParam.getType(),
                    HttpExecute.HttpMethod.GET));
        }
        return baseDTO2Class(json2DTO(jsonString,
                new TypeReference<BaseDTO<FilesDTO>>() {
                }), new FilesDTO());
	}
	
	/**
	 * /sc/entDisk/getParentEntFoldersByFolder 自己也包括在内
	 */
	public ListDTOContainer<EnterpriseFolderDTO> getParentEntFoldersByFolder(
			String appTicket, FolderIdParam folderIdParam) {
		return new ListDTOContainer<EnterpriseFolderDTO>(postParamService(
				appTicket, "/sc/entDisk/getParentEntFoldersByFolder",
				folderIdParam), new TypeReference<
				ArrayList<EnterpriseFolderDTO>>() {
		});
	}

	/**
	 * /sc/file/getFileComments 获取评论
	 */
	public CommentsDTO getFileComments(String appTicket, FileIdParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/file/getFileComments", dto), CommentsDTO.class);
	}

	/**
	 * Posts the comment parameter to /sc/file/updateFileComment and parses the reply as a
	 * CommentDTO without an envelope.
	 */
	public CommentDTO updateFileComment(String appTicket, FileCommentParam dto) {
		return json2DTO(postParamService(appTicket,
				"/sc/file/updateFileComment", dto), CommentDTO.class);
	}

	/**
	 * Takes the same FileCommentParam as updateFileComment but returns only the status.
	 */
	public OKMarkDTO deleteFileComment(String appTicket, FileCommentParam dto) {
		return toOKMarkDTO(postParamService(appTicket,
				"/sc/file/deleteFileComment", dto));
	}

	/**
	 * 获取标签 sc/labels
	 */
	public LabelsDTO getLabels(String appTicket, FileIdParam dto,boolean isboss) {
		// Sends a body-less GET to sc/labels and adds ?boss=true when isboss, building the same
		// path as getLabelList.
		String type = "sc/labels";
		if(isboss){
			type += "?boss=true";
		}
		return baseDTO2Class(json2DTO(requestStringService(appTicket,type,HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<LabelsDTO>>() {
				}), new LabelsDTO());
	}
	
	/**
	 * 标签列表 sc/labels
	 */
	public LabelsDTO getLabelList(String appTicket,boolean isboss){
		String type = "sc/labels";
		if(isboss){
			type += "?boss=true";
		}
		return baseDTO2Class(json2DTO(requestStringService(appTicket,type,HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<LabelsDTO>>() {
				}), new LabelsDTO());
	}

	/**
	 * 更新文档的标签 sc/file/label
	 */
	public OKMarkDTO updateFileLabel(String appTicket, FileLabelParam dto,boolean isboss) {
		return conOKMarkDTO(postParamService(appTicket,
				"sc/file/label", toBaseDTO(dto,isboss)));
	}
	
	/**
	 * 更新多个文档的标签 'sc/files/label'
	 */
	public OKMarkDTO updateFilesLabel(String appTicket,
			FilesLabelParam dto,boolean isboss) {
		return conOKMarkDTO(postParamService(appTicket,"sc/files/label",toBaseDTO(dto,isboss)));
	}
	
	/**
	 * 删除标签 'sc/remove/labels'
	 */
	public OKMarkDTO deleteLabel(String appTicket, LabelParam dto,boolean isboss) {
		// Wraps the single label in a one-element LabelsParam and delegates, so single and bulk
		// deletion share the same sc/remove/labels request.
		LabelsParam ldto = new LabelsParam();
		List<LabelParam> labels = new ArrayList<LabelParam>();
		labels.add(dto);
		ldto.setLabels(labels);
		return deleteLabels(appTicket, ldto,isboss);
	}
	
	/**
	 * 删除多个标签
	 */
	public OKMarkDTO deleteLabels(String appTicket, LabelsParam dto,boolean isboss) {
		return conOKMarkDTO(postParamService(appTicket,"sc/remove/labels",toBaseDTO(dto,isboss)));
	}

	public OfflineFilesDTO getOfflineFileInfo(String appTicket,
			FileIdsParam dto,boolean isboss) {
		// The os/ calls use the postParamService overload that takes a header and a base URL,
		// passing a null header and getServerUrl() explicitly.
		return baseDTO2Class(json2DTO(postParamService(appTicket,
				"os/files/info", toBaseDTO(dto,isboss),null,getServerUrl()),
				new TypeReference<BaseDTO<OfflineFilesDTO>>() {
				}), new OfflineFilesDTO());
	}

	public OKMarkDTO shredderFiles(String appTicket, ShredderFilesParam dto) {
		// The boss flag is always true for shredding, whatever the caller's role.
		return conOKMarkDTO(postParamService(appTicket,
				"os/file/shredder", toBaseDTO(dto,true),null,getServerUrl()));
	}

	/**
	 * sc/file/info
	 */
	public FileInfoDTO getFileInfo(String appTicket, FilePropertyParam param,boolean isboss) {
		// fileid and type are concatenated into the query, and &boss=true is appended after them
		// when isboss. For example, fileid 7 and type 2 with isboss give
		// sc/file/info?fileid=7&type=2&boss=true.
		String type = "sc/file/info?fileid=" + param.getFileid() + "&type="
				+ param.getType();
		if(isboss){
			type += "&boss=true";
		}
		return baseDTO2Class(json2DTO(requestStringService(appTicket, 
				type, HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<FileInfoDTO>>() {
				}), new FileInfoDTO());
	}

	/**
	 * sc/change/file/info 修改文件信息
	 */
	public FileNewDTO changeFileInfo(String appTicket, FileInfoParam dto,boolean isboss) {
		// Uses the same path as renameSharedFileFn, but returns the FileNewDTO unwrapped from the
		// reply envelope.
		return baseDTO2Class(json2DTO(postParamService(appTicket,
				"sc/change/file/info", toBaseDTO(dto,isboss)),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				}), new FileNewDTO());
	}
}
