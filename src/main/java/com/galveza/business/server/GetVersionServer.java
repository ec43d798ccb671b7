/*
 * Reads the server version info. The constructor fixes the endpoint parts, and getVersionInfo
 * posts with only a platform header and parses VersionDTO.
 */
package com.galveza.business.server;

import com.galveza.business.moudle.VersionDTO;

import java.util.HashMap;

public class GetVersionServer extends BaseServer {

	public GetVersionServer(String serverAddress) {
		super(serverAddress,"os","node/getVersion","google");
	}
	/**
	 * 服务器版本信息
	 * */
	public VersionDTO getVersionInfo(){
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("platform", "welberen_android");
		return json2DTO(postStringService(null, null, header), VersionDTO.class);
	}

}
