/*
 * Builds file-service requests and turns their JSON replies into DTOs. Most methods copy ids from
 * a file DTO into a ViewParam or DownloadParam and make a JSON content-type header carrying the
 * token under "UT". They post through the BaseServer string or param services and parse with
 * json2DTO. The reply is either a BaseDTO envelope unwrapped by baseDTO2Class, or a bare DTO
 * passed through checkViewFileResult, which copies any non-"OK" msg into the error field. Preview
 * methods write the mode into the caller's ViewParam before posting. httpRangeDownload instead
 * does a GET with an HTTP Range header and returns raw bytes.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.welberen.dto.param.file.SaveReceiveFileParam;
import com.selrolin.welberen.dto.param.file.SaveTxtParam;
import com.selrolin.welberen.dto.status.FilePermission;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.BytesDTO;
import com.galveza.business.moudle.CopyFileParam;
import com.galveza.business.moudle.DownloadDTO;
import com.galveza.business.moudle.FileIdParam;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.MoveFilesParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.ViewDTO;
import com.galveza.business.moudle.ViewParam;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpResourceExecute;
import com.galveza.welberen.dto.param.file.DownloadParam;
import com.galveza.util.JSON;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

/**
 * 与服务器交互的基类
 * 
 */
public class WebServiceServer extends BaseServer {
	/**
	 * Set and read only through setUserId and getUserId; none of the requests built here read it.
	 */
	private long userId;

	/**
	 * 构造java服务
	 * 
	 * @param serverAddress
	 *            文件服务器
	 */
	public WebServiceServer(String serverAddress) {
		// Passes the fixed pair "os"/"java" to the base constructor, where the varargs constructor
		// passes "os"/"node".
		super(serverAddress, "os", "java");
	}

	/**
	 * 构造node服务
	 * 
	 * @param serverAddress
	 *            文件服务器
	 */
	public WebServiceServer(String serverAddress, String... members) {
		// Java tries the fixed-arity constructors first, so one String reaches the single-argument
		// constructor and two Strings reach (serverName, serverMark). This one is chosen only for
		// three or more Strings, or for a String plus an explicit String array.
		super(serverAddress, "os", "node");
	}

	public WebServiceServer(String serverName, String serverMark) {
		super(serverName, serverMark);
	}

	/**
	 * Posts with no body to the server address joined with serviceType by appendServerAddress,
	 * under a fresh JSON header.
	 */
	public String postService(String token, String serviceType) {
		return postStringService(token, null, null, createHeader(),
				appendServerAddress(serviceType));
	}

	public String postService(String token, String serviceType, Object postData) {
		return postStringService(token, null, JSON.toJson(postData),
				createHeader(), appendServerAddress(serviceType));
	}

	/**
	 * Unlike the two shorter overloads, serviceType is not joined to the server address here, and
	 * the caller supplies the header map; this is how the "UT" token header reaches the request.
	 */
	public String postService(String token, String serviceType, Object postData,
			HashMap<String, Object> map) {
		return postStringService(token, serviceType, JSON.toJson(postData), map);
	}

	public DownloadDTO viewPersonalFileAsMedia(String token,
			PersonalFileDTO personalFileDTO) {
		ViewParam checkFileParam = new ViewParam();
		checkFileParam.setEntId(personalFileDTO.getEntId());
		checkFileParam.setUserId(personalFileDTO.getUserId());
		checkFileParam.setFileId(personalFileDTO.getFileId());
		checkFileParam.setFileType("onlinedisk");
		return checkDiskFile(checkFileParam, token, false);
	}

	public DownloadDTO viewEntFileAsMedia(String token,
			EnterpriseFileDTO enterpriseFileDTO) {
		ViewParam checkFileParam = new ViewParam();
		checkFileParam.setEntId(enterpriseFileDTO.getEntId());
		checkFileParam.setUserId(enterpriseFileDTO.getUserId());
		checkFileParam.setFileId(enterpriseFileDTO.getFileId());
		checkFileParam.setFileType("sharedisk");
		return checkDiskFile(checkFileParam, token, false);
	}

	public OKMarkDTO copyFileToSharedDisk(String token,
			CopyFileParam copyFileParam) {
		return toOKMarkDTO(postService(token, "/entdisk/copy", copyFileParam));
	}

	/**
	 * Posts a crash report with the signed-in user's token; the server answers "OK" once it has
	 * kept it.
	 */
	public OKMarkDTO uploadLog(String value) {
		// The token is read from UserPreferences when the call is made, not passed in, and the
		// path is joined to the server address by appendServerAddress.
		return toOKMarkDTO(postService(UserPreferences.getToken(), "/pub/log/upload", value));
	}

	/**
	 * A new map is built on each call, so callers that add "UT" or "agent" change only their own
	 * copy.
	 */
	public static HashMap<String, Object> createHeader() {
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("Content-Type", "application/json;charset=UTF-8");
		return header;
	}

	public DownloadDTO checkDiskFile(ViewParam viewParam, String token,
			boolean isboss) {

		HashMap<String, Object> header = createHeader();
		header.put("UT", token);

		// Posts viewParam wrapped by toBaseDTO with the isboss flag to the relative
		// "download/check" path. It reads the reply as BaseDTO<DownloadDTO> and passes that to
		// baseDTO2Class with a new DownloadDTO as the second argument.
		return baseDTO2Class(
				json2DTO(postService(token, "download/check",
						toBaseDTO(viewParam, isboss), header),
						new TypeReference<BaseDTO<DownloadDTO>>() {
						}), new DownloadDTO());
	}

	public DownloadDTO checkNewDiskFile(DownloadParam downloadParam,
			String token) {
		HashMap<String, Object> header = createHeader();
		header.put("UT", token);
		// Unlike checkDiskFile, the param is posted bare, not wrapped by toBaseDTO. The reply is
		// parsed straight into DownloadDTO, and checkViewFileResult then turns a non-"OK" msg into
		// an error.
		return checkViewFileResult(json2DTO(
				postService(token, "/sc/file/getFileDownloadInfo", downloadParam, header),
				DownloadDTO.class));
	}

	public ViewDTO checkDiskMediaFile(ViewParam viewParam, String token) {
		HashMap<String, Object> header = createHeader();
		header.put("UT", token);
		// Uses the same bare-post pattern as checkNewDiskFile, against the viewAsMedia path, and
		// parses the reply into ViewDTO.
		return checkViewFileResult(json2DTO(
				postService(token, "/sc/file/viewAsMedia", viewParam, header),
				ViewDTO.class));
	}

	public DownloadDTO viewNewFileAsMedia(String token, FileNewDTO download) {
		DownloadParam checkFileParam = new DownloadParam();
		checkFileParam.setEntId(download.getEntId());
		checkFileParam.setUserId(download.getUserId());
		checkFileParam.setFileId(download.getFileId());
		checkFileParam.setFileType(download.getFileType());
		// The link id is sent only when the file has a LinkDTO; otherwise linkId stays unset.
		if (download.getLinkDTO() != null) {
			checkFileParam.setLinkId(download.getLinkDTO().getLinkId());
		}

		return checkNewDiskFile(checkFileParam, token);
	}

	/**
	 * Sends the same request as the four-argument overload with isView false, so no permission is
	 * set.
	 */
	public DownloadDTO viewFileAsMedia(String token, FileNewDTO fileDTO,
			boolean isboss) {
		ViewParam checkFileParam = new ViewParam();
		checkFileParam.setEntId(fileDTO.getEntId());
		checkFileParam.setUserId(fileDTO.getUserId());
		checkFileParam.setFileId(fileDTO.getFileId());
		checkFileParam.setFileType(fileDTO.getFileType());
		if (fileDTO.getLinkDTO() != null) {
			checkFileParam.setLinkId(fileDTO.getLinkDTO().getLinkId());
		}
		return this.checkDiskFile(checkFileParam, token, isboss);
	}

	/**
	 * @param fileDTO
	 * @param isView
	 *            是否是为了查看 如果是则附加一个可读的权限
	 * @param isboss
	 * @return
	 */
	public DownloadDTO viewFileAsMedia(String token, FileNewDTO fileDTO,
			boolean isView, boolean isboss) {
		ViewParam checkFileParam = new ViewParam();
		checkFileParam.setEntId(fileDTO.getEntId());
		checkFileParam.setUserId(fileDTO.getUserId());
		checkFileParam.setFileId(fileDTO.getFileId());
		checkFileParam.setFileType(fileDTO.getFileType());
		// Only a view request asks for FilePermission.Read; otherwise permission stays unset.
		if (isView) {
			checkFileParam.setPermission(FilePermission.Read);
		}
		if (fileDTO.getLinkDTO() != null) {
			checkFileParam.setLinkId(fileDTO.getLinkDTO().getLinkId());
		}
		return this.checkDiskFile(checkFileParam, token, isboss);
	}

	/**
	 * 预览PDF文件的时候获取文件信息
	 * 
	 * @param viewParam
	 *            访问信息的参数
	 * @param token
	 *            用户Token
	 * @param isboss
	 *            是否是BOSS
	 * @return
	 */
	public ViewDTO checkDiskPdfFile(ViewParam viewParam, String token,
			boolean isboss) {
		HashMap<String, Object> header = createHeader();
		header.put("UT", token);
		// This extra "agent" header is the only difference from checkLinkPdfFile, which otherwise
		// sends the same request.
		header.put("agent", "welberen_android");
		// The mode is written into the caller's viewParam, so that object keeps mode "document"
		// after the call.
		viewParam.setMode("document");
		return baseDTO2Class(
				json2DTO(postService(token, "preview/check",
						toBaseDTO(viewParam, isboss), header),
						new TypeReference<BaseDTO<ViewDTO>>() {
						}), new ViewDTO());
	}

	public ViewDTO checkLinkPdfFile(ViewParam viewParam, String token,
			boolean isboss) {
		HashMap<String, Object> header = createHeader();
		header.put("UT", token);
		viewParam.setMode("document");
		return baseDTO2Class(json2DTO(
				postService(token, "preview/check", toBaseDTO(viewParam, isboss),
						header),
				new TypeReference<BaseDTO<ViewDTO>>() {
				}), new ViewDTO());
	}

	/**
	 * 
	 * 分段下载
	 * 
	 * @param userToken
	 * @param url
	 * @param beginPoint
	 *            区间下载起始位置
	 * @param endPoint
	 *            区间下载终点位置
	 */
	public BytesDTO httpRangeDownload(String userToken, String url,
			long beginPoint, long endPoint) {

		HashMap<String, String> header = new HashMap<String, String>();
		// With a null token the request goes out without a "UT" header.
		if (userToken != null) {
			header.put("UT", userToken);
		}
		// An endPoint of -1 asks for everything from beginPoint on, so beginPoint 1024 gives
		// "bytes=1024-". Otherwise both ends are sent, and in the HTTP Range format both are
		// inclusive, so 0 and 1023 ask for the first 1024 bytes.
		if (endPoint == -1l) {
			header.put("Range",
					String.format("bytes=%1$s-", String.valueOf(beginPoint)));
		} else {
			header.put(
					"Range",
					String.format("bytes=%1$s-%2$s",
							String.valueOf(beginPoint), String.valueOf(endPoint)));
		}
		HttpResourceExecute http = new HttpResourceExecute(url, HttpExecute.HttpMethod.GET,
				header, null);
		http.httpExecute();
		byte[] data = http.getResult();
		BytesDTO result = new BytesDTO();
		// A null or empty body is reported as error "connetFail" with no buffer set, so a
		// zero-length reply counts as a failure.
		if (data == null || data.length == 0) {
			result.setError("connetFail");
		} else {
			result.setBuffer(data);
		}

		return result;
	}

	public OKMarkDTO entDiskCopy(String token, CopyFileParam copyFileParam,
			boolean isboss) {
		return conOKMarkDTO(postParamService(token, "sc/copy/files",
				toBaseDTO(copyFileParam, isboss)));
	}
	
	public OKMarkDTO moveDiskCopy(String token, MoveFilesParam param,
			boolean isboss) {
		return conOKMarkDTO(postParamService(token, "sc/move/files",
				toBaseDTO(param, isboss)));
	}

	public PersonalFileDTO copyPersonFile(String token, long otherEntId,
			long otherUserId, long otherFileId, long currentUserId) {
		// The ent, user and file ids come from the other party, while userId is set to
		// currentUserId. The reply is parsed straight into PersonalFileDTO, with no envelope.
		SaveReceiveFileParam saveReceiveFileParam = new SaveReceiveFileParam();
		saveReceiveFileParam.setEntId(otherEntId);
		saveReceiveFileParam.setOtherUserId(otherUserId);
		saveReceiveFileParam.setFileId(otherFileId);
		saveReceiveFileParam.setUserId(currentUserId);
		return json2DTO(postParamService(token, "/sc/file/copyPersonFile",
				saveReceiveFileParam), PersonalFileDTO.class);
	}

	public FileNewDTO copyPersonFile(String token, long otherEntId,
			long otherUserId, long otherFileId, long currentUserId, String type) {
		// Only type and fileId go into the request. The reply is read as BaseDTO<FileNewDTO> and
		// unwrapped with a new FileNewDTO as the second argument.
		FileIdParam saveReceiveFileParam = new FileIdParam();
		saveReceiveFileParam.setType(type);
		saveReceiveFileParam.setFileId(otherFileId);
		return baseDTO2Class(
				json2DTO(postParamService(token, "/sc/accept/file",
						toBaseDTO(saveReceiveFileParam)),
						new TypeReference<BaseDTO<FileNewDTO>>() {
						}), new FileNewDTO());
	}

	public OKMarkDTO saveHtml(String token, SaveTxtParam saveTxtBiz) {
		return toOKMarkDTO(postParamService(token, "/sc/file/saveHtml", saveTxtBiz));
	}

	protected String appendServerAddress(String url) {
		// Plain concatenation with no separator inserted, so url has to carry its own leading
		// slash, as "/entdisk/copy" does.
		StringBuilder buf = new StringBuilder(super.getServerAddress());
		buf.append(url);
		return buf.toString();
	}

	public ViewDTO viewAsImg(String token, ViewParam view) {
		HashMap<String, Object> header = createHeader();
		header.put("UT", token);
		view.setMode("image");
		// Wraps the param with the one-argument toBaseDTO, so no isboss flag is sent.
		String rstr = postService(token, "preview/check", toBaseDTO(view), header);
		/** 把returnData里面的labels值由字典"{}"改为空数组"[]". */
		rstr = rstr.replace("\"labels\":{}", "\"labels\":[]");
		FilesDTO filesDTO = baseDTO2Class(
				json2DTO(rstr, new TypeReference<BaseDTO<FilesDTO>>() {
				}), new FilesDTO());
		FileNewDTO fileNewDTO = new FileNewDTO();
		// Takes the first file whose id equals the requested one. If none matches, fileNewDTO
		// stays a new empty FileNewDTO, and the returned ViewDTO carries its empty fields plus the
		// list's status code.
		for (int i = 0; i < filesDTO.getFiles().size(); i++) {
			if (view.getFileId().equals(filesDTO.getFiles().get(i).getFileId())) {
				fileNewDTO = filesDTO.getFiles().get(i);
				break;
			}
		}
		ViewDTO view2 = new ViewDTO();
		view2.setFileMd5(fileNewDTO.getMd5());
		view2.setFileName(fileNewDTO.getName());
		view2.setFileUrl(fileNewDTO.getUrl());
		view2.setFileSize(fileNewDTO.getSize());
		view2.setError(fileNewDTO.getError());
		view2.setStatusCode(filesDTO.getStatusCode());
		return view2;
	}

	/**
	 * Sends the same request as checkLinkPdfFile: mode "document" set on view, a "UT" header and
	 * no "agent" header.
	 */
	public ViewDTO viewAsHTML(String token, ViewParam view, boolean isBoss) {
		HashMap<String, Object> header = createHeader();
		header.put("UT", token);
		view.setMode("document");
		return baseDTO2Class(
				json2DTO(postService(token, "preview/check",
						toBaseDTO(view,isBoss), header),
						new TypeReference<BaseDTO<ViewDTO>>() {
						}), new ViewDTO());
	}

	/**
	 * Leaves null results and results whose msg is null or "OK" untouched. The msg is trimmed but
	 * compared case-sensitively, so " OK " passes, while "ok" or "NOT_FOUND" is copied into error.
	 * The same object is returned.
	 */
	public static DownloadDTO checkViewFileResult(DownloadDTO downloadDTO) {
		if (downloadDTO != null && downloadDTO.getMsg() != null) {
			if (!downloadDTO.getMsg().trim().equals("OK")) {
				downloadDTO.setError(downloadDTO.getMsg());
			}
		}
		return downloadDTO;
	}

	public static ViewDTO checkViewFileResult(ViewDTO viewDTO) {
		if (viewDTO != null && viewDTO.getMsg() != null) {
			if (!viewDTO.getMsg().trim().equals("OK")) {
				viewDTO.setError(viewDTO.getMsg());
			}
		}
		return viewDTO;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
