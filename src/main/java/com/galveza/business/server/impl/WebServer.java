/*
 * Uploads a user avatar in two steps. First, getFileInfo posts the file's name, size and MD5 to
 * upload/check. Only when the returned uploaded size is 0 does uploadUserAvatar send the file
 * itself as a multipart POST to /upload/single. The same RangeFileUploadParam describes the file
 * in both requests, and every outcome other than an HTTP 200 from the upload ends in
 * toResponse("connetFail").
 */
package com.galveza.business.server.impl;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.business.server.BaseServer;
import com.galveza.dto.RangeFileUploadDTO;
import com.galveza.dto.RangeFileUploadParam;
import com.galveza.util.JSON;
import com.galveza.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.type.TypeReference;

/**
 * 文件相关服务
 * 
 */
public class WebServer extends BaseServer {

	/**
	 * Header name and value added to the multipart upload request.
	 */
	public static final String VERSION = "X-WELBEREN-API-VER";
	public static final String VERSION_CODE = "welberen.v4";
	
	public WebServer(String baseAddr) {
		super(baseAddr, "");
	}

	/**
	 * Reads the local path from param and hashes the whole file with MD5 before any request is
	 * made; on success, returns the trimmed response body through conOKMarkDTO.
	 */
	public BaseDTO uploadUserAvatar(String utString, BaseParam<String> param) {
		try {
			File file = new File(param.getData());
			String md5 = MD5Util.getFileMD5String(file);
			RangeFileUploadParam bean = new RangeFileUploadParam();
			bean.setFileType("icon");
			bean.setMd5(md5);
			bean.setFileName(file.getName());
			bean.setSize(file.length());
			bean.setIgnoreSame(true);
			RangeFileUploadDTO dto = getFileInfo(utString, bean);
			if (null != dto) {
				// A nonzero uploaded size, like a null check result, skips the upload and reaches
				// the same connetFail result as a network error.
				if (dto.getUploadedSize() == 0) {
					MultipartEntity multipartEntity = new MultipartEntity();
					multipartEntity.addPart("file", new FileBody(file));
					String paramS = JSON.toJson(bean);
					StringBody paramBody = new StringBody(paramS,Charset.forName("UTF-8"));
					multipartEntity.addPart("param", paramBody);
					String url = getServerUrl() + "/upload/single";
					HttpPost post = new HttpPost(url);
					post.addHeader("UT", utString);
					post.addHeader("Content-Disposition", "name=file");
					post.addHeader(VERSION, VERSION_CODE);
					post.setEntity(multipartEntity);
					DefaultHttpClient client = new DefaultHttpClient();
					try {
						HttpResponse hResponse = client.execute(post);
						if (hResponse.getStatusLine().getStatusCode() == 200) {
							String resultString = EntityUtils.toString(hResponse.getEntity(),"UTF-8");
							return conOKMarkDTO(resultString.trim());
						}
					} finally {
						// A new client is created for each call, so its connection manager is shut
						// down here whether execute returns 200, returns another status or throws.
						client.getConnectionManager().shutdown();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return toResponse("connetFail");
	}
	
	/**
	 * 获取文件对应的相关信息
	 * @param utString
	 * @param bean
	 * @return
	 */
	private RangeFileUploadDTO getFileInfo(String utString, RangeFileUploadParam bean) {
		String address =  "upload/check";
		// The bean is wrapped by toBaseDTO and serialized to JSON before posting; the reply is
		// unwrapped into a RangeFileUploadDTO by baseDTO2Class.
		String str = postStringService(utString, address, JSON.toJson(toBaseDTO(bean)), null,getServerAddress().replace("http", "http"));
		return baseDTO2Class(json2DTO(str, new TypeReference<BaseDTO<RangeFileUploadDTO>>(){}), new RangeFileUploadDTO());
	}
}
