/*
 * Maps file-management operations onto HTTP endpoints, mostly under /sc, with one method per
 * operation that returns its reply directly. Each method picks a path and verb and sends either
 * the whole BaseParam or only its data map through the inherited request helpers. It then turns
 * the response into a typed BaseDTO with json2DTO and a Jackson TypeReference, or into an untyped
 * BaseDTO with toResponse where no payload type is declared. Several operations share one path and
 * differ only by verb, for example remind and cancel, or lock and unlock.
 */
package com.galveza.business.server.impl;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.business.moudle.FileHistoriesDTO;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.SendFileQuery;
import com.galveza.business.moudle.SendNetFileDTO;
import com.galveza.business.moudle.ThumbDTO;
import com.galveza.business.server.BaseServer;
import com.galveza.net.http.HttpExecute;
import com.galveza.welberen.dto.client.file.CommentDTO;
import com.galveza.welberen.dto.client.file.CommentsDTO;
import com.galveza.welberen.dto.client.file.DownloadDTO;
import com.galveza.welberen.dto.client.file.LabelsDTO;
import com.galveza.welberen.dto.client.file.ViewDTO;
import com.galveza.welberen.dto.param.admin.UserParam;
import com.galveza.welberen.dto.param.file.FilesParam;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

public class FileServer extends BaseServer {

	public FileServer(String serverUrl) {
		super(serverUrl);
	}

	/**
	 * The empty anonymous TypeReference subclass keeps the full generic type BaseDTO<FilesDTO> at
	 * runtime, which Jackson needs to build the nested FilesDTO instead of a plain map; the same
	 * pattern recurs in every typed method below.
	 */
	public BaseDTO<FilesDTO> getFiles(String token, BaseParam dto) {
		// Only this call sends the extra header built by getDefaultHeader from the enterprise and
		// user ids in dto. A null dto therefore throws NullPointerException while the arguments
		// are evaluated, before any request is sent.
		return json2DTO(postParamService(token, "/sc/files", dto, getDefaultHeader(
				dto.getEntId(), dto.getUserId())), new TypeReference<BaseDTO<FilesDTO>>() {
		});
	}

	public BaseDTO<FilesDTO> searchFilesByKey(String token, BaseParam dto) {
		// Search uses the same /sc/files endpoint as getFiles, so the search key must travel
		// inside dto; nothing is added here.
		return getFiles(token, dto);
	}

	/**
	 * 提醒文件列表
	 * 
	 * @param token
	 * @param dto
	 * @return
	 */
	public BaseDTO<FilesDTO> getRemindFiles(String token, BaseParam dto) {
		// Shares /sc/reminds with remindFiles, which uses PUT. This call goes through
		// postParamService with the whole param, so the request method is what tells the two
		// apart.
		return json2DTO(postParamService(token, "/sc/reminds", dto),
				new TypeReference<BaseDTO<FilesDTO>>() {
				});
	}

	/**
	 * 设置提醒文件
	 * 
	 * @param token
	 * @param dto
	 * @return
	 */
	public BaseDTO remindFile(String token, BaseParam<HashMap<String, String>> dto) {
		// Only the map from dto.getData() is handed on, not the wrapper, so fields set on the
		// BaseParam itself are not passed. cancelRemindFile sends the same map to the same path
		// with DELETE.
		return toResponse(requestStringService(token, "/sc/remind", dto.getData(),
				HttpExecute.HttpMethod.PUT));
	}

	/**
	 * 设置取消提醒文件
	 * 
	 * @param token
	 * @param dto
	 * @return
	 */
	public BaseDTO cancelRemindFile(String token, BaseParam<HashMap<String, String>> dto) {
		return toResponse(requestStringService(token, "/sc/remind", dto.getData(),
				HttpExecute.HttpMethod.DELETE));
	}

	/**
	 * 获取文件提醒记录
	 * 
	 * @param token
	 * @param dto
	 * @return
	 */
	public BaseDTO<FileHistoriesDTO> getRemindHistories(String token, BaseParam<HashMap<String, String>> dto) {
		return json2DTO(requestStringService(token, "/sc/remind/history", dto.getData(),
				HttpExecute.HttpMethod.GET), new TypeReference<BaseDTO<FileHistoriesDTO>>() {
		});
	}

	/**
	 * 批量提醒文件
	 * 
	 * @param token
	 * @param dto
	 * @return
	 */
	public BaseDTO remindFiles(String token, BaseParam dto) {
		// Unlike remindFile, this passes the whole BaseParam to requestStringService with PUT, not
		// just its data map.
		return toResponse(requestStringService(token, "/sc/reminds", dto, HttpExecute.HttpMethod.PUT));

	}

	/**
	 * 批量取消提醒文件
	 * 
	 * @param token
	 * @param dto
	 * @return
	 */
	public BaseDTO cancelRemindFiles(String token, BaseParam dto) {
		// Bulk cancel goes to a separate /delete path through postParamService instead of a DELETE
		// on /sc/reminds.
		return toResponse(postParamService(token, "/sc/reminds/delete", dto));

	}

	// CREATE FILE

	public BaseDTO<FileNewDTO> createFolder(String token, BaseParam dto) {
		// Returns the created folder as a FileNewDTO; createFile below differs only in posting to
		// /sc/file/save.
		return json2DTO(postParamService(token, "/sc/folders", dto),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});

	}

	public BaseDTO<FileNewDTO> createFile(String token, BaseParam dto) {
		return json2DTO(postParamService(token, "/sc/file/save", dto),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});
	}

	public BaseDTO deleteFiles(String token, BaseParam dto) {
		return toResponse(postParamService(token, "/sc/files/delete", dto));

	}

	public BaseDTO<FilesDTO> getRecycleEntFolderAndFile(String token, BaseParam<UserParam> param) {
		return json2DTO(postParamService(token, "/sc/recyclefiles", param),
				new TypeReference<BaseDTO<FilesDTO>>() {
				});
	}

	public BaseDTO restoreEntFolderAndFile(String token, BaseParam<FilesParam> param) {
		// Restoring uses PUT on the same /sc/recyclefiles path that getRecycleEntFolderAndFile
		// sends through postParamService, and it passes the whole param.
		return toResponse(requestStringService(token, "/sc/recyclefiles", param, HttpExecute.HttpMethod.PUT));

	}

	public BaseDTO deleteFile(String token, BaseParam dto) {
		// Single-file delete sends the whole BaseParam with DELETE on /sc/file; getFileDTO reads
		// the same path with GET.
		return toResponse(requestStringService(token, "/sc/file", dto, HttpExecute.HttpMethod.DELETE));

	}

	public BaseDTO deleteRecycleEntFolderAndFile(String token, BaseParam<FilesParam> param) {
		return toResponse(postParamService(token, "/sc/recyclefiles/delete", param));

	}

	// MOVE
	public BaseDTO moveFiles(String token, BaseParam dto) {
		return toResponse(postParamService(token, "/sc/files/move", dto));

	}

	public BaseDTO<FileNewDTO> moveFile(String token, BaseParam dto) {
		// Unlike moveFiles, which returns an untyped BaseDTO, the single-file move parses its
		// reply as a FileNewDTO.
		return json2DTO(postParamService(token, "/sc/file/move", dto),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});
	}

	public BaseDTO copyFiles(String token, BaseParam dto) {
		return toResponse(postParamService(token, "sc/copy/files", dto));
	}

	public BaseDTO<FileNewDTO> getFileDTO(String token, BaseParam<HashMap<String, String>> baseParam) {
		// getFileDTO and getFileInfo both send the data map with GET and parse a FileNewDTO; only
		// the path differs, /sc/file versus /sc/file/info.
		return json2DTO(requestStringService(token, "/sc/file", baseParam.getData(), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});
	}

	public BaseDTO<FileNewDTO> getFileInfo(String token, BaseParam<HashMap<String, String>> baseParam) {
		return json2DTO(requestStringService(token, "/sc/file/info", baseParam.getData(), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});
	}

	public BaseDTO<FileNewDTO> updateFileInfo(String token, BaseParam baseParam) {
		// Writes to the same /sc/file/info path that getFileInfo reads, using PUT and sending the
		// whole param rather than its data map.
		return json2DTO(requestStringService(token, "/sc/file/info", baseParam, HttpExecute.HttpMethod.PUT),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});

	}

	public BaseDTO emptyEntRecycle(String token, BaseParam<HashMap<String, String>> baseParam) {
		// Empties the whole recycle bin with DELETE on /sc/recyclefiles/all, whereas
		// deleteRecycleEntFolderAndFile posts chosen items to /sc/recyclefiles/delete.
		return toResponse(requestStringService(token, "/sc/recyclefiles/all", baseParam.getData(),
				HttpExecute.HttpMethod.DELETE));
	}

	public BaseDTO<FileNewDTO> renameFile(String token, BaseParam baseParam) {
		return json2DTO(postParamService(token, "/sc/file/rename", baseParam),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});
	}

	public BaseDTO lockFile(String token, BaseParam<HashMap<String, String>> baseParam) {
		// lockFile and unlockFile share /sc/file/lock and differ only by POST versus DELETE.
		return toResponse(requestStringService(token, "/sc/file/lock", baseParam.getData(), HttpExecute.HttpMethod.POST));

	}

	public BaseDTO unlockFile(String token, BaseParam<HashMap<String, String>> baseParam) {
		return toResponse(requestStringService(token, "/sc/file/lock", baseParam.getData(), HttpExecute.HttpMethod.DELETE));

	}

	public BaseDTO<FilesDTO> getFolders(String token, BaseParam<HashMap<String, String>> baseParam) {
		return json2DTO(requestStringService(token, "/sc/folders", baseParam.getData(), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<FilesDTO>>() {
				});
	}

	public BaseDTO<FilesDTO> getPictures(String token, BaseParam baseParam) {
		return json2DTO(postParamService(token, "/sc/pictures", baseParam),
				new TypeReference<BaseDTO<FilesDTO>>() {
				});
	}

	// LABEL&COMMENT
	public BaseDTO<LabelsDTO> getLabelList(String token) {
		// The only call without a parameter object; it uses the requestStringService overload that
		// takes just the token, path and method.
		return json2DTO(requestStringService(token, "/sc/labels", HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<LabelsDTO>>() {
				});
	}

	public BaseDTO deleteLabels(String token, BaseParam baseParam) {
		// Posts to /sc/labels, the same path getLabelList reads with GET, so only the request
		// method separates listing from bulk removal.
		return toResponse(postParamService(token, "/sc/labels", baseParam));
	}

	public BaseDTO deleteLabel(String token, BaseParam<HashMap<String, String>> baseParam) {
		return toResponse(requestStringService(token, "/sc/label", baseParam.getData(), HttpExecute.HttpMethod.DELETE));
	}

	public BaseDTO updateFileLabel(String token, BaseParam baseParam) {
		return toResponse(postParamService(token, "/sc/file/label", baseParam));
	}

	public BaseDTO<CommentsDTO> getFileComments(String token, BaseParam<HashMap<String, String>> baseParam) {
		return json2DTO(requestStringService(token, "/sc/file/comments", baseParam.getData(), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<CommentsDTO>>() {
				});
	}

	public BaseDTO<CommentDTO> addFileComment(String token, BaseParam baseParam) {
		return json2DTO(postParamService(token, "/sc/file/comments", baseParam),
				new TypeReference<BaseDTO<CommentDTO>>() {
				});
	}

	public BaseDTO<CommentDTO> updateFileComment(String token, BaseParam baseParam) {
		// Editing posts to the singular /sc/file/comment, while adding posts to the plural
		// /sc/file/comments. deleteFileComment uses DELETE on the singular path and parses a
		// CommentsDTO reply.
		return json2DTO(postParamService(token, "/sc/file/comment", baseParam),
				new TypeReference<BaseDTO<CommentDTO>>() {
				});
	}

	public BaseDTO<CommentsDTO> deleteFileComment(String token, BaseParam<HashMap<String, String>> baseParam) {
		return json2DTO(requestStringService(token, "/sc/file/comment", baseParam.getData(),
				HttpExecute.HttpMethod.DELETE), new TypeReference<BaseDTO<CommentsDTO>>() {
		});
	}

	public BaseDTO<FilesDTO> getParentEntFoldersAndSelfByFolder(String token, BaseParam<HashMap<String, String>> param) {
		return json2DTO(requestStringService(token, "/sc/file/parents", param.getData(), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<FilesDTO>>() {
				});
	}

	public BaseDTO<FileNewDTO> acceptNetFiles(String token, BaseParam<HashMap<String, String>> baseParam) {
		// Accepting files goes through requestStringService with an explicit POST and the data
		// map, not through postParamService.
		return json2DTO(requestStringService(token, "/sc/file/accept", baseParam.getData(), HttpExecute.HttpMethod.POST),
				new TypeReference<BaseDTO<FileNewDTO>>() {
				});
	}

	public BaseDTO<SendNetFileDTO> sendNetFiles(String token, SendFileQuery dto) {
		// The only method whose body is not a BaseParam: the SendFileQuery is serialized with
		// JSON.toJson and posted as a string.
		return json2DTO(postStringService(
				token,
				"/sc/files/send",JSON.toJson(dto)),
				new TypeReference<BaseDTO<SendNetFileDTO>>() {
				});
	}

	public BaseDTO<DownloadDTO> getDownloadFileInfo(String token, BaseParam<HashMap<String, String>> baseParam) {
		return json2DTO(requestStringService(token, "/sc/file/download", baseParam.getData(), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<DownloadDTO>>() {
				});
	}

	public BaseDTO<ViewDTO> getPerViewFileInfo(String token, BaseParam baseParam) {
		return json2DTO(postParamService(token, "/sc/file/view", baseParam),
				new TypeReference<BaseDTO<ViewDTO>>() {
				});
	}

	public BaseDTO<ArrayList<ThumbDTO>> getFilesThumbs(String token, BaseParam baseParam) {
		// Uses the five-argument postParamService with a null header and the base URL from
		// getServerUrl() passed in explicitly; the path begins with os rather than /sc.
		return json2DTO(postParamService(token, "os/files/thumb", baseParam, null, getServerUrl()),
				new TypeReference<BaseDTO<ArrayList<ThumbDTO>>>() {
				});
	}

}
