/*
 * Wraps a ColleagueServer built from the server address. Each method packs its callback, that
 * server, a method-name string and its arguments into an AsyncServerExecute and hands it to
 * doAsyncServer.
 */
package com.galveza.business.server.async;

import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.contact.AddContactParam;
import com.selrolin.welberen.dto.param.contact.ContactParam;
import com.galveza.android.business.moudle.ContactGroupAndUserDTO;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.ColleagueServer;

/**
 * 异步的请求同事请求
 * 
 */
public class AsyncColleagueServer extends AsyncBaseServer {
	/**
	 * One ColleagueServer per wrapper, created in the constructor and shared by every call.
	 */
	protected ColleagueServer colleagueServer;

	public AsyncColleagueServer(String serverAddress) {
		colleagueServer = new ColleagueServer(serverAddress);
	}

	public void departmentAndUsersList(String token, final BaseParam param,
			final ServerCallBack<DeptAndUserDTO> callBack) {

		// Only param is forwarded here; unlike the other three methods, token is not among the
		// arguments.
		doAsyncServer(new AsyncServerExecute<DeptAndUserDTO>(callBack,
				colleagueServer, "departmentAndUsersList", param));

	}

	public void addUsualContact(String token, final AddContactParam param,
			final ServerCallBack<OKMarkDTO> callBack) {
		// Because the target is named by a string, the compiler does not check the name against
		// ColleagueServer.
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				colleagueServer, "addUsualContact", token, param));
	}

	public void delUsualContact(String token, final ContactParam param,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack,
				colleagueServer, "delUsualContact", token, param));
	}

	public void getUsualContactList(String token, final BaseParam param,
			final ServerCallBack<ContactGroupAndUserDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<ContactGroupAndUserDTO>(callBack,
				colleagueServer, "getUsualContactList", token, param));
	}

}
