/*
 * Fetches another user's information from the server with one HTTP POST and hands back the
 * response text as it comes.
 */
package com.galveza.android.app.tool;

import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.business.server.BaseServer;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpNormalExecute;
import com.galveza.util.JSON;

import java.util.HashMap;
import java.util.Map;

public class UserInfoLoaderServer extends BaseServer {

	public UserInfoLoaderServer(String welberenServerAddress) {
		super(welberenServerAddress);
	}

	/**
	 * Sends religion as the "UT" header and the parameter object as a JSON body; returns the
	 * literal "error" when no server address is set, otherwise whatever the executor reports as
	 * its result.
	 */
	public String loadUserDTO(String religion, BaseParam baseparam) {
		String result = "error";
		if (getServerAddress() != null) {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("UT", religion);
			HttpNormalExecute httpExecute = new HttpNormalExecute(
					getServerAddress() + "//sc/user/getOtherUserInfo",
					HttpExecute.HttpMethod.POST, headers, JSON
					.toJson(baseparam));
			httpExecute.httpExecute();
			result = httpExecute.getResult();
		}
		return result;
	}
}
