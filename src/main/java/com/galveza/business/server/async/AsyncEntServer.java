/*
 * Offers EntServer's enterprise calls in callback form through doAsyncServer. Each request is
 * packed as an AsyncServerExecute holding the shared EntServer, a method-name string and the
 * arguments.
 */
package com.galveza.business.server.async;

import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.business.moudle.DiskSizeDTO;
import com.galveza.business.moudle.EnterpriseDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.ServiceStatusDTO;
import com.galveza.business.server.EntServer;

/**
 * 异步的企业公用服务
 * 
 */
public class AsyncEntServer extends AsyncBaseServer {
	protected EntServer entServer;

	public AsyncEntServer(String serverAddress) {
		entServer = new EntServer(serverAddress);
	}

	public void getEnterpriseInfo(String token, long entId, long userId,
			final ServerCallBack<EnterpriseDTO> callBack) {
		// entId and userId are passed as separate long arguments, not inside a param object as in
		// getServiceStatus.
		doAsyncServer(new AsyncServerExecute<EnterpriseDTO>(callBack, entServer, "getEnterpriseInfo",
				token, entId, userId));
	}

	public void registerUser(String enterprise, String email,
			String phone, String password, String adminName,
			String contact, final ServerCallBack<OKMarkDTO> callBack) {
		// The only call here without a token. The six strings are forwarded in the order
		// enterprise, email, phone, password, adminName, contact.
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, entServer, "registerUser",
				enterprise, email, phone, password, adminName,
				contact));
	}

	public void getServiceStatus(String token, final BaseParam param,
			final ServerCallBack<ServiceStatusDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<ServiceStatusDTO>(callBack, entServer,
				"getServiceStatus", token, param));
	}

	public void getDiskSize(String token,final long entId,final long userId,
			final ServerCallBack<DiskSizeDTO> callBack) {
		// Uses the same argument shape as getEnterpriseInfo: token, entId, userId.
		doAsyncServer(new AsyncServerExecute<DiskSizeDTO>(
				callBack,entServer, "getDiskSize", token, entId, userId));
	}

}
