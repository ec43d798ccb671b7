/*
 * Adapts the enterprise calls of AsyncEntServer to the OnResponse interface. Each method forwards
 * its arguments unchanged and wraps the listener in a ServerCallBackImpl, so callers never handle
 * a ServerCallBack directly. The AsyncEntServer is either built from a URL or supplied by the
 * caller.
 */
package com.galveza.business.server.handler;

import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.business.moudle.DiskSizeDTO;
import com.galveza.business.moudle.EnterpriseDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.ServiceStatusDTO;
import com.galveza.business.server.async.AsyncEntServer;

/**
 * EntServer异步请求封装
 */
public class EntServerHandler extends BaseServerHandler {

	private AsyncEntServer asyncEntServer;

	public EntServerHandler(String serverUrl) {
		asyncEntServer = new AsyncEntServer(serverUrl);
	}

	public EntServerHandler(AsyncEntServer asyncEntServer) {
		super();
		this.asyncEntServer = asyncEntServer;
	}

	/**
	 * 注册企业
	 * 
	 * @param enterprice
	 * @param password
	 * @param userName
	 * @param contactName
	 * @param email
	 * @param phone
	 * @param onResponse
	 */
	public void registerUser(String enterprice, String email, String phone, String password, String userName,
			String contactName, OnResponse<OKMarkDTO> onResponse) {
		// Arguments are forwarded in the signature's order (enterprice, email, phone, password,
		// userName, contactName), which differs from the order in the comment above, so callers
		// must follow the signature.
		asyncEntServer.registerUser(enterprice, email, phone, password, userName, contactName, new ServerCallBackImpl<OKMarkDTO>(
				onResponse));
	}

	/**
	 * 获取企业使用的网盘空间
	 * 
	 * @param token
	 * @param eId
	 * @param uId
	 * @param onResponse
	 */
	public void getEnterpriseUsedSize(String token, long eId, long uId, final OnResponse<EnterpriseDTO> onResponse) {
		// Delegates to getEnterpriseInfo on AsyncEntServer, so this method's name and the name it
		// calls differ.
		asyncEntServer.getEnterpriseInfo(token, eId, uId,
				new ServerCallBackImpl<EnterpriseDTO>(onResponse));
	}

	public void getServiceStatus(String token, BaseParam baseParam, final OnResponse<ServiceStatusDTO> onResponse) {
		asyncEntServer.getServiceStatus(token, baseParam, new ServerCallBackImpl<ServiceStatusDTO>(onResponse));
	}

	public void getDiskSize(String token, long eId, long uId, OnResponse<DiskSizeDTO> onResponse) {
		asyncEntServer.getDiskSize(token, eId, uId,
				new ServerCallBackImpl<DiskSizeDTO>(onResponse));
	}

}
